package quavadex.ProgramFiles;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;


import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import quavadex.gridViewHelperClass.Home_Item;

/**
 * Starts the app as its users do, with Robolectric as its host (README: "Start"), and prints what
 * the user sees. The tests drive the app through the same steps.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {
    @Test
    public void run() throws Exception {
        Activity showing = follow(launch());
        if (showing instanceof X_Login)
            showing = follow(signIn(showing, System.getProperty("mob", ""), System.getProperty("pin", ""), System.getProperty("psw", "")));
        System.out.println("screen: " + showing.getClass().getSimpleName());
        System.out.println("action bar: " + showing.getActionBar().getTitle());
        GridView grid = showing.findViewById(R.id.gridView1);
        for (int i = 0; grid != null && i < grid.getAdapter().getCount(); i++) {
            Home_Item tile = (Home_Item) grid.getAdapter().getItem(i);
            System.out.println("tile: " + tile.title + " | " + tile.description + " | " + tile.code + (tile.image != null ? " | image" : " | no image"));
        }
        System.out.println("welcome: " + (Y_SystemInfo.textView1 == null ? "" : Y_SystemInfo.textView1.getText()));
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && !(dialog instanceof ProgressDialog))
            System.out.println("dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
    }

    /** Opens the launcher activity of the manifest, as Android does. */
    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity launcher = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        sync();
        return launcher;
    }

    static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens each screen that the app started; returns the one that shows. */
    static Activity follow(Activity showing) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; )
            showing = open(next);
        return showing;
    }

    /** Types the sign-in into the sign-in screen and taps sign-in. */
    static Activity signIn(Activity login, String mob, String pin, String psw) throws Exception {
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mob);
        ((EditText) login.findViewById(R.id.et_pin)).setText(pin);
        ((EditText) login.findViewById(R.id.et_password)).setText(psw);
        login.findViewById(R.id.btn_sign_in).performClick();
        sync();
        return login;
    }

    /** Lets a sync with the service finish: until its dialog closes or the app starts a screen. */
    static void sync() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Y_SystemInfo.progressDialog == null || !Y_SystemInfo.progressDialog.isShowing()
                    || shadowOf(app).peekNextStartedActivity() != null)
                return;
            Thread.sleep(20);
        }
    }

    /** A fresh start of the app: nothing in memory. */
    static void reset() throws IllegalAccessException {
        for (Field field : Y_SystemInfo.class.getFields())
            if (field.getType() == String.class) field.set(null, "");
        Y_SystemInfo.progressDialog = null;
        Y_SystemInfo.textView1 = null;
    }
}
