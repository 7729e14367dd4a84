#!/usr/bin/env python3
# Stand-in for Google Drive: a small loopback HTTP server doing the Drive v3 calls that
# GoogleDriveHelper makes (about storageQuota, files list with its q, folder create, multipart
# upload and update, files get with alt=media) on files kept in a folder of its own. It takes only
# the stand-in sign-in token. Usage: drive_server.py FOLDER PORT (port 0 picks one; the port is
# printed as the first line).
import gzip, json, os, re, sys, threading, uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

FOLDER_MIME = "application/vnd.google-apps.folder"
QUOTA = 15 * 1024 ** 3
TOKEN = "Bearer stand-in-token"
root, lock = sys.argv[1], threading.Lock()
index_path = os.path.join(root, "index.json")
os.makedirs(root, exist_ok=True)
files = json.load(open(index_path)) if os.path.exists(index_path) else {}


def save():
    json.dump(files, open(index_path, "w"))


def matches(meta, query):
    for clause in re.split(r"\s+and\s+", query.strip()):
        clause = clause.strip()
        value = lambda s: re.sub(r"\\(.)", r"\1", s)
        if m := re.fullmatch(r"'((?:[^'\\]|\\.)*)'\s+in\s+parents", clause):
            ok = value(m.group(1)) in meta["parents"]
        elif m := re.fullmatch(r"(\w+)\s*=\s*'((?:[^'\\]|\\.)*)'", clause):
            ok = meta.get(m.group(1)) == value(m.group(2))
        elif m := re.fullmatch(r"trashed\s*=\s*(true|false)", clause):
            ok = m.group(1) == "false"
        else:
            raise ValueError(clause)
        if not ok:
            return False
    return True


def public(meta):
    out = {k: meta[k] for k in ("id", "name", "mimeType", "parents")}
    if meta["mimeType"] != FOLDER_MIME:
        out["size"] = str(meta["size"])
    return out


class Handler(BaseHTTPRequestHandler):
    def log_message(self, *args):
        pass

    def reply(self, code, body=b"", kind="application/json"):
        if isinstance(body, (dict, list)):
            body = json.dumps(body).encode()
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def error(self, code, message):
        self.reply(code, {"error": {"code": code, "message": message}})

    def body(self):
        if self.headers.get("Transfer-Encoding", "").lower() == "chunked":
            data = b""
            while (size := int(self.rfile.readline().split(b";")[0], 16)):
                data += self.rfile.read(size)
                self.rfile.readline()
            self.rfile.readline()
        else:
            data = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        return gzip.decompress(data) if self.headers.get("Content-Encoding") == "gzip" else data

    def parts(self, data):
        boundary = re.search(r'boundary="?([^";]+)"?', self.headers["Content-Type"]).group(1).encode()
        sections = [p for p in data.split(b"--" + boundary) if p.strip() not in (b"", b"--")]
        metadata, media = (s.split(b"\r\n\r\n", 1)[1] for s in sections[:2])
        return json.loads(metadata or b"{}"), media[:-2] if media.endswith(b"\r\n") else media

    def route(self, method):
        if self.headers.get("Authorization") != TOKEN:
            return self.error(401, "Invalid Credentials")
        url = urlparse(self.path)
        args = {k: v[0] for k, v in parse_qs(url.query).items()}
        path = url.path
        with lock:
            if method == "GET" and path == "/drive/v3/about":
                used = sum(m.get("size", 0) for m in files.values())
                return self.reply(200, {"storageQuota": {"limit": str(QUOTA), "usage": str(used)}})
            if method == "GET" and path == "/drive/v3/files":
                found = [public(m) for m in files.values() if matches(m, args.get("q", "trashed = false"))]
                return self.reply(200, {"files": found})
            if method == "POST" and path in ("/drive/v3/files", "/upload/drive/v3/files"):
                data = self.body()
                meta, media = self.parts(data) if path.startswith("/upload") else (json.loads(data or b"{}"), b"")
                file_id = uuid.uuid4().hex
                files[file_id] = {"id": file_id, "name": meta.get("name", "Untitled"),
                                  "mimeType": meta.get("mimeType", "application/octet-stream"),
                                  "parents": meta.get("parents", ["root"]), "size": len(media)}
                open(os.path.join(root, file_id), "wb").write(media)
                save()
                return self.reply(200, public(files[file_id]))
            m = re.fullmatch(r"/(upload/)?drive/v3/files/(\w+)", path)
            if not m or m.group(2) not in files:
                return self.error(404, "File not found")
            meta = files[m.group(2)]
            if method == "PATCH" and m.group(1):
                changes, media = self.parts(self.body())
                meta.update({k: v for k, v in changes.items() if k == "name"}, size=len(media))
                open(os.path.join(root, meta["id"]), "wb").write(media)
                save()
                return self.reply(200, public(meta))
            if method == "GET" and args.get("alt") == "media":
                return self.reply(200, open(os.path.join(root, meta["id"]), "rb").read(), "application/octet-stream")
            if method == "GET":
                return self.reply(200, public(meta))
        return self.error(400, "Unsupported call")

    def do_GET(self):
        self.route("GET")

    def do_POST(self):
        self.route(self.headers.get("X-HTTP-Method-Override", "POST"))

    def do_PATCH(self):
        self.route("PATCH")


server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[2])), Handler)
print(server.server_address[1], flush=True)
server.serve_forever()
