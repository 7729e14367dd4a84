package com.obtavan.urmanager

import android.app.AlertDialog
import android.app.Dialog
import android.app.DownloadManager
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextWatcher
import android.util.Xml
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.google.gson.Gson
import com.obtavan.urmanager.util.Downloader
import com.obtavan.urmanager.util.GoogleAuthHelper
import com.obtavan.urmanager.util.GoogleDriveHelper
import com.obtavan.urmanager.util.RootUtils
import com.topjohnwu.superuser.Shell
import java.io.File
import java.io.StringReader
import java.net.URL
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser

class MainActivity : AppCompatActivity() {
        /** The root manager that answered at start: "magisk", "ksu", "ap", or "" without root. */
        var magisk_or_ksu = ""

        /** While set, back presses are ignored (a job is running). */
        @set:JvmName("updateIgnoreBack")
        var ignoreBack = false

        val uiScope: CoroutineScope get() = lifecycleScope
        val authHelper by lazy { GoogleAuthHelper(this) }
        lateinit var statusText: TextView
        var googleDriveBackupFolderID: String? = null
            private set

        var currentAppFilter = "all"
        val AppsToBackupList: MutableList<String> = mutableListOf()
        val AppsForRestoreListCloudid: MutableList<String> = mutableListOf()
        var contactFilter = ""
        val selectedContacts: MutableList<ContactInfo> = mutableListOf()
        val selectedRestoreContacts: MutableList<ContactInfo> = mutableListOf()
        val selectedWIFI: MutableList<WifiEntry> = mutableListOf()
        val selectedPackages: MutableList<String> = mutableListOf()
        var trickyStoreTargets: MutableSet<String> = mutableSetOf()
        val allmagiskModules: MutableList<String> = mutableListOf()
        private var sharedSearchWatcher: TextWatcher? = null

        // The donation addresses, empty until they are known.
        private val donationAddresses = mapOf("BTC" to "", "ETH" to "", "LTC" to "", "XMR" to "")

        val texts = mapOf(
            "done" to "Done",
            "nodel" to "not deleted",
            "del" to "deleted",
            "deleting" to "Deleting",
            "open" to "Open",
            "downloadSuccess" to "downloaded",
            "downloadFailed" to "Download failed:",
            "nomodulefound" to "No modules found"
        )

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_main)
            statusText = findViewById(R.id.status_text)
            val home = findViewById<View>(R.id.home_container)
            openOnClick(R.id.openAppBackupStartContainer, R.id.BackupRestorStartScreen)
            showSection(home)
            setUpDriveScreen()
            setUpJobs()
            checkRoot()
        }

        fun setIgnoreBack(value: Boolean) {
            ignoreBack = value
        }

        fun setGoogleDriveBackupFolderID(id: String) {
            googleDriveBackupFolderID = id
        }

        /** Shows one section of the screen and hides the others. */
        fun showSection(view: View) {
            val sections = findViewById<ViewGroup>(R.id.container)
            for (i in 0 until sections.childCount) sections.getChildAt(i).visibility = View.GONE
            view.visibility = View.VISIBLE
        }

        @Deprecated("Deprecated in Java")
        override fun onBackPressed() {
            if (ignoreBack) return
            val home = findViewById<View>(R.id.home_container)
            if (home.visibility == View.VISIBLE) super.onBackPressed() else showSection(home)
        }

        private fun openOnClick(buttonId: Int, sectionId: Int, onOpen: () -> Unit = {}) {
            findViewById<Button>(buttonId).setOnClickListener {
                showSection(findViewById(sectionId))
                onOpen()
            }
        }

        /** What each section does when it is opened, and its search boxes and buttons. */
        private fun setUpJobs() {
            val searchJob = Ref.ObjectRef<Job?>()
            val handler = Ref.ObjectRef<Handler>().apply { element = Handler(mainLooper) }
            openOnClick(R.id.AppsBackupContainerButton, R.id.AppBackupContainer) { loadAllAppsForBackupAsync("", currentAppFilter) }
            findViewById<EditText>(R.id.Searchforbackupapps).addTextChangedListener(AppSearchWatcher(Ref.ObjectRef(), handler, this))
            findViewById<Button>(R.id.appFilterMenuButton).setOnClickListener { showAppFilterMenu(it) }
            openOnClick(R.id.AppsRestoreCloudContainerButton, R.id.AppRestoreCloudContainer) { loadAllAppsForRestoreAsync("") }
            findViewById<Button>(R.id.appFilterMenuButtonRestoreCloud).setOnClickListener {
                AppsForRestoreListCloudid.clear()
                loadAllAppsForRestoreAsync(findViewById<EditText>(R.id.SearchforRestoreCloudapps).text.toString(), "all")
            }
            val restoreSearch = Ref.ObjectRef<Runnable?>()
            findViewById<EditText>(R.id.SearchforRestoreCloudapps).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    restoreSearch.element?.let { handler.element.removeCallbacks(it) }
                    restoreSearch.element = AppRestoreSearchRunnable(this@MainActivity, s)
                    handler.element.postDelayed(restoreSearch.element!!, 500)
                }
            })
            findViewById<Button>(R.id.ContactBackupContainerButton).setOnClickListener { openContacts(restore = false) }
            findViewById<Button>(R.id.ContactRestoreContainerButton).setOnClickListener { openContacts(restore = true) }
            findViewById<Button>(R.id.WifiBackupContainerButton).setOnClickListener { openWifi(restore = false) }
            findViewById<Button>(R.id.WifiRestoreContainerButton).setOnClickListener { openWifi(restore = true) }
            openOnClick(R.id.home_button_app_list, R.id.app_list_container) { loadInstalledApps(findViewById(R.id.app_list_layout), "") }
            findViewById<EditText>(R.id.search_box).addTextChangedListener(AppListSearchWatcher(this, searchJob))
            findViewById<Button>(R.id.dell_selected_apps).setOnClickListener { showSelectedAppsDialog() }
            openOnClick(R.id.open_superuser, R.id.superuser_container) { openSuperuser() }
            openOnClick(R.id.open_magisk_denylist, R.id.magisk_denylist_container) {
                loadInstalledAppsDenylist(findViewById(R.id.denylist_list_layout), "")
            }
            findViewById<EditText>(R.id.search_box_denylist).addTextChangedListener(DenylistSearchWatcher(this, Ref.ObjectRef()))
            openOnClick(R.id.opentrickystore, R.id.tricky_store_container) {
                loadInstalledAppsTrickyStore(findViewById(R.id.app_list_layout_tricky), "")
                uiScope.launch(Dispatchers.IO) { checkTrickyAddon(findViewById(R.id.tricky_store_addon_button)) }
            }
            findViewById<EditText>(R.id.search_box_tricky).addTextChangedListener(TrickyStoreSearchWatcher(this, Ref.ObjectRef()))
            openOnClick(R.id.open_button_modules, R.id.module_container_page) { loadMagiskModulesWithRoot() }
            findViewById<Button>(R.id.install_integrity_button).setOnClickListener { flashPlayIntegrityFix() }
            openOnClick(R.id.home_button_lsposed_repo, R.id.lsposed_container) { uiScope.launch { fetchModulesFromWeb("") } }
            findViewById<EditText>(R.id.search_box_lsposed).addTextChangedListener(SearchTextWatcher(Ref.ObjectRef(), this))
            openOnClick(R.id.openpifcontainer, R.id.PlayIntegrityFixContainer) { openPlayIntegrityFix() }
            findViewById<Button>(R.id.donation_layout).setOnClickListener { showDonationPopup() }
        }

        private fun checkRoot() {
            val superuser = findViewById<Button>(R.id.open_superuser)
            val denylist = findViewById<Button>(R.id.open_magisk_denylist)
            val trickyStore = findViewById<Button>(R.id.opentrickystore)
            val modules = findViewById<Button>(R.id.open_button_modules)
            val label = findViewById<TextView>(R.id.root_status_label)
            uiScope.launch(Dispatchers.IO) {
                magisk_or_ksu = when {
                    RootUtils.runCommand("magisk -V") == 0 -> "magisk"
                    RootUtils.runCommand("test -e /data/adb/ksud") == 0 -> "ksu"
                    RootUtils.runCommand("test -e /data/adb/apd") == 0 -> "ap"
                    else -> ""
                }
                runOnUiThread(`MainActivity$$ExternalSyntheticLambda134`(this@MainActivity, superuser, denylist, trickyStore, modules, label))
            }
        }

        private fun setUpDriveScreen() {
            val usage = findViewById<TextView>(R.id.BackupUsed)
            val total = findViewById<TextView>(R.id.Storage)
            val free = findViewById<TextView>(R.id.FreeStorage)
            findViewById<Button>(R.id.GoogleDriveLoginButton).setOnClickListener {
                authHelper.signIn()
                val drive = authHelper.driveService ?: return@setOnClickListener
                uiScope.launch(Dispatchers.IO) { loadDriveStorageUsage(GoogleDriveHelper(drive), usage, total, free) }
            }
            findViewById<Button>(R.id.logoutButton).setOnClickListener {
                authHelper.signOut()
                listOf(usage, total, free).forEach { it.text = "" }
            }
        }

        private suspend fun loadDriveStorageUsage(
            driveHelper: GoogleDriveHelper,
            backupDirUsageValue: TextView,
            driveTotalValue: TextView,
            driveFreeValue: TextView
        ) {
            // Usage arrives as a (used, free) pair and is formatted before any folder lookup.
            val (usedBytes, freeBytes) = driveHelper.getDriveStorageUsage()
            val usedText = driveHelper.formatBytes(usedBytes)
            val freeText = driveHelper.formatBytes(freeBytes)
            // If the backup folder can't be found or created, return without touching any view, so
            // the usage already fetched is not shown.
            val backupFolderId = driveHelper.createOrGetFolderPath("URBackup/Apps") ?: return
            val folderSize = driveHelper.getFolderSizeFormatted(backupFolderId)
            setGoogleDriveBackupFolderID(backupFolderId)
            // Drive calls run on the caller's dispatcher; views are only written on Main.
            withContext(Dispatchers.Main) {
                backupDirUsageValue.text = folderSize
                driveTotalValue.text = usedText
                driveFreeValue.text = freeText
            }
        }
    
        private fun bindAppCardInfo(
            appNameView: TextView,
            appName: String,
            pkgView: TextView,
            pkgName: String,
            uid: Int,
            iconView: ImageView,
            appIcon: Drawable
        ) {
            appNameView.text = appName
            pkgView.text = "$pkgName\nUID: $uid"
            iconView.setImageDrawable(appIcon)
        }
    
        private fun bindUnknownAppCard(
            appNameView: TextView,
            policyStatus: String,
            pkgView: TextView,
            pkgName: String,
            uid: Int
        ) {
            appNameView.text = "Unknow App (${policyStatus})"
            pkgView.text = "$pkgName\nUID: $uid"
        }
    
        private fun bindPolicyCheckBox(
            checkBox: CheckBox,
            policy: Int,
            uid: Int
        ) {
            // Only policy 2 shows as checked; any other value shows unchecked. Set before the
            // listener so this binding's listener doesn't fire for it.
            checkBox.isChecked = (policy == 2)
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                uiScope.launch(Dispatchers.IO) {
                    // Write the toggled root policy for this uid into Magisk's database
                    val newPolicy = if (isChecked) 2 else 0
                    RootUtils.runCommand("magisk --sqlite \"UPDATE policies SET policy=${newPolicy} WHERE uid=${uid};\"")
                }
            }
        }
    
        /**
         * Throws NameNotFoundException when the package isn't installed; flag 0 requests no extra
         * data.
         */
        @Suppress("DEPRECATION")
        private fun getAppInfo(pm: PackageManager, pkgName: String) =
            pm.getApplicationInfo(pkgName, 0)
    
        private fun getAppName(pm: PackageManager, appInfo: ApplicationInfo) =
            pm.getApplicationLabel(appInfo).toString()
    
        private fun getAppIcon(pm: PackageManager, appInfo: ApplicationInfo) =
            pm.getApplicationIcon(appInfo)

        // ---- Shared helpers of the screens ----

        /** The loading popup the list loaders dismiss once their cards are shown. */
        private fun showLoadingPopup(): Dialog = Dialog(this).apply {
            setContentView(R.layout.popup_loading)
            show()
        }

        /** Calls onSearch with the box's text 300 ms after typing pauses. */
        private fun onSearch(box: EditText, onSearch: (String) -> Unit) {
            val handler = Handler(mainLooper)
            val run = Ref.ObjectRef<Runnable?>()
            replaceSearchWatcher(box, object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    run.element?.let { handler.removeCallbacks(it) }
                    run.element = Runnable { onSearch(s?.toString() ?: "") }
                    handler.postDelayed(run.element!!, 300)
                }
            })
        }

        /** Puts the watcher on the search box in place of the one set before (the box is shared by several lists). */
        private fun replaceSearchWatcher(box: EditText, watcher: TextWatcher) {
            sharedSearchWatcher?.let { box.removeTextChangedListener(it) }
            sharedSearchWatcher = watcher
            box.addTextChangedListener(watcher)
        }

        /** Wraps the value in single quotes so the shell takes it as one literal argument. */
        private fun shellQuote(value: String): String = "'" + value.replace("'", "'\\''") + "'"

        private fun writeTextFile(path: String, text: String) {
            File(path).apply { parentFile?.mkdirs() }.writeText(text)
        }

        // ---- Back up apps ----

        fun loadAllAppsForBackupAsync(query: String, filter: String) {
            val popup = showLoadingPopup()
            val backupButton = findViewById<Button>(R.id.backupbutton)
            uiScope.launch(Dispatchers.IO) {
                loadAllAppsForBackup(packageManager, filter, this@MainActivity, query, popup, backupButton)
            }
        }

        private fun showAppFilterMenu(anchor: View) {
            val filters = mapOf(
                R.id.filter_all_apps to "all",
                R.id.filter_user_apps to "user",
                R.id.filter_system_apps to "system",
                R.id.user_apps_checkbox to "select all user apps",
                R.id.system_apps_checkbox to "select all system apps",
                R.id.show_options to "select all apps"
            )
            PopupMenu(this, anchor).apply {
                menuInflater.inflate(R.menu.app_filter_menu, menu)
                setOnMenuItemClickListener { item ->
                    currentAppFilter = filters[item.itemId] ?: "all"
                    loadAllAppsForBackupAsync(findViewById<EditText>(R.id.Searchforbackupapps).text.toString(), currentAppFilter)
                    true
                }
                show()
            }
        }

        /** Asks where the backup goes: "local", or "drive" when signed in to Google Drive. */
        fun showBackupTargetAlert(activity: MainActivity, authHelper: GoogleAuthHelper, onResult: (String) -> Unit) {
            val view = activity.layoutInflater.inflate(R.layout.popup_backup_target, null)
            val dialog = AlertDialog.Builder(activity).setTitle("Backup target").setView(view).create()
            view.findViewById<Button>(R.id.btnLocal).setOnClickListener {
                dialog.dismiss()
                onResult("local")
            }
            view.findViewById<Button>(R.id.btnDrive).apply {
                visibility = if (authHelper.driveService != null) View.VISIBLE else View.GONE
                setOnClickListener {
                    dialog.dismiss()
                    onResult("drive")
                }
            }
            dialog.setOnCancelListener { activity.ignoreBack = false }
            dialog.show()
        }

        /** Writes /sdcard/URBackup/Apps/<pack>/info.json (name, package, granted permissions) and icon.png. */
        fun writeGrantedPermissionsToFile(pack: String, appName: String, activity: MainActivity) {
            val dir = "/sdcard/URBackup/Apps/$pack"
            val granted = JSONArray()
            try {
                @Suppress("DEPRECATION")
                val info = activity.packageManager.getPackageInfo(pack, PackageManager.GET_PERMISSIONS)
                val flags = info.requestedPermissionsFlags
                info.requestedPermissions?.forEachIndexed { i, permission ->
                    if (flags != null && flags[i] and PackageInfo.REQUESTED_PERMISSION_GRANTED != 0) granted.put(permission)
                }
                val icon = info.applicationInfo!!.loadIcon(activity.packageManager)
                val bitmap = Bitmap.createBitmap(icon.intrinsicWidth.coerceAtLeast(1), icon.intrinsicHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
                icon.setBounds(0, 0, bitmap.width, bitmap.height)
                icon.draw(Canvas(bitmap))
                File(dir).mkdirs()
                File("$dir/icon.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            writeTextFile("$dir/info.json", JSONObject().put("name", appName).put("package", pack).put("permissions", granted).toString())
        }

        /** Writes the package → label JSON of the installed apps that the restore reads as URBackup/Apps/info.json. */
        fun writeAllAppLabelsAsJson(activity: MainActivity) {
            val pm = activity.packageManager
            val labels = JSONObject()
            pm.getInstalledApplications(0).forEach { labels.put(it.packageName, pm.getApplicationLabel(it).toString()) }
            writeTextFile("/sdcard/URBackup/Apps/info.json", labels.toString())
        }

        // ---- Restore apps from Drive ----

        fun loadAllAppsForRestoreAsync(query: String, filter: String = "") {
            val drive = authHelper.driveService
            if (drive == null) {
                Toast.makeText(this, "Sign in to Google Drive first", Toast.LENGTH_SHORT).show()
                return
            }
            val container = findViewById<LinearLayout>(R.id.AppRestoreCardsCloud)
            container.removeAllViews()
            val popup = showLoadingPopup()
            val restoreButton = findViewById<Button>(R.id.restorebuttonCloud)
            uiScope.launch(Dispatchers.IO) {
                restoreCloudApps(GoogleDriveHelper(drive), Ref.ObjectRef(), drive, restoreButton, query, container, filter, popup)
            }
        }

        /** The label saved for the package in the labels JSON, null when it has none. */
        fun getAppNameFromJson(json: String, folderName: String): String? = try {
            JSONObject(json).optString(folderName).ifEmpty { null }
        } catch (e: Exception) {
            null
        }

        /** The installed package's uid, empty when it is not installed. */
        fun getAndroidUserId(pkg: String): String = try {
            packageManager.getApplicationInfo(pkg, 0).uid.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }

        // ---- Contacts ----

        fun loadAllContactsForBackupAsync(modus: String, query: String) {
            val container = findViewById<LinearLayout>(R.id.ContactBackupCards)
            container.removeAllViews()
            val popup = showLoadingPopup()
            uiScope.launch(Dispatchers.IO) {
                val contacts = readPhoneContacts().filter {
                    query.isEmpty() || it.name.contains(query, ignoreCase = true) || it.number.contains(query)
                }
                withContext(Dispatchers.Main) { showContactsForBackup(contacts, container, contactFilter, popup, modus) }
            }
        }

        private fun readPhoneContacts(): List<ContactInfo> {
            val phone = ContactsContract.CommonDataKinds.Phone.CONTENT_URI
            val columns = arrayOf(
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.PHOTO_URI
            )
            val contacts = mutableListOf<ContactInfo>()
            contentResolver.query(phone, columns, null, null, columns[0])?.use { cursor ->
                while (cursor.moveToNext()) {
                    contacts += ContactInfo(cursor.getString(0) ?: "", cursor.getString(1) ?: "", cursor.getString(2)?.let(Uri::parse))
                }
            }
            return contacts
        }

        /** Writes the selected contacts (name and number) to /sdcard/URBackup/contacts.json, then uploads it for "Drive". */
        fun handleBackupClick(modus: String) {
            val json = Gson().toJson(selectedContacts.map { it.copy(photoUri = null) }, ContactListType().type)
            writeTextFile("/sdcard/URBackup/contacts.json", json)
            val drive = authHelper.driveService
            if (modus == "Drive" && drive != null) {
                val dialog = AlertDialog.Builder(this).setMessage("Uploading contacts…").show()
                uiScope.launch(Dispatchers.IO) { uploadContactsBackup(GoogleDriveHelper(drive), dialog, this@MainActivity) }
            } else {
                Toast.makeText(this, "✅ ${selectedContacts.size} contacts saved", Toast.LENGTH_SHORT).show()
            }
        }

        fun loadContactsForRestoreUI(modus: String, query: String) {
            val container = findViewById<LinearLayout>(R.id.ContactBackupCards)
            container.removeAllViews()
            selectedRestoreContacts.clear()
            val popup = showLoadingPopup()
            uiScope.launch(Dispatchers.IO) { loadContactsForRestoreUi(modus, query, container, contactFilter, popup) }
        }

        /** The contacts saved in the JSON file, read through root; empty when it is missing or not a contact list. */
        fun loadContactsFromJsonShell(path: String): List<ContactInfo> = try {
            Gson().fromJson<List<ContactInfo>>(RootUtils.runCommandWithOutput("cat ${shellQuote(path)}"), ContactListType().type).orEmpty()
        } catch (e: Exception) {
            emptyList()
        }

        /** Inserts each contact as a raw contact with its name and phone number. */
        fun restoreContactsToSystem(activity: MainActivity, contacts: List<ContactInfo>) {
            val resolver = activity.contentResolver
            for (contact in contacts) {
                val rawContact = resolver.insert(ContactsContract.RawContacts.CONTENT_URI, ContentValues()) ?: continue
                val id = ContentUris.parseId(rawContact)
                resolver.insert(ContactsContract.Data.CONTENT_URI, ContentValues().apply {
                    put(ContactsContract.Data.RAW_CONTACT_ID, id)
                    put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, contact.name)
                })
                resolver.insert(ContactsContract.Data.CONTENT_URI, ContentValues().apply {
                    put(ContactsContract.Data.RAW_CONTACT_ID, id)
                    put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    put(ContactsContract.CommonDataKinds.Phone.NUMBER, contact.number)
                })
            }
        }

        private fun openContacts(restore: Boolean) {
            showBackupTargetAlert(this, authHelper) { target ->
                val modus = if (target == "drive") "Drive" else "Local"
                showSection(findViewById(R.id.ContactBackupContainer))
                val search = findViewById<EditText>(R.id.SearchforbackupContact)
                val handler = Ref.ObjectRef<Handler>().apply { element = Handler(mainLooper) }
                val reload = {
                    if (restore) loadContactsForRestoreUI(modus, search.text.toString())
                    else loadAllContactsForBackupAsync(modus, search.text.toString())
                }
                replaceSearchWatcher(search,
                    if (restore) ContactRestoreSearchWatcher(Ref.ObjectRef(), handler, this, modus)
                    else ContactBackupSearchWatcher(Ref.ObjectRef(), handler, this, modus))
                findViewById<Button>(R.id.ContactFilterMenuButton).setOnClickListener {
                    contactFilter = "all"
                    reload()
                }
                reload()
            }
        }

        // ---- Wi-Fi networks ----

        /** Runs the command as root and returns its standard output. */
        fun runShellCommand(cmd: String): String = RootUtils.runCommandWithOutput(cmd)

        /** The networks of a WifiConfigStore.xml: SSID, pre-shared key and key management, read through root. */
        fun getAllWifiFromShell(filePath: String): List<WifiEntry> {
            val networks = mutableListOf<WifiEntry>()
            try {
                val parser = Xml.newPullParser()
                parser.setInput(StringReader(runShellCommand("cat ${shellQuote(filePath)}")))
                var fields = mutableMapOf<String, String>()
                while (parser.next() != XmlPullParser.END_DOCUMENT) {
                    if (parser.eventType == XmlPullParser.START_TAG && parser.name == "WifiConfiguration") fields = mutableMapOf()
                    if (parser.eventType == XmlPullParser.START_TAG && parser.name == "string") {
                        fields[parser.getAttributeValue(null, "name")] = parser.nextText()
                    }
                    if (parser.eventType == XmlPullParser.END_TAG && parser.name == "WifiConfiguration") {
                        val ssid = fields["SSID"]?.trim('"') ?: continue
                        val security = fields["ConfigKey"]?.substringAfterLast('"')?.takeIf { it.isNotEmpty() && it != "NONE" }
                        networks += WifiEntry(ssid, fields["PreSharedKey"]?.trim('"'), security)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return networks
        }

        /** Writes the networks to /sdcard/URBackup/wifi.json in the form readWifiList reads ("OPEN" for none). */
        fun backupSelectedWifisToJson(list: List<WifiEntry>) {
            val json = JSONArray()
            list.forEach {
                json.put(JSONObject().put("ssid", it.ssid).put("password", it.password ?: "OPEN").put("security", it.security ?: "OPEN"))
            }
            writeTextFile("/sdcard/URBackup/wifi.json", json.toString())
            runOnUiThread { Toast.makeText(this, "✅ ${list.size} networks saved", Toast.LENGTH_SHORT).show() }
        }

        /** Adds each network through root with `cmd wifi add-network`. */
        fun restoreSelectedWifis(list: List<WifiEntry>) {
            val restored = list.count { wifi ->
                val type = when (wifi.security) {
                    null -> "open"
                    "SAE" -> "wpa3"
                    else -> "wpa2"
                }
                val password = wifi.password?.let { " " + shellQuote(it) } ?: ""
                RootUtils.runCommand("cmd wifi add-network ${shellQuote(wifi.ssid)} $type$password") == 0
            }
            runOnUiThread { Toast.makeText(this, "✅ $restored networks restored", Toast.LENGTH_SHORT).show() }
        }

        private fun openWifi(restore: Boolean) {
            showSection(findViewById(R.id.ContactBackupContainer))
            val container = findViewById<LinearLayout>(R.id.ContactBackupCards)
            val reload = { query: String ->
                container.removeAllViews()
                uiScope.launch(Dispatchers.IO) {
                    if (restore) {
                        val networks = readWifiList().filter { query.isEmpty() || it.ssid.contains(query, ignoreCase = true) }
                        withContext(Dispatchers.Main) { WifiRestoreCards(networks, this@MainActivity, container, contactFilter).show() }
                    } else {
                        WifiBackupLoad(this@MainActivity, query, container, contactFilter).load()
                    }
                }
                Unit
            }
            onSearch(findViewById(R.id.SearchforbackupContact), reload)
            findViewById<Button>(R.id.ContactFilterMenuButton).setOnClickListener {
                contactFilter = "all"
                reload(findViewById<EditText>(R.id.SearchforbackupContact).text.toString())
            }
            reload(findViewById<EditText>(R.id.SearchforbackupContact).text.toString())
        }

        // ---- App manager ----

        fun loadInstalledApps(list: LinearLayout, query: String) {
            val popup = showLoadingPopup()
            uiScope.launch(Dispatchers.IO) {
                val pm = packageManager
                val apps = pm.getInstalledApplications(0).filter {
                    pm.getApplicationLabel(it).toString().contains(query, ignoreCase = true) || it.packageName.contains(query, ignoreCase = true)
                }.sortedBy { pm.getApplicationLabel(it).toString().lowercase() }
                withContext(Dispatchers.Main) { applyFilteredApps(list, apps, popup) }
            }
        }

        /** An app_card_view card with the app's icon, label and package. */
        private fun inflateAppCard(app: ApplicationInfo): View = layoutInflater.inflate(R.layout.app_card_view, null).apply {
            findViewById<ImageView>(R.id.app_icon).setImageDrawable(app.loadIcon(packageManager))
            findViewById<TextView>(R.id.app_name).text = app.loadLabel(packageManager)
            findViewById<TextView>(R.id.package_name).text = app.packageName
        }

        fun createAppCardView(app: ApplicationInfo): View {
            val card = inflateAppCard(app)
            card.findViewById<CheckBox>(R.id.app_checkbox).apply {
                isChecked = selectedPackages.contains(app.packageName)
                setOnCheckedChangeListener { _, checked ->
                    if (checked) selectedPackages.add(app.packageName) else selectedPackages.remove(app.packageName)
                }
            }
            return card
        }

        private fun showSelectedAppsDialog() {
            val view = layoutInflater.inflate(R.layout.dialog_selected_files, null)
            val dialog = AlertDialog.Builder(this).setTitle("Selected apps").setView(view).create()
            val text = view.findViewById<TextView>(R.id.tvSelectedFiles)
            val uninstall = view.findViewById<Button>(R.id.btnDel)
            val makeSystem = view.findViewById<Button>(R.id.btn_blue)
            val makeUser = view.findViewById<Button>(R.id.btn_green)
            text.text = selectedPackages.joinToString("\n")
            uninstall.setOnClickListener {
                `MainActivity$$ExternalSyntheticLambda406`(selectedPackages, uninstall, this, makeSystem, makeUser, dialog, text).run()
            }
            makeSystem.setOnClickListener {
                `MainActivity$$ExternalSyntheticLambda420`(selectedPackages, uninstall, this, makeSystem, makeUser, dialog, text).run()
            }
            makeUser.setOnClickListener {
                `MainActivity$$ExternalSyntheticLambda433`(selectedPackages, uninstall, this, makeSystem, makeUser, dialog, text).run()
            }
            dialog.show()
        }

        /** The progress dialog of the selected-apps actions, with its bar and text. */
        private fun showProgressDialog(count: Int): Triple<AlertDialog, ProgressBar, TextView> {
            val view = layoutInflater.inflate(R.layout.progress_dialog, null)
            val bar = view.findViewById<ProgressBar>(R.id.progress_bar).apply { max = count }
            val dialog = AlertDialog.Builder(this).setView(view).setCancelable(false).show()
            return Triple(dialog, bar, view.findViewById(R.id.progress_text))
        }

        /** Copies the app's APKs into the systemless overlay of the URManager module; true when they were copied. */
        fun makeSystemApp(pkg: String): Boolean {
            val apks = Shell.cmd("pm path $pkg").exec().out.filter { it.startsWith("package:") }.map { it.removePrefix("package:").trim() }
            if (apks.isEmpty()) return false
            val target = shellQuote("$SYSTEM_APP_MODULE/system/priv-app/$pkg")
            val prop = shellQuote("$SYSTEM_APP_MODULE/module.prop")
            val copy = apks.joinToString(" && ") { "cp -f ${shellQuote(it)} $target/" }
            val moduleProp = "id=urmanager_system_apps\nname=URManager system apps\nversion=1\nversionCode=1\nauthor=URManager\n"
            return RootUtils.runCommand(
                "mkdir -p $target && $copy && chmod 644 $target/*.apk && { [ -f $prop ] || printf ${shellQuote(moduleProp)} > $prop; }"
            ) == 0
        }

        /** Takes the app out of the systemless overlay again; true when it was there. */
        fun makeUserApp(pkg: String): Boolean {
            val target = shellQuote("$SYSTEM_APP_MODULE/system/priv-app/$pkg")
            return RootUtils.runCommand("[ -d $target ] && rm -rf $target") == 0
        }

        // ---- Superuser ----

        /** The rows of Magisk's policies table, printed by `magisk --sqlite` as "uid=…|policy=…". */
        fun getAllSuEntries(): List<SuEntry> =
            RootUtils.runCommandWithOutput("magisk --sqlite \"SELECT uid, policy FROM policies\"").lines().mapNotNull { line ->
                val row = line.split("|").associate { it.substringBefore("=") to it.substringAfter("=") }
                val uid = row["uid"]?.toIntOrNull() ?: return@mapNotNull null
                SuEntry(uid, row["policy"]?.toIntOrNull() ?: 0)
            }

        /** The package of the uid, or the uid itself when no installed package has it. */
        fun getPackageNameForUid(uid: Int): String? = packageManager.getPackagesForUid(uid)?.firstOrNull() ?: uid.toString()

        fun createAppCard(uid: Int, policy: Int, pkg: String): View {
            val card = layoutInflater.inflate(R.layout.app_card_view, null)
            val nameView = card.findViewById<TextView>(R.id.app_name)
            val pkgView = card.findViewById<TextView>(R.id.package_name)
            val iconView = card.findViewById<ImageView>(R.id.app_icon)
            try {
                val info = getAppInfo(packageManager, pkg)
                bindAppCardInfo(nameView, getAppName(packageManager, info), pkgView, pkg, uid, iconView, getAppIcon(packageManager, info))
            } catch (e: PackageManager.NameNotFoundException) {
                bindUnknownAppCard(nameView, if (policy == 2) "Allowed" else "Denied", pkgView, pkg, uid)
                iconView.setImageResource(R.drawable.unknow)
            }
            bindPolicyCheckBox(card.findViewById(R.id.app_checkbox), policy, uid)
            return card
        }

        private fun openSuperuser() {
            val popup = showLoadingPopup()
            uiScope.launch(Dispatchers.IO) {
                val entries = loadSuList().map { entryWithPackage(it) }
                withContext(Dispatchers.Main) {
                    fillAppCards(findViewById(R.id.sucontainer), entries.map { (uid, policy, pkg) -> loadAppCard(uid, policy, pkg) }, popup)
                }
            }
        }

        // ---- Magisk denylist ----

        fun loadInstalledAppsDenylist(layout: LinearLayout, query: String) {
            uiScope.launch(Dispatchers.IO) {
                val denylist = loadMagiskDenylist()
                val apps = packageManager.getInstalledApplications(0).filter {
                    query.isEmpty() || it.loadLabel(packageManager).contains(query, ignoreCase = true) || it.packageName.contains(query, ignoreCase = true)
                }.sortedWith(LabelThenComparator(DenylistDescendingComparator(denylist), this@MainActivity))
                withContext(Dispatchers.Main) { applyFilteredAppsDenylist(layout, buildDenylistCards(apps, denylist)) }
            }
        }

        fun createAppCardViewDenylist(app: ApplicationInfo, magiskDenylist: Set<String>): View {
            val card = inflateAppCard(app)
            card.findViewById<CheckBox>(R.id.app_checkbox).apply {
                isChecked = magiskDenylist.contains(app.packageName)
                setOnCheckedChangeListener { _, checked ->
                    uiScope.launch(Dispatchers.IO) {
                        RootUtils.runCommand("magisk --denylist ${if (checked) "add" else "rm"} ${app.packageName}")
                    }
                }
            }
            return card
        }

        // ---- TrickyStore targets ----

        fun loadInstalledAppsTrickyStore(layout: LinearLayout, query: String) {
            uiScope.launch(Dispatchers.IO) {
                trickyStoreTargets = readTrickyStoreTargets()
                val apps = packageManager.getInstalledApplications(0).filter {
                    query.isEmpty() || it.loadLabel(packageManager).contains(query, ignoreCase = true) || it.packageName.contains(query, ignoreCase = true)
                }.sortedWith(LabelComparator(DenylistPriorityComparator(this@MainActivity), this@MainActivity))
                withContext(Dispatchers.Main) {
                    layout.removeAllViews()
                    apps.forEach { layout.addView(createTrickyStoreCard(it)) }
                }
            }
        }

        /** A card whose checkbox puts the package into target.txt, with "!" and "?" as the two modes. */
        private fun createTrickyStoreCard(app: ApplicationInfo): View {
            val pkg = app.packageName
            val card = inflateAppCard(app) as LinearLayout
            val target = card.findViewById<CheckBox>(R.id.app_checkbox)
            val generate = Ref.BooleanRef().apply { element = trickyStoreTargets.contains("$pkg!") }
            val leafHack = Ref.BooleanRef().apply { element = trickyStoreTargets.contains("$pkg?") }
            val modes = listOf(CheckBox(this).apply { text = "!" }, CheckBox(this).apply { text = "?" })
            val progress = ProgressBar(this).apply { visibility = View.GONE }
            modes.forEach { card.addView(it) }
            card.addView(progress)
            target.isChecked = generate.element || leafHack.element || trickyStoreTargets.contains(pkg)
            modes[0].isChecked = generate.element
            modes[1].isChecked = leafHack.element
            modes.forEach { it.isEnabled = target.isChecked }
            target.setOnCheckedChangeListener(
                `MainActivity$$ExternalSyntheticLambda158`(generate, leafHack, Ref.ObjectRef<String>(), pkg, TRICKY_TARGETS, this, target, modes, progress, this)
            )
            modes.forEachIndexed { i, mode ->
                mode.setOnCheckedChangeListener(
                    `MainActivity$$ExternalSyntheticLambda266`(generate, leafHack, modes[1 - i], pkg, this, target, this, modes, progress)
                )
            }
            return card
        }

        /** Writes the package's target line with its mode (or takes it out), then shows the result (showTrickyStoreTargets). */
        private fun updateTrickyStoreTarget(
            isTarget: Boolean,
            generate: Ref.BooleanRef,
            leafHack: Ref.BooleanRef,
            pkg: String,
            modes: List<*>,
            target: CheckBox,
            progressBar: ProgressBar
        ) {
            progressBar.visibility = View.VISIBLE
            uiScope.launch(Dispatchers.IO) {
                val suffix = if (generate.element) "!" else if (leafHack.element) "?" else ""
                val lines = writeTrickyStoreTarget(pkg, if (isTarget) pkg + suffix else null)
                runOnUiThread(
                    `MainActivity$$ExternalSyntheticLambda259`(
                        modes, this@MainActivity, lines, this@MainActivity, generate, isTarget, trickyStoreTargets, leafHack, pkg, target, progressBar
                    )
                )
            }
        }

        /** Replaces the package's line of target.txt as it stands by line (or removes it when null), one write at a time; the file's new lines. */
        @Synchronized
        private fun writeTrickyStoreTarget(pkg: String, line: String?): List<String> {
            val forms = listOf(pkg, "$pkg!", "$pkg?").joinToString(" ") { "-e " + shellQuote(it) }
            val append = line?.let { "; printf '%s\\n' " + shellQuote(it) } ?: ""
            return RootUtils.runCommandWithOutput(
                "mkdir -p /data/adb/tricky_store && touch $TRICKY_TARGETS && { grep -vxF $forms $TRICKY_TARGETS$append; } > $TRICKY_TARGETS.tmp; mv $TRICKY_TARGETS.tmp $TRICKY_TARGETS && cat $TRICKY_TARGETS"
            ).lines().filter { it.isNotBlank() }
        }

        // ---- Modules ----

        fun loadMagiskModulesWithRoot() {
            val layout = findViewById<LinearLayout>(R.id.module_list_container)
            layout.removeAllViews()
            val popup = showLoadingPopup()
            setIgnoreBack(true)
            uiScope.launch(Dispatchers.IO) { loadMagiskModulesWithRootBlock(this, layout, this@MainActivity, texts, popup) }
        }

        /** A card with the module's name and id. */
        fun createModuleCard(id: String): View = TextView(this).apply {
            text = "${readModuleName(id).second}\n$id"
            setPadding(16, 16, 16, 16)
        }

        fun prepareDownloadStatus(statusText: TextView, texts: Map<String, String>) {
            statusText.text = "⬇️ Downloading…\n"
        }

        fun showDownloadedFile(statusText: TextView, texts: Map<String, String>) {
            statusText.append("📦 Downloaded, installing…\n")
        }

        fun appendStatusLine(statusText: TextView, line: String) {
            statusText.append("$line\n")
        }

        private fun flashPlayIntegrityFix() {
            val view = layoutInflater.inflate(R.layout.install_integrity_dialog, null)
            val output = view.findViewById<TextView>(R.id.InstallIntegrityText)
            val dialog = AlertDialog.Builder(this).setTitle("Play Integrity Fix").setView(view).setCancelable(false).show()
            uiScope.launch(Dispatchers.IO) {
                val zipUrl = fetchLatestAssetDownloadUrl(System.getProperty("urmanager.pif.releases.url", PIF_RELEASES_URL))
                if (zipUrl == null) {
                    withContext(Dispatchers.Main) {
                        output.text = "❌ ERROR: no release found"
                        dialog.setCancelable(true)
                    }
                } else {
                    downloadAndFlashModule("PlayIntegrityFix", zipUrl, output, texts, dialog)
                }
            }
        }

        /** Lists the repository's modules whose name, description or package contains the query. */
        suspend fun fetchModulesFromWeb(query: String) {
            val modules = withContext(Dispatchers.IO) {
                try {
                    JSONArray(URL(System.getProperty("urmanager.modules.url", MODULES_URL)).readText())
                } catch (e: Exception) {
                    e.printStackTrace()
                    JSONArray()
                }
            }
            val container = findViewById<LinearLayout>(R.id.modules_container)
            container.removeAllViews()
            for (i in 0 until modules.length()) {
                val module = modules.getJSONObject(i)
                val name = module.optString("name")
                val description = module.optString("description")
                val pkg = module.optString("package")
                if (listOf(name, description, pkg).none { it.contains(query, ignoreCase = true) }) continue
                val card = layoutInflater.inflate(R.layout.dialog_module_info, container, false)
                card.findViewById<TextView>(R.id.tvModuleTitle).text = name
                card.findViewById<TextView>(R.id.tvModuleDesc).text = description
                card.findViewById<TextView>(R.id.tvModuleUrl).text = module.optString("homepage")
                val download = card.findViewById<Button>(R.id.btnDownload)
                val homepage = Ref.ObjectRef<String>().apply { element = module.optString("homepage") }
                val packageName = Ref.ObjectRef<String>().apply { element = pkg }
                download.setOnClickListener(
                    `MainActivity$$ExternalSyntheticLambda99`(this, module.optString("download"), download, homepage, packageName, download)
                )
                container.addView(card)
            }
        }

        /** Downloads url into outputFile through Downloader, showing its progress; true on success. */
        fun downloadFile(
            outputFile: File,
            downloadName: Ref.ObjectRef<String>,
            progressBar: ProgressBar,
            progressText: TextView,
            activity: MainActivity,
            url: String
        ): Boolean {
            downloadName.element = outputFile.name
            val listener = ModuleDownloadListener(
                activity, Ref.IntRef(), Ref.IntRef().apply { element = 1 }, progressBar, progressText, downloadName, texts, mutableListOf(), outputFile
            )
            return Downloader(listener).download(url, outputFile)
        }

        // ---- Play Integrity Fix and donations ----

        private fun openPlayIntegrityFix() {
            val switches = listOf(
                R.id.PlayIntegrityFixSpoofBuild, R.id.PlayIntegrityFixSpoofProps,
                R.id.PlayIntegrityFixSpoofProvider, R.id.PlayIntegrityFixSpoofSignature
            ).map { findViewById<Switch>(it) }
            uiScope.launch(Dispatchers.IO) {
                val exists = RootUtils.runCommand("[ -f '${SpoofSettings.PATH}' ]") == 0
                val settings = SpoofSettings.read(SpoofSettings.PATH)
                runOnUiThread(
                    `MainActivity$$ExternalSyntheticLambda82`(
                        switches[0], settings.spoofBuild, switches[1], settings.spoofProps,
                        switches[2], settings.spoofProvider, switches[3], settings.spoofSignature,
                        this@MainActivity, exists, settings, SpoofSettings.PATH, magisk_or_ksu.isNotEmpty()
                    )
                )
            }
        }

        private fun showDonationPopup() {
            val view = layoutInflater.inflate(R.layout.donation_popup, null)
            val qrImage = view.findViewById<ImageView>(R.id.qrcode_image)
            val loading = view.findViewById<LottieAnimationView>(R.id.loading)
            val address = view.findViewById<TextView>(R.id.adress)
            AlertDialog.Builder(this).setView(view).show()
            mapOf(R.id.BTC to "BTC", R.id.ETH to "ETH", R.id.LTC to "LTC", R.id.XMR to "XMR").forEach { (id, coin) ->
                view.findViewById<Button>(id).setOnClickListener {
                    val coinAddress = donationAddresses.getValue(coin)
                    address.text = coinAddress
                    qrImage.visibility = View.GONE
                    loading.visibility = View.VISIBLE
                    uiScope.launch { loadQrCode(coin, coinAddress, Color.BLACK, Color.WHITE, qrImage, loading) }
                }
            }
        }

        private fun runOnSelected(selected: List<*>, dialog: AlertDialog, action: (String) -> Boolean) {
            dialog.dismiss()
            val (progressDialog, bar, text) = showProgressDialog(selected.size)
            uiScope.launch(Dispatchers.IO) {
                runProgressDialog(this@MainActivity, selected.map { it.toString() }, action, texts, bar, text, progressDialog)
            }
        }

        companion object {
            /** The root status label, and the root buttons enabled only with root. */
            @JvmStatic
            fun showRootStatus(
                activity: MainActivity,
                superuser: Button,
                denylist: Button,
                trickyStore: Button,
                modules: Button,
                label: TextView
            ) {
                label.text = when (activity.magisk_or_ksu) {
                    "magisk" -> "Root: Magisk"
                    "ksu" -> "Root: KernelSU"
                    "ap" -> "Root: APatch"
                    else -> "No root access"
                }
                listOf(superuser, denylist, trickyStore, modules).forEach { it.isEnabled = activity.magisk_or_ksu.isNotEmpty() }
            }

            /** Resets the backup/restore step views to their starting state. */
            @JvmStatic
            fun resetStepViews(
                activity: MainActivity,
                finishImages: List<*>,
                progressBars: List<*>,
                appOnFinish: ImageView,
                appProgress: ProgressBar,
                dataOnFinish: ImageView,
                dataProgress: ProgressBar,
                obbOnFinish: ImageView,
                obbProgress: ProgressBar,
                mediaOnFinish: ImageView,
                mediaProgress: ProgressBar,
                permissionsOnFinish: ImageView,
                permissionsProgress: ProgressBar,
                icon: ImageView
            ) {
                (finishImages + listOf(appOnFinish, dataOnFinish, obbOnFinish, mediaOnFinish, permissionsOnFinish))
                    .forEach { (it as View).visibility = View.GONE }
                (progressBars + listOf(appProgress, dataProgress, obbProgress, mediaProgress, permissionsProgress))
                    .forEach { (it as ProgressBar).apply { isIndeterminate = true; visibility = View.VISIBLE } }
                icon.setImageResource(R.drawable.unknow)
            }

            /** A filter click: clears the list, keeps the filter and reloads through the callback. */
            @JvmStatic
            fun applyAppFilter(
                filter: String,
                activity: MainActivity,
                list: LinearLayout,
                showSystem: Boolean,
                showUser: Boolean,
                query: String,
                reload: Function1<*, *>,
                view: View
            ) {
                clearInstalledAppsList(list)
                activity.currentAppFilter = filter
                @Suppress("UNCHECKED_CAST")
                (reload as (String) -> Any?)(query)
            }

            /** The same filter click as applyAppFilter, with its values in another order. */
            @JvmStatic
            fun applyAppFilterWithSelectAll(
                showSystem: Boolean,
                showUser: Boolean,
                activity: MainActivity,
                filter: String,
                list: LinearLayout,
                selectAll: Boolean,
                query: String,
                reload: Function1<*, *>,
                view: View
            ) = applyAppFilter(filter, activity, list, showSystem, showUser, query, reload, view)

            /** The end of a module download: lists what was downloaded and lets the dialog's buttons work. */
            @JvmStatic
            fun finishModuleDownload(
                activity: MainActivity,
                fileNames: List<*>,
                text: TextView,
                installButton: Button,
                closeButton: Button,
                downloadedPaths: List<*>,
                cancelButton: Button,
                dialog: AlertDialog,
                scroll: ScrollView
            ) {
                fileNames.forEach { text.append("\n$it") }
                installButton.isEnabled = downloadedPaths.isNotEmpty()
                closeButton.isEnabled = true
                cancelButton.isEnabled = false
                closeButton.setOnClickListener { dialog.dismiss() }
                scroll.fullScroll(View.FOCUS_DOWN)
            }

            /** One poll of a DownloadManager download: progress, then the result. */
            @JvmStatic
            fun pollDownload(
                polling: Ref.BooleanRef,
                context: Context,
                manager: DownloadManager,
                downloadId: Long,
                success: Ref.BooleanRef,
                dialog: AlertDialog,
                progressBar: ProgressBar,
                button: Button,
                texts: Map<*, *>
            ) {
                manager.query(DownloadManager.Query().setFilterById(downloadId))?.use { cursor ->
                    if (!cursor.moveToFirst()) return
                    val done = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                    val total = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                    if (total > 0) progressBar.progress = (done * 100 / total).toInt()
                    when (cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))) {
                        DownloadManager.STATUS_SUCCESSFUL -> {
                            polling.element = false
                            success.element = true
                            button.isEnabled = true
                            dialog.setMessage("${texts["downloadSuccess"]}")
                        }
                        DownloadManager.STATUS_FAILED -> {
                            polling.element = false
                            Toast.makeText(context, "${texts["downloadFailed"]}", Toast.LENGTH_LONG).show()
                            dialog.dismiss()
                        }
                    }
                }
            }

            /** Uninstalls the selected apps, showing each result. */
            @JvmStatic
            fun uninstallSelectedApps(
                selected: List<*>,
                uninstallButton: Button,
                activity: MainActivity,
                makeSystemButton: Button,
                makeUserButton: Button,
                dialog: AlertDialog,
                text: TextView
            ) {
                dialog.dismiss()
                val (progressDialog, bar, progressText) = activity.showProgressDialog(selected.size)
                activity.uiScope.launch(Dispatchers.IO) {
                    UninstallPackagesTask(activity, activity.texts, bar, progressText, progressDialog).run()
                }
            }

            /** Makes the selected apps system apps. */
            @JvmStatic
            fun makeSelectedSystemApps(
                selected: List<*>,
                uninstallButton: Button,
                activity: MainActivity,
                makeSystemButton: Button,
                makeUserButton: Button,
                dialog: AlertDialog,
                text: TextView
            ) = activity.runOnSelected(selected, dialog, MakeSystemAppReference(activity))

            /** Makes the selected apps user apps again. */
            @JvmStatic
            fun makeSelectedUserApps(
                selected: List<*>,
                uninstallButton: Button,
                activity: MainActivity,
                makeSystemButton: Button,
                makeUserButton: Button,
                dialog: AlertDialog,
                text: TextView
            ) = activity.runOnSelected(selected, dialog, MakeUserAppReference(activity))

            /** Shows the spoof flags on the switches; a toggle writes its flag back. */
            @JvmStatic
            fun showSpoofSettings(
                build: Switch,
                spoofBuild: Boolean,
                props: Switch,
                spoofProps: Boolean,
                provider: Switch,
                spoofProvider: Boolean,
                signature: Switch,
                spoofSignature: Boolean,
                activity: MainActivity,
                exists: Boolean,
                settings: SpoofSettings,
                path: String,
                root: Boolean
            ) {
                var current = settings
                val flags = listOf(build to spoofBuild, props to spoofProps, provider to spoofProvider, signature to spoofSignature)
                flags.forEach { (switch, flag) ->
                    switch.setOnCheckedChangeListener(null)
                    switch.isChecked = flag
                    switch.isEnabled = exists && root
                }
                flags.forEachIndexed { index, (switch, _) ->
                    switch.setOnCheckedChangeListener { _, checked ->
                        current = when (index) {
                            0 -> current.copy(spoofBuild = checked)
                            1 -> current.copy(spoofProps = checked)
                            2 -> current.copy(spoofProvider = checked)
                            else -> current.copy(spoofSignature = checked)
                        }
                        val toWrite = current
                        activity.uiScope.launch(Dispatchers.IO) { toWrite.write(path) }
                    }
                }
            }

            /**
             * A repository card's download: downloads the module into /sdcard/Download in a
             * progress dialog, whose install button then installs it and turns into Open.
             */
            @JvmStatic
            fun downloadRepositoryModule(
                activity: MainActivity,
                apiUrl: String,
                downloadButton: Button,
                homepage: Ref.ObjectRef<*>,
                packageName: Ref.ObjectRef<*>,
                cardButton: Button,
                view: View
            ) {
                val dialogView = activity.layoutInflater.inflate(R.layout.dialog_download_progress, null)
                val dialogText = dialogView.findViewById<TextView>(R.id.dialogText)
                val progressBar = dialogView.findViewById<ProgressBar>(R.id.dialogProgress)
                val progressText = dialogView.findViewById<TextView>(R.id.progressText)
                val installButton = dialogView.findViewById<Button>(R.id.installButton)
                val closeButton = dialogView.findViewById<Button>(R.id.closeButton)
                val dialog = AlertDialog.Builder(activity).setView(dialogView).setCancelable(false).show()
                val pkg = packageName.element as String
                val downloadName = Ref.ObjectRef<String>().apply { element = "$pkg.apk" }
                dialogText.text = "⬇️ $pkg"
                downloadButton.isEnabled = false
                activity.uiScope.launch(Dispatchers.IO) {
                    val outputFile = File("/sdcard/Download", downloadName.element)
                    val ok = activity.downloadFromApi(apiUrl, homepage.element as String, outputFile, downloadName, progressBar, progressText)
                    withContext(Dispatchers.Main) {
                        cardButton.isEnabled = true
                        closeButton.isEnabled = true
                        closeButton.setOnClickListener { dialog.dismiss() }
                        installButton.isEnabled = ok
                        installButton.setOnClickListener {
                            installButton.isEnabled = false
                            progressBar.isIndeterminate = true
                            activity.uiScope.launch(Dispatchers.IO) {
                                activity.installDownloadedModule(downloadName, progressBar, installButton, activity.texts, closeButton, pkg, dialog)
                            }
                        }
                    }
                }
            }

            /**
             * The target checkbox of a TrickyStore card: writes the package into target.txt (with the
             * "!" or "?" mode that is set) or takes it out, then shows the result (showTrickyStoreTargets).
             */
            @JvmStatic
            fun onTrickyStoreTargetChecked(
                generate: Ref.BooleanRef,
                leafHack: Ref.BooleanRef,
                written: Ref.ObjectRef<*>,
                pkg: String,
                targetFile: String,
                activity: MainActivity,
                target: CheckBox,
                modes: List<*>,
                progressBar: ProgressBar,
                owner: MainActivity,
                button: CompoundButton,
                isChecked: Boolean
            ) {
                activity.updateTrickyStoreTarget(isChecked, generate, leafHack, pkg, modes, target, progressBar)
            }

            /**
             * A mode checkbox ("!" or "?") of a TrickyStore card: sets its mode, clears the
             * other one, and rewrites the package's line when it is a target.
             */
            @JvmStatic
            fun onTrickyStoreModeChecked(
                generate: Ref.BooleanRef,
                leafHack: Ref.BooleanRef,
                otherMode: CheckBox,
                pkg: String,
                activity: MainActivity,
                target: CheckBox,
                owner: MainActivity,
                modes: List<*>,
                progressBar: ProgressBar,
                button: CompoundButton,
                isChecked: Boolean
            ) {
                val (flag, other) = if (button === modes[0]) generate to leafHack else leafHack to generate
                if (flag.element == isChecked) return
                flag.element = isChecked
                if (isChecked) {
                    other.element = false
                    otherMode.isChecked = false
                }
                if (!target.isChecked) return
                activity.updateTrickyStoreTarget(true, generate, leafHack, pkg, modes, target, progressBar)
            }

            /** After target.txt was written: keeps its lines, hides the progress and re-sets the checkboxes. */
            @JvmStatic
            fun showTrickyStoreTargets(
                modes: List<*>,
                activity: MainActivity,
                lines: List<*>,
                owner: MainActivity,
                generate: Ref.BooleanRef,
                isTarget: Boolean,
                targets: Set<*>,
                leafHack: Ref.BooleanRef,
                pkg: String,
                target: CheckBox,
                progressBar: ProgressBar
            ) {
                activity.trickyStoreTargets = lines.map { it.toString() }.toMutableSet()
                progressBar.visibility = View.GONE
                target.isChecked = isTarget
                (modes[0] as CheckBox).isChecked = generate.element
                (modes[1] as CheckBox).isChecked = leafHack.element
                modes.forEach { (it as CheckBox).isEnabled = isTarget }
            }

            private const val SYSTEM_APP_MODULE = "/data/adb/modules/urmanager_system_apps"
            private const val TRICKY_TARGETS = "/data/adb/tricky_store/target.txt"
            private const val PIF_RELEASES_URL = "https://api.github.com/repos/chiteroman/PlayIntegrityFix/releases/latest"
            private const val MODULES_URL = ""
        }
}
