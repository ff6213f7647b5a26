/*
 * Static fields hold the state that the screens and the home sync share: the showing activity with
 * its preferences, progress dialog and views, the sign-in and device values, and the session
 * values and tile descriptions that the sync fills. setUp must run before anything reads these
 * fields, because it binds them to the current screen and reloads the sign-in values from the
 * "quavadex" preferences. CallLogOut removes a session from both the preferences and memory. The
 * fields are static, so they outlive the screen that set them until the next setUp replaces them.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Api_File;
import quavadex.gridViewHelperClass.Home_Item;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.provider.Settings;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/** The state that the app's screens and its sync share, and the session actions on it. */
public class Y_SystemInfo {
    // the showing screen and its views
    public static Context context;
    public static SharedPreferences sharedPreferences;
    /**
     * Each setUp makes a new dialog for the new screen. The tests read isShowing to tell whether a
     * sync has ended.
     */
    public static ProgressDialog progressDialog;
    public static GridView gridView;
    public static TextView textView1;
    public static Api_File api_file;
    public static Constant_Data_File constant_data_file;

    // home grid
    public static ArrayList<Home_Item> arr_gridArray = new ArrayList<>();
    public static TypedArray arr_navMenuIcons;
    public static String[] arr_navMenuTitle;

    // sign-in and device
    public static String v_mob_no = "", v_cid = "", v_mid = "", v_pin = "", v_pass = "", v_sname = "",
            v_devID = "", v_appVersion = "", v_package_name = "", v_USRFLD = "", v_SERVERIP = "", v_called_from = "";

    // session, from the sync with the service
    public static String v_response_home = "", v_ERRNUM = "", v_ver_msg = "", v_LABMODE = "", v_SHOWSERVICE = "",
            v_ACTSERVICE = "", v_mod_id = "", v_TOKEN = "", v_TKALL = "", v_TKNEXPDT = "", v_LOGEXPDT = "",
            v_user_typ = "", v_type_msg = "", v_CNAME = "", v_LRNSCOREURL = "", v_ASSIGNMENTURL = "",
            v_ZOOMCREDENTIALS = "", profilePayUrl = "", profileUpdateUrl = "", v_BRID = "", v_C1N = "", v_C3N = "",
            v_FLD = "", v_HOME_HEADER_ADS_BASE64 = "", v_HOME_FOOTER_ADS_BASE64 = "";

    // tile descriptions
    public static String v_updtSubTtlNOTIFICATION = "", v_updtSubTtlCOURSE = "", v_updtSubTtlVIDEO = "",
            v_updtSubTtlENOT = "", v_updtSubTtlEDOC = "", v_updtSubTtlLIVECLASS = "", v_updtSubTtlASSIGNMENTS = "",
            v_updtSubTtlDOUBT = "", v_updtSubTtlTEST = "", v_updtSubTtlRESULT = "", v_updtSubTtlLSCORE = "",
            v_updtSubTtlHELPDESK = "", v_updtSubTtlFEEDBACK = "", v_updtSubTtlPROFILE = "",
            v_updtSubTtlACCOUNTS = "", v_updtSubTtlAPPLICATION = "", v_updtSubTtlPACKAGE = "",
            v_updtSubTtlLiveSession = "";

    // stored by the sign-in and the sync, cleared by a log-out
    private static final String[] SESSION_KEYS = {"home_call", "mob", "pin", "psw", "modid", "services",
            "services_fetched", "type", "type_msg", "logexpdt", "actservices", "payurl", "profileupdateurl", "errnum",
            "token", "tkall", "ZOOMCREDENTIALS", "BRID", "C1N", "C3N", "FLD", "TKNEXPDT"};

    /** Makes the given screen the showing one and loads what the sync sends. */
    public static void setUp(Activity screen) {
        // Later uses of context go to this screen until the next setUp. These include the service
        // URL in Api_File, the action bar, alerts, toasts and the log-out.
        context = screen;
        sharedPreferences = screen.getSharedPreferences("quavadex", Context.MODE_PRIVATE);
        progressDialog = new ProgressDialog(screen);
        progressDialog.setMessage(screen.getString(R.string.loading));
        api_file = new Api_File();
        constant_data_file = new Constant_Data_File();
        // A key that is missing gives "", so these fields come back empty after a log-out has
        // removed mob, pin and psw.
        v_mob_no = sharedPreferences.getString("mob", "");
        v_pin = sharedPreferences.getString("pin", "");
        v_pass = sharedPreferences.getString("psw", "");
        v_sname = sharedPreferences.getString("sname", "");
        v_user_typ = sharedPreferences.getString("type", "");
        v_type_msg = sharedPreferences.getString("type_msg", "");
        v_LOGEXPDT = sharedPreferences.getString("logexpdt", "");
        // This is the device's ANDROID_ID. HomeSyncTest checks that it reaches the service as
        // devID.
        v_devID = Settings.Secure.getString(screen.getContentResolver(), Settings.Secure.ANDROID_ID);
        v_package_name = screen.getPackageName();
        // If the lookup fails, the stack trace is printed and v_appVersion keeps its earlier
        // value, which starts as "". The tests expect "1.0".
        try {
            v_appVersion = screen.getPackageManager().getPackageInfo(v_package_name, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Ends the session and shows the sign-in screen as the only screen. */
    public void CallLogOut(String errnum) {
        // Every key in SESSION_KEYS is removed. This includes home_call, without which X_Home
        // sends the next launch to the sign-in screen.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (String key : SESSION_KEYS)
            editor.remove(key);
        // commit is synchronous, so the sign-in screen that opens next already sees the keys gone.
        editor.commit();
        // The chained assignment sets all nine fields to "". This stops a later sync from reusing
        // the old service list, error code or token held in memory.
        v_mob_no = v_pin = v_pass = v_SHOWSERVICE = v_ACTSERVICE = v_ERRNUM = v_TOKEN = v_TKALL = v_mod_id = "";
        // The logged_out text is formatted with the error code. The tests check that the toast
        // contains codes such as EXPIRED or INVALIDLOGIN.
        Toast.makeText(context.getApplicationContext(), context.getString(R.string.logged_out, errnum), Toast.LENGTH_LONG).show();
        // CLEAR_TASK together with NEW_TASK removes every activity in the task before the sign-in
        // screen opens, so Back cannot return to the home screen.
        context.startActivity(new Intent(context, X_Login.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /**
     * The heading becomes the dialog title, and the body is title, a blank line, then message. OK
     * only dismisses the dialog.
     */
    public void SHOWTOKENALERT(String heading, String message, String title) {
        new AlertDialog.Builder(context)
                .setTitle(heading)
                .setMessage(title + "\n\n" + message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** The device's memory use, sent to the service as APPRESOURCES. */
    public String GetMemoryUsage(Context context) {
        // The memory figures describe the whole device, while APPUSED is this process's Java heap
        // in use (total minus free).
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        Runtime runtime = Runtime.getRuntime();
        // Dividing by 1048576 (1024 × 1024) turns bytes into whole MB, truncating. For example,
        // 3221225472 bytes gives 3072MB and 1610612735 gives 1535MB.
        return "AVAILMEM:" + info.availMem / 1048576 + "MB,TOTALMEM:" + info.totalMem / 1048576 + "MB,LOWMEM:"
                + info.lowMemory + ",APPUSED:" + (runtime.totalMemory() - runtime.freeMemory()) / 1048576 + "MB";
    }
}
