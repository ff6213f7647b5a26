/*
 * Robolectric tests of signing in against the local test service on port 8089. Each test clears
 * the static state, starts a fresh service, launches the app and types credentials into the
 * sign-in screen. They check the welcome text, the switch to home, the log-out on a wrong
 * password, and that the token-expiry alert waits for the home screen.
 */
package quavadex.ProgramFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;


import com.sun.net.httpserver.HttpServer;

import institute.CheckHomeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private final SharedPreferences stored = RuntimeEnvironment.getApplication().getSharedPreferences("quavadex", 0);
    private HttpServer service;

    @Before
    public void startService() throws Exception {
        AppRunner.reset();
        service = CheckHomeServer.start(8089, "stubs/service/accounts.tsv");
    }

    @After
    public void stopService() {
        service.stop(0);
    }

    private Activity signIn(String mob, String pin, String psw) throws Exception {
        // With no home_call stored, launching X_Home starts the sign-in screen, which follow then
        // opens.
        Activity login = AppRunner.follow(AppRunner.launch());
        assertTrue(login instanceof X_Login);
        return AppRunner.signIn(login, mob, pin, psw);
    }

    @Test
    public void signInOpensHomeWithWelcome() throws Exception {
        Activity login = signIn("9000000001", "1111", "secret1");

        // The sync writes this text to the textView1 that the sign-in screen registered, and
        // stores home_call "1" for later launches.
        assertEquals("Welcome,\n", Y_SystemInfo.textView1.getText().toString());
        assertEquals("1", stored.getString("home_call", ""));
        // The sign-in screen finishes itself, and the next screen it started is the home screen,
        // whose grid has the account's six tiles.
        assertTrue(login.isFinishing());
        assertTrue(AppRunner.follow(login) instanceof X_Home);
        assertEquals(6, Y_SystemInfo.gridView.getAdapter().getCount());
    }

    @Test
    public void wrongPasswordLogsOut() throws Exception {
        // The service answers a wrong password with INVALIDLOGIN, and the log-out clears both the
        // stored mobile number and home_call.
        Activity login = signIn("9000000001", "1111", "wrong");

        assertTrue(AppRunner.follow(login) instanceof X_Login);
        assertEquals("", stored.getString("mob", ""));
        assertEquals("", stored.getString("home_call", ""));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("INVALIDLOGIN"));
    }

    @Test
    public void tokenExpiryAlertShowsAtHomeOnly() throws Exception {
        signIn("9000000004", "4444", "secret4");
        // On the sign-in screen the latest dialog is still the progress dialog, so no expiry alert
        // has shown there.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);

        // Clearing the list makes the next home launch call the service, which this time shows the
        // expiry alert.
        Y_SystemInfo.v_SHOWSERVICE = "";
        AppRunner.follow(AppRunner.launch());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("System Alert", shadowOf(alert).getTitle());
        assertTrue(shadowOf(alert).getMessage().toString().contains("Expiry"));
        assertTrue(shadowOf(alert).getMessage().toString().contains("Renew soon"));

        // an expiry text with no '#' is still shown
        AppRunner.reset();
        // reset clears only static fields, so home_call "1" from the first sign-in remains, and
        // this launch opens the home screen with the new account.
        stored.edit().putString("mob", "9000000005").putString("pin", "5555").putString("psw", "secret5").commit();
        AppRunner.follow(AppRunner.launch());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Renew soon"));
    }
}
