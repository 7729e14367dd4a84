package com.obtavan.urmanager.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.google.api.client.http.InputStreamContent
import com.google.api.services.drive.Drive
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.FilterInputStream
import java.io.FilterOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.util.Locale
import java.util.zip.GZIPOutputStream
import com.google.api.services.drive.model.File as DriveFile

/**
 * The Drive calls of the backup screens. Every call blocks, so callers run it off the main thread;
 * a Drive error or a missing local file gives null, false or zero instead of an exception.
 */
class GoogleDriveHelper(private val drive: Drive) {

    /** Bytes used and bytes still free in the account. */
    fun getDriveStorageUsage(): Pair<Long, Long> = attempt {
        val quota = drive.about().get().setFields("storageQuota").execute().storageQuota
        val used = quota.usage ?: 0L
        used to ((quota.limit ?: used) - used)
    } ?: (0L to 0L)

    fun formatBytes(bytes: Long): String {
        if (bytes < 1024) return "$bytes B"
        var value = bytes.toDouble()
        var unit = 0
        while (value >= 1024 && unit < UNITS.size - 1) {
            value /= 1024
            unit++
        }
        return String.format(Locale.US, "%.1f %s", value, UNITS[unit])
    }

    /** Walks "A/B/C" from the Drive root, creating each missing folder; the id of the last one. */
    fun createOrGetFolderPath(path: String): String? = attempt { folderPath(path, create = true) }

    fun getFolderSizeFormatted(folderId: String): String = formatBytes(attempt { folderSize(folderId) } ?: 0L)

    /** Uploads the file into the folder, replacing a file of the same name; the file id, null on failure. */
    fun uploadFileWithProgress(localPath: String, folderId: String, onProgress: (Int) -> Unit): String? = attempt {
        val file = File(localPath)
        if (!file.isFile) return@attempt null
        val content = InputStreamContent(null, CountingInput(file.inputStream(), file.length(), onProgress)).setLength(file.length())
        val existing = fileInFolder(folderId, file.name)
        val request = if (existing != null) {
            drive.files().update(existing, DriveFile(), content)
        } else {
            drive.files().create(DriveFile().setName(file.name).setParents(listOf(folderId)), content)
        }
        request.mediaHttpUploader.isDirectUploadEnabled = true
        request.setFields("id").execute().id
    }

    /** Id of the file of that name in the folder at parentFolderPath, null when either is missing. */
    fun getFileIdInFolder(drive: Drive, parentFolderPath: String, targetFileName: String): String? = attempt {
        folderPath(parentFolderPath, create = false, service = drive)?.let { fileInFolder(it, targetFileName, drive) }
    }

    fun downloadFileWithProgress(fileId: String, destinationPath: String, onProgress: (Int) -> Unit): Boolean = attempt {
        val size = drive.files().get(fileId).setFields("size").execute().getSize() ?: 0L
        File(destinationPath).parentFile?.mkdirs()
        FileOutputStream(destinationPath).use { out ->
            drive.files().get(fileId).executeMediaAndDownloadTo(CountingOutput(out, size, onProgress))
        }
        true
    } ?: false

    /** (id, name) of every file and folder directly in the folder. */
    fun listFilesInFolder(drive: Drive, folderId: String): List<Pair<String, String>> =
        attempt { list("'${escape(folderId)}' in parents and trashed = false", drive).map { it.id to it.name } } ?: emptyList()

    fun getFolderNameById(folderId: String): String? = attempt { drive.files().get(folderId).setFields("name").execute().name }

    fun downloadImageBitmap(fileId: String): Bitmap? = download(fileId)?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }

    /** Id of URBackup/Apps/info.json, the app labels of the backup. */
    fun getInfoJsonFileId(drive: Drive): String? = getFileIdInFolder(drive, APPS_FOLDER, "info.json")

    fun downloadJsonContent(fileId: String): String? = download(fileId)?.toString(Charsets.UTF_8)

    /** Uploads the files that exist into URBackup/Apps/<name>, reporting (file, files done, total) after each. */
    fun uploadFolder(name: String, files: List<String>, onProgress: (File, Int, Int) -> Unit): Boolean {
        val folderId = createOrGetFolderPath("$APPS_FOLDER/$name") ?: return false
        val present = files.map(::File).filter { it.isFile }
        present.forEachIndexed { index, file ->
            uploadFileWithProgress(file.path, folderId) {}
            onProgress(file, index + 1, present.size)
        }
        return true
    }

    /** Uploads the file into URBackup/Apps, gzipped first when doCompress is set; the file id or null. */
    fun uploadFile(path: String, onProgress: (Int) -> Unit, doCompress: Boolean): String? {
        val folderId = createOrGetFolderPath(APPS_FOLDER) ?: return null
        if (!doCompress) return uploadFileWithProgress(path, folderId, onProgress)
        val source = File(path)
        if (!source.isFile) return null
        val packed = File(System.getProperty("java.io.tmpdir"), source.name + ".gz")
        GZIPOutputStream(FileOutputStream(packed)).use { out -> source.inputStream().use { it.copyTo(out) } }
        return uploadFileWithProgress(packed.path, folderId, onProgress).also { packed.delete() }
    }

    private fun folderPath(path: String, create: Boolean, service: Drive = drive): String? {
        var parent = "root"
        for (name in path.split("/").filter { it.isNotEmpty() }) {
            val query = "mimeType = '$FOLDER' and name = '${escape(name)}' and '$parent' in parents and trashed = false"
            parent = list(query, service).firstOrNull()?.id
                ?: if (create) {
                    service.files().create(DriveFile().setName(name).setMimeType(FOLDER).setParents(listOf(parent)))
                        .setFields("id").execute().id
                } else return null
        }
        return parent
    }

    private fun fileInFolder(folderId: String, name: String, service: Drive = drive): String? =
        list("name = '${escape(name)}' and '${escape(folderId)}' in parents and trashed = false", service).firstOrNull()?.id

    private fun folderSize(folderId: String): Long =
        list("'${escape(folderId)}' in parents and trashed = false", drive).sumOf {
            if (it.mimeType == FOLDER) folderSize(it.id) else it.getSize() ?: 0L
        }

    private fun list(query: String, service: Drive): List<DriveFile> {
        val found = mutableListOf<DriveFile>()
        var pageToken: String? = null
        do {
            val page = service.files().list().setQ(query).setSpaces("drive")
                .setFields("nextPageToken, files(id, name, mimeType, size)").setPageToken(pageToken).execute()
            found += page.files.orEmpty()
            pageToken = page.nextPageToken
        } while (pageToken != null)
        return found
    }

    private fun download(fileId: String): ByteArray? = attempt {
        ByteArrayOutputStream().also { drive.files().get(fileId).executeMediaAndDownloadTo(it) }.toByteArray()
    }

    private inline fun <T> attempt(block: () -> T): T? = try {
        block()
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    private class CountingInput(input: InputStream, private val total: Long, private val onProgress: (Int) -> Unit) :
        FilterInputStream(input) {
        private var done = 0L
        override fun read(b: ByteArray, off: Int, len: Int): Int = super.read(b, off, len).also { if (it > 0) report(it) }
        override fun read(): Int = super.read().also { if (it >= 0) report(1) }
        private fun report(bytes: Int) {
            done += bytes
            onProgress(if (total > 0) (done * 100 / total).toInt() else 100)
        }
    }

    private class CountingOutput(output: OutputStream, private val total: Long, private val onProgress: (Int) -> Unit) :
        FilterOutputStream(output) {
        private var done = 0L
        override fun write(b: ByteArray, off: Int, len: Int) {
            out.write(b, off, len)
            done += len
            onProgress(if (total > 0) (done * 100 / total).toInt() else 100)
        }
    }

    private companion object {
        const val FOLDER = "application/vnd.google-apps.folder"
        const val APPS_FOLDER = "URBackup/Apps"
        val UNITS = arrayOf("B", "KB", "MB", "GB", "TB")

        fun escape(value: String) = value.replace("\\", "\\\\").replace("'", "\\'")
    }
}
