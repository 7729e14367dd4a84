package com.obtavan.urmanager;

public final class R {
  private R() {}

  public static final class anim {
    public static int bounce = 0x7f01000c;

    public static int fade_in = 0x7f01001d;

    public static int fade_scale_out = 0x7f01001e;

    public static int rotate_anim = 0x7f01002f;

    private anim() {}
  }

  public static final class array {
    public static int xposedscope = 0x7f030005;

    private array() {}
  }

  public static final class color {
    public static int black = 0x7f060022;

    public static int ic_launcher_background = 0x7f060070;

    public static int purple_200 = 0x7f060306;

    public static int purple_500 = 0x7f060307;

    public static int purple_700 = 0x7f060308;

    public static int switch_thumb_color = 0x7f06030f;

    public static int switch_track_color = 0x7f060316;

    public static int teal_200 = 0x7f060317;

    public static int teal_700 = 0x7f060318;

    public static int transparend = 0x7f06031b;

    public static int white = 0x7f06031e;

    private color() {}
  }

  public static final class drawable {
    public static int animated_border_button = 0x7f080079;

    public static int apps = 0x7f08007a;

    public static int backup = 0x7f08007d;

    public static int baseline_verified_24 = 0x7f08007e;

    public static int border_background = 0x7f08007f;

    public static int border_background2 = 0x7f080080;

    public static int btc = 0x7f080081;

    public static int btn_blue_raised = 0x7f080082;

    public static int cancel = 0x7f08008b;

    public static int card = 0x7f08008c;

    public static int card_background = 0x7f08008d;

    public static int checkbox_background = 0x7f08008e;

    public static int circular_progress = 0x7f08008f;

    public static int clean = 0x7f080090;

    public static int close = 0x7f080091;

    public static int copy = 0x7f0800a5;

    public static int delete = 0x7f0800a6;

    public static int delicon = 0x7f0800a7;

    public static int dialog_background = 0x7f0800ad;

    public static int dialog_background2 = 0x7f0800ae;

    public static int download = 0x7f0800af;

    public static int eth = 0x7f0800b0;

    public static int file = 0x7f0800b1;

    public static int fix = 0x7f0800b4;

    public static int folder = 0x7f0800b5;

    public static int github = 0x7f0800b6;

    public static int ic_home = 0x7f0800c2;

    public static int ic_launcher = 0x7f0800c4;

    public static int ic_launcher_background = 0x7f0800c5;

    public static int ic_launcher_foreground = 0x7f0800c6;

    public static int ic_launcher_round = 0x7f0800c7;

    public static int ic_more_vert = 0x7f0800cb;

    public static int img = 0x7f0800d4;

    public static int inset_background = 0x7f0800d5;

    public static int integrityfix = 0x7f0800d6;

    public static int klickround = 0x7f0800d7;

    public static int logout = 0x7f0800d8;

    public static int lsposed_ezgif_com_gif_maker = 0x7f0800d9;

    public static int ltc = 0x7f0800da;

    public static int magisk = 0x7f0800e6;

    public static int neon_border_button = 0x7f080117;

    public static int neon_border_gradient = 0x7f080118;

    public static int neon_button_background = 0x7f080119;

    public static int neon_gradient_background = 0x7f08011a;

    public static int neon_rotating_border = 0x7f08011b;

    public static int notes_off = 0x7f08011c;

    public static int popup_background = 0x7f08012a;

    public static int profile = 0x7f08012b;

    public static int progress_bar_custom = 0x7f08012c;

    public static int progress_drawable = 0x7f08012d;

    public static int puzzle = 0x7f08012e;

    public static int remove = 0x7f08012f;

    public static int rename = 0x7f080130;

    public static int restore = 0x7f080131;

    public static int rotating_border_drawable = 0x7f080132;

    public static int rounded_button = 0x7f080133;

    public static int rounded_container = 0x7f080134;

    public static int rounded_container2 = 0x7f080135;

    public static int rounded_popup_background = 0x7f080136;

    public static int runcommand = 0x7f080137;

    public static int s = 0x7f080138;

    public static int settings = 0x7f080139;

    public static int shield = 0x7f08013a;

    public static int telegram = 0x7f08013b;

    public static int textview_click_bg = 0x7f08013d;

    public static int tricky_store_blue = 0x7f080140;

    public static int tricky_store_green = 0x7f080141;

    public static int tricky_store_orange = 0x7f080142;

    public static int unknow = 0x7f080143;

    public static int update = 0x7f080144;

    public static int update_icon = 0x7f080145;

    public static int visibility_off_24px = 0x7f080146;

    public static int xmr = 0x7f080147;

    private drawable() {}
  }

  public static final class font {
    public static int font_1 = 0x7f090000;

    public static int font_2 = 0x7f090001;

    public static int montserrat = 0x7f090002;

    private font() {}
  }

  public static final class id {
    public static int AOSP_keybox_button = 0x7f0a0001;

    public static int ActionLayout = 0x7f0a0002;

    public static int AppBackupCards = 0x7f0a0003;

    public static int AppBackupCeckBox = 0x7f0a0004;

    public static int AppBackupContainer = 0x7f0a0005;

    public static int AppBackupIcon = 0x7f0a0006;

    public static int AppBackupLayout = 0x7f0a0007;

    public static int AppBackupName = 0x7f0a0008;

    public static int AppBackupPackedName = 0x7f0a0009;

    public static int AppManagmentText = 0x7f0a000a;

    public static int AppOnFinish = 0x7f0a000b;

    public static int AppProgress = 0x7f0a000c;

    public static int AppRestoreCards = 0x7f0a000d;

    public static int AppRestoreCardsCloud = 0x7f0a000e;

    public static int AppRestoreCloudContainer = 0x7f0a000f;

    public static int AppRestoreContainer = 0x7f0a0010;

    public static int AppsBackupContainerButton = 0x7f0a0011;

    public static int AppsRestoreCloudContainerButton = 0x7f0a0012;

    public static int AppsRestoreContainerButton = 0x7f0a0013;

    public static int AutoKeyboxNotifiSwitcher = 0x7f0a0014;

    public static int AutoKeyboxSwitcher = 0x7f0a0015;

    public static int AutoModuleUpdateSwitcher = 0x7f0a0016;

    public static int BTC = 0x7f0a0019;

    public static int BackuingupContainer = 0x7f0a001a;

    public static int BackupRestorStartScreen = 0x7f0a001b;

    public static int BackupUsed = 0x7f0a001c;

    public static int CancelButton = 0x7f0a001e;

    public static int Cancelbtn = 0x7f0a001f;

    public static int ClearServiceText = 0x7f0a0020;

    public static int ContactBackupCards = 0x7f0a0021;

    public static int ContactBackupContainer = 0x7f0a0022;

    public static int ContactBackupContainerButton = 0x7f0a0023;

    public static int ContactCheckBox = 0x7f0a0024;

    public static int ContactFilterMenuButton = 0x7f0a0025;

    public static int ContactIcon = 0x7f0a0026;

    public static int ContactName = 0x7f0a0027;

    public static int ContactNumber = 0x7f0a0028;

    public static int ContactRestoreContainerButton = 0x7f0a0029;

    public static int CopyButton = 0x7f0a002a;

    public static int DataOnFinish = 0x7f0a002b;

    public static int DataProgress = 0x7f0a002c;

    public static int DeleteButton = 0x7f0a002d;

    public static int ETH = 0x7f0a002e;

    public static int ExplorerStart = 0x7f0a002f;

    public static int FreeStorage = 0x7f0a0031;

    public static int GoogleDriveLoginButton = 0x7f0a0032;

    public static int INFO = 0x7f0a0033;

    public static int InstallIntegrityText = 0x7f0a0034;

    public static int InternalStorageButton = 0x7f0a0035;

    public static int LTC = 0x7f0a0036;

    public static int MediaOnFinish = 0x7f0a0038;

    public static int MediaProgress = 0x7f0a0039;

    public static int OBBOnFinish = 0x7f0a003b;

    public static int OBBProgress = 0x7f0a003c;

    public static int OpenExplorerContainer = 0x7f0a003d;

    public static int Paypal = 0x7f0a003e;

    public static int PermissionsOnFinish = 0x7f0a003f;

    public static int PermissionsProgress = 0x7f0a0040;

    public static int PlayIntegrityFixAdvanceLayout = 0x7f0a0041;

    public static int PlayIntegrityFixContainer = 0x7f0a0042;

    public static int PlayIntegrityFixFetchButton = 0x7f0a0043;

    public static int PlayIntegrityFixName = 0x7f0a0044;

    public static int PlayIntegrityFixOutput = 0x7f0a0045;

    public static int PlayIntegrityFixSpoofBuild = 0x7f0a0046;

    public static int PlayIntegrityFixSpoofProps = 0x7f0a0047;

    public static int PlayIntegrityFixSpoofProvider = 0x7f0a0048;

    public static int PlayIntegrityFixSpoofSignature = 0x7f0a0049;

    public static int PlayIntegrityFixSwitcher = 0x7f0a004a;

    public static int ProfilePIC = 0x7f0a004b;

    public static int ProgressTextInternalStorage = 0x7f0a004c;

    public static int ProgressbarInternalStorage = 0x7f0a004d;

    public static int RenameButton = 0x7f0a004e;

    public static int RootExplorerContainer = 0x7f0a004f;

    public static int SearchforRestoreCloudapps = 0x7f0a0055;

    public static int SearchforRestoreapps = 0x7f0a0056;

    public static int SearchforbackupContact = 0x7f0a0057;

    public static int Searchforbackupapps = 0x7f0a0058;

    public static int Storage = 0x7f0a0059;

    public static int URManager = 0x7f0a005c;

    public static int WifiBackupContainerButton = 0x7f0a005d;

    public static int WifiRestoreContainerButton = 0x7f0a005e;

    public static int XMR = 0x7f0a005f;

    public static int Zygisk = 0x7f0a0060;

    public static int about_layout = 0x7f0a0061;

    public static int adress = 0x7f0a009d;

    public static int advance_options_popup = 0x7f0a009e;

    public static int advanceoptionbutton = 0x7f0a009f;

    public static int appFilterMenuButton = 0x7f0a00aa;

    public static int appFilterMenuButtonRestore = 0x7f0a00ab;

    public static int appFilterMenuButtonRestoreCloud = 0x7f0a00ac;

    public static int appName = 0x7f0a00ad;

    public static int app_checkbox = 0x7f0a00ae;

    public static int app_icon = 0x7f0a00af;

    public static int app_list_button = 0x7f0a00b0;

    public static int app_list_container = 0x7f0a00b1;

    public static int app_list_layout = 0x7f0a00b2;

    public static int app_list_layout_tricky = 0x7f0a00b3;

    public static int app_name = 0x7f0a00b4;

    public static int appicon = 0x7f0a00b5;

    public static int authSwitch = 0x7f0a00b9;

    public static int backupContactbutton = 0x7f0a00bf;

    public static int backupbutton = 0x7f0a00c0;

    public static int boothash = 0x7f0a00c7;

    public static int boothash_popup = 0x7f0a00c8;

    public static int boothash_text = 0x7f0a00c9;

    public static int borderView = 0x7f0a00ca;

    public static int btnCancel = 0x7f0a00d5;

    public static int btnClose = 0x7f0a00d6;

    public static int btnCopy = 0x7f0a00d7;

    public static int btnDel = 0x7f0a00d8;

    public static int btnDialogOk = 0x7f0a00d9;

    public static int btnDownload = 0x7f0a00da;

    public static int btnDrive = 0x7f0a00db;

    public static int btnInstall = 0x7f0a00dc;

    public static int btnLocal = 0x7f0a00dd;

    public static int btnPaste = 0x7f0a00de;

    public static int btnReboot = 0x7f0a00df;

    public static int btnRename = 0x7f0a00e0;

    public static int btnWebsite = 0x7f0a00e1;

    public static int btn_blue = 0x7f0a00e2;

    public static int btn_green = 0x7f0a00e3;

    public static int btn_select_modules = 0x7f0a00e4;

    public static int btn_yellow = 0x7f0a00e5;

    public static int btnreboot = 0x7f0a00e6;

    public static int button_magisk_alpha = 0x7f0a00e8;

    public static int button_magisk_canary = 0x7f0a00e9;

    public static int button_magisk_kitsune = 0x7f0a00ea;

    public static int button_magisk_official = 0x7f0a00eb;

    public static int buttononhome = 0x7f0a00ec;

    public static int cancelButton = 0x7f0a00ef;

    public static int card_view = 0x7f0a00f1;

    public static int checkbox_keepforceencrypt = 0x7f0a00fc;

    public static int checkbox_keepverity = 0x7f0a00fd;

    public static int checkbox_legacysar = 0x7f0a00fe;

    public static int checkbox_patchvbmeta = 0x7f0a00ff;

    public static int checkbox_recoverymode = 0x7f0a0100;

    public static int clean_button = 0x7f0a0104;

    public static int clear_button = 0x7f0a0105;

    public static int clear_important_button = 0x7f0a0106;

    public static int clear_play_service_button = 0x7f0a0107;

    public static int closeButton = 0x7f0a010c;

    public static int close_button = 0x7f0a010d;

    public static int container = 0x7f0a0115;

    public static int continueButton = 0x7f0a0119;

    public static int currentPath = 0x7f0a011f;

    public static int custom_keybox_button = 0x7f0a0123;

    public static int custom_popup = 0x7f0a0124;

    public static int deleteButton = 0x7f0a012c;

    public static int dell_selected_apps = 0x7f0a012d;

    public static int denylist_layout_container = 0x7f0a012f;

    public static int denylist_list_layout = 0x7f0a0130;

    public static int description_keybox_notifications = 0x7f0a0132;

    public static int description_module_notifications = 0x7f0a0133;

    public static int description_notifications = 0x7f0a0134;

    public static int dialogContent = 0x7f0a013a;

    public static int dialogPositiveButton = 0x7f0a013b;

    public static int dialogProgress = 0x7f0a013c;

    public static int dialogText = 0x7f0a013d;

    public static int dialogTitle = 0x7f0a013e;

    public static int dialog_layout_root = 0x7f0a0140;

    public static int donation_layout = 0x7f0a0149;

    public static int fileContainer = 0x7f0a0165;

    public static int filter_all_apps = 0x7f0a016a;

    public static int filter_system_apps = 0x7f0a016b;

    public static int filter_user_apps = 0x7f0a016c;

    public static int fix_whatsapp_button = 0x7f0a0176;

    public static int github = 0x7f0a0180;

    public static int glassOverlay = 0x7f0a0181;

    public static int hash = 0x7f0a0189;

    public static int hiderootContainer = 0x7f0a018e;

    public static int home_button_app_list = 0x7f0a0191;

    public static int home_button_lsposed_repo = 0x7f0a0192;

    public static int home_button_root = 0x7f0a0193;

    public static int home_container = 0x7f0a0194;

    public static int icon = 0x7f0a0197;

    public static int iconProgress = 0x7f0a0198;

    public static int installButton = 0x7f0a01a4;

    public static int install_integrity_button = 0x7f0a01a5;

    public static int installed_modules_page = 0x7f0a01a6;

    public static int langague_container = 0x7f0a01af;

    public static int langague_scroll = 0x7f0a01b0;

    public static int language_container = 0x7f0a01b1;

    public static int loading = 0x7f0a01bc;

    public static int loading_ls_modules = 0x7f0a01bd;

    public static int loading_modules_progress = 0x7f0a01be;

    public static int loading_spinner = 0x7f0a01bf;

    public static int loading_spinner_denylist = 0x7f0a01c0;

    public static int loading_spinner_tricky = 0x7f0a01c1;

    public static int logo = 0x7f0a01c2;

    public static int logoutButton = 0x7f0a01c3;

    public static int lsposed = 0x7f0a01c5;

    public static int lsposed_container = 0x7f0a01c6;

    public static int lsposed_text = 0x7f0a01c7;

    public static int magisk_denylist_container = 0x7f0a01c9;

    public static int magisk_select_layout = 0x7f0a01ca;

    public static int magisk_version = 0x7f0a01cb;

    public static int make_selected_system_apps = 0x7f0a01cc;

    public static int module_container_page = 0x7f0a01e9;

    public static int module_containerr = 0x7f0a01ea;

    public static int module_list_container = 0x7f0a01eb;

    public static int modules_container = 0x7f0a01ec;

    public static int myButton = 0x7f0a020c;

    public static int name_and_package = 0x7f0a020d;

    public static int openAppBackupStartContainer = 0x7f0a0223;

    public static int open_button_modules = 0x7f0a0224;

    public static int open_magisk_denylist = 0x7f0a0225;

    public static int open_patch = 0x7f0a0226;

    public static int open_superuser = 0x7f0a0235;

    public static int openpifcontainer = 0x7f0a0236;

    public static int openpifcontainerview = 0x7f0a0237;

    public static int openrootmanager = 0x7f0a0238;

    public static int opentrickystore = 0x7f0a0239;

    public static int outerLayout = 0x7f0a023a;

    public static int package_name = 0x7f0a023e;

    public static int patch_container = 0x7f0a0246;

    public static int patch_output = 0x7f0a0247;

    public static int popup_layout = 0x7f0a024e;

    public static int popup_text = 0x7f0a024f;

    public static int processLayout = 0x7f0a0253;

    public static int progressBar = 0x7f0a0254;

    public static int progressText = 0x7f0a0255;

    public static int progress_bar = 0x7f0a0256;

    public static int progress_text = 0x7f0a0259;

    public static int qrcode_image = 0x7f0a025a;

    public static int ramdisk = 0x7f0a025c;

    public static int reboot_button = 0x7f0a025e;

    public static int restorebutton = 0x7f0a0262;

    public static int restorebuttonCloud = 0x7f0a0263;

    public static int root_status_container = 0x7f0a026a;

    public static int root_status_icon = 0x7f0a026b;

    public static int root_status_label = 0x7f0a026c;

    public static int rowLayout = 0x7f0a026e;

    public static int scrollView = 0x7f0a0278;

    public static int scrollView2 = 0x7f0a0279;

    public static int scroll_view = 0x7f0a027a;

    public static int search_box = 0x7f0a027e;

    public static int search_box_denylist = 0x7f0a027f;

    public static int search_box_lsposed = 0x7f0a0280;

    public static int search_box_tricky = 0x7f0a0281;

    public static int selectLangage = 0x7f0a028a;

    public static int selectimagebutton = 0x7f0a028d;

    public static int selectversionbutton = 0x7f0a028f;

    public static int set_boot_hash = 0x7f0a0290;

    public static int settings_button = 0x7f0a0291;

    public static int settings_container = 0x7f0a0292;

    public static int show_options = 0x7f0a0299;

    public static int spinnerText = 0x7f0a02a6;

    public static int startpatchbutton = 0x7f0a02b5;

    public static int status = 0x7f0a02b8;

    public static int status_text = 0x7f0a02b9;

    public static int sucontainer = 0x7f0a02be;

    public static int superuser_container = 0x7f0a02bf;

    public static int system_apps_checkbox = 0x7f0a02c1;

    public static int telegram = 0x7f0a02d0;

    public static int testksuinstall = 0x7f0a02d1;

    public static int textMessage = 0x7f0a02d5;

    public static int textViewOutput = 0x7f0a02da;

    public static int three_dots_menu = 0x7f0a02e4;

    public static int three_dots_menu_denylist = 0x7f0a02e5;

    public static int three_dots_menu_tricky = 0x7f0a02e6;

    public static int title = 0x7f0a02e8;

    public static int toast_message = 0x7f0a02eb;

    public static int tricky_store_addon_button = 0x7f0a02f8;

    public static int tricky_store_container = 0x7f0a02f9;

    public static int tvFileList = 0x7f0a02fa;

    public static int tvModuleDesc = 0x7f0a02fb;

    public static int tvModuleTitle = 0x7f0a02fc;

    public static int tvModuleUrl = 0x7f0a02fd;

    public static int tvSelectedFiles = 0x7f0a02fe;

    public static int updateTitle = 0x7f0a0303;

    public static int user_apps_checkbox = 0x7f0a0305;

    public static int vailed_keybox_button = 0x7f0a0306;

    public static int version = 0x7f0a0307;

    public static int webviewPopup = 0x7f0a0312;

    public static int welcome = 0x7f0a0313;

    private id() {}
  }

  public static final class layout {
    public static int activity_black = 0x7f0d001c;

    public static int activity_main = 0x7f0d001d;

    public static int activity_splash = 0x7f0d001e;

    public static int addpopup = 0x7f0d001f;

    public static int app_card = 0x7f0d0020;

    public static int app_card_view = 0x7f0d0021;

    public static int backuplayout = 0x7f0d0022;

    public static int contact_card = 0x7f0d0025;

    public static int custom_toast_layout = 0x7f0d0027;

    public static int dialog_boot_hash = 0x7f0d0037;

    public static int dialog_copy_file = 0x7f0d0038;

    public static int dialog_download_progress = 0x7f0d0039;

    public static int dialog_install_module = 0x7f0d003a;

    public static int dialog_module_info = 0x7f0d003b;

    public static int dialog_progress = 0x7f0d003c;

    public static int dialog_selected_files = 0x7f0d003d;

    public static int donation_popup = 0x7f0d003e;

    public static int info_app = 0x7f0d0042;

    public static int install_integrity_dialog = 0x7f0d0043;

    public static int popup_advance_options = 0x7f0d007d;

    public static int popup_backup_target = 0x7f0d007e;

    public static int popup_boothash = 0x7f0d007f;

    public static int popup_loading = 0x7f0d0080;

    public static int popup_magisk_version = 0x7f0d0081;

    public static int popup_menu = 0x7f0d0082;

    public static int popup_menu_backup = 0x7f0d0083;

    public static int popup_menu_denylist = 0x7f0d0084;

    public static int popup_menu_tricky = 0x7f0d0085;

    public static int popup_tricky_state = 0x7f0d0086;

    public static int progress_dialog = 0x7f0d0087;

    public static int spinner_item = 0x7f0d008b;

    public static int testlayouts = 0x7f0d008d;

    public static int update_urmanager = 0x7f0d008e;

    public static int view_custom_popup = 0x7f0d008f;

    public static int whatsapp_fix_dialog = 0x7f0d0090;

    private layout() {}
  }

  public static final class menu {
    public static int app_filter_menu = 0x7f0f0000;

    public static int delete_menu = 0x7f0f0001;

    public static int menu_main = 0x7f0f0002;

    private menu() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f100000;

    public static int ic_launcher_foreground = 0x7f100001;

    public static int ic_launcher_round = 0x7f100002;

    private mipmap() {}
  }

  public static final class raw {
    public static int loading = 0x7f120001;

    private raw() {}
  }

  public static final class string {
    public static int app_name = 0x7f13001e;

    public static int backup_all_app = 0x7f13001f;

    public static int firebase_database_url = 0x7f13005a;

    public static int gcm_defaultSenderId = 0x7f13005b;

    public static int google_api_key = 0x7f13005f;

    public static int google_app_id = 0x7f130060;

    public static int google_crash_reporting_api_key = 0x7f130061;

    public static int google_storage_bucket = 0x7f130062;

    public static int project_id = 0x7f13010d;

    private string() {}
  }

  public static final class style {
    public static int AppTheme = 0x7f14000b;

    public static int BlurDialogStyle = 0x7f140120;

    public static int DarkDialog = 0x7f140124;

    public static int DialogNoCorners = 0x7f140125;

    public static int Switcher = 0x7f14019a;

    public static int Theme_CleareData = 0x7f140229;

    private style() {}
  }

  public static final class xml {
    public static int backup_rules = 0x7f160000;

    public static int data_extraction_rules = 0x7f160001;

    private xml() {}
  }
}
