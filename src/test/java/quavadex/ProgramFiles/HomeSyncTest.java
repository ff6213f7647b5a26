/*
 * Robolectric tests of the home screen's sync against a local test service on port 8089, started
 * from an accounts table. They check which tiles show, what the preferences store, what the
 * request sends, and how service errors, an absent or silent service, and stored ads are handled.
 * Each test begins with the static state cleared by AppRunner.reset and no recorded request. A
 * service that a test started is stopped after it.
 */
package quavadex.ProgramFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.os.Looper;


import com.sun.net.httpserver.HttpServer;

import institute.CheckHomeServer;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import quavadex.gridViewHelperClass.Home_Item;

@RunWith(RobolectricTestRunner.class)
public class HomeSyncTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences stored = app.getSharedPreferences("quavadex", 0);
    /**
     * This stays null when a test ran without the service, so stopService checks before stopping.
     */
    private HttpServer service;

    @Before
    public void freshStart() throws Exception {
        // Y_SystemInfo's static fields would otherwise carry a service list, error code or dialog
        // over from an earlier test.
        AppRunner.reset();
        CheckHomeServer.lastRequest = null;
    }

    @After
    public void stopService() {
        if (service != null) service.stop(0);
    }

    /**
     * Storing home_call "1" keeps X_Home from redirecting to sign-in. The stored credentials pick
     * the account that the service looks up, and with serviceRuns false nothing listens on the
     * port.
     */
    private Activity openHome(String mob, String pin, String psw, boolean serviceRuns) throws Exception {
        if (serviceRuns) service = CheckHomeServer.start(8089, "stubs/service/accounts.tsv");
        stored.edit().putString("home_call", "1").putString("mob", mob).putString("pin", pin).putString("psw", psw)
                .putString("sname", "Asha Rao").commit();
        return AppRunner.launch();
    }

    /**
     * Returns the grid's titles or codes in grid order. It also asserts that every tile has an
     * image, using the tile's code as the failure message.
     */
    private static List<String> tiles(boolean titles) {
        List<String> list = new ArrayList<>();
        for (Home_Item item : Y_SystemInfo.arr_gridArray) {
            list.add(titles ? item.title : item.code);
            assertNotNull(item.code, item.image);
        }
        return list;
    }

    @Test
    public void freshStartSyncsShowsTilesAndStoresSession() throws Exception {
        Activity home = openHome("9000000001", "1111", "secret1", true);

        assertTrue(home instanceof X_Home);
        assertEquals(List.of("Notifications", "Courses", "Videos", "Tests", "Results", "Accounts"), tiles(true));
        // Titles and codes line up by position, for example A with Notifications and Q with
        // Accounts.
        assertEquals(List.of("A", "U", "C", "S", "F", "Q"), tiles(false));
        assertEquals(6, Y_SystemInfo.gridView.getAdapter().getCount());
        assertEquals("Asha Rao", home.getActionBar().getTitle());
        assertEquals("A,U,C,S,F,Q", stored.getString("services", ""));
        assertEquals("NOERROR", stored.getString("errnum", ""));
        assertFalse(stored.getString("token", "").isEmpty());
        // The stored token must not appear in any logged message.
        for (ShadowLog.LogItem log : ShadowLog.getLogs())
            assertFalse(log.msg.contains(stored.getString("token", "")));
        assertFalse(Y_SystemInfo.progressDialog.isShowing());
        // A successful sync leaves the "quavadex_push" notification channel created.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("quavadex_push"));
        // the device details reach the service
        Map<String, String> sent = CheckHomeServer.lastRequest;
        // APPRESOURCES is the string built by GetMemoryUsage, and the version and package come
        // from setUp.
        assertTrue(sent.get("APPRESOURCES").contains("TOTALMEM"));
        assertEquals("1.0", sent.get("UserAppVersn"));
        assertEquals("quavadex.ProgramFiles", sent.get("pkgNM"));
        assertTrue(sent.containsKey("devID"));
    }

    @Test
    public void listInMemoryBuildsGridWithoutCall() throws Exception {
        // Both values are set in memory before launch. The assertions below expect no request to
        // reach the service and no alert to show.
        Y_SystemInfo.v_SHOWSERVICE = "A,E,U";
        Y_SystemInfo.v_ERRNUM = "NOERROR";
        openHome("9000000001", "1111", "secret1", true);

        assertNull(CheckHomeServer.lastRequest);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // a code with no tile is left out, and the later tiles keep their own icon and code
        assertEquals(List.of("Notifications", "Courses"), tiles(true));
        assertEquals(List.of("A", "U"), tiles(false));
    }

    @Test
    public void sessionInMemoryWithErrorLogsOutUnlessOnlyAccounts() throws Exception {
        // With FEESDUE and only Q (Accounts) in the list, the home screen stays, and follow finds
        // no new screen started.
        Y_SystemInfo.v_SHOWSERVICE = "Q";
        Y_SystemInfo.v_ERRNUM = "FEESDUE";
        Activity home = openHome("9000000002", "2222", "secret2", false);
        assertEquals(home, AppRunner.follow(home));
        assertEquals(List.of("Q"), tiles(false));

        // The same error with another tile in the list ends the session. home_call is cleared and
        // the toast names the code.
        Y_SystemInfo.v_SHOWSERVICE = "A,Q";
        Y_SystemInfo.v_ERRNUM = "EXPIRED";
        assertTrue(AppRunner.follow(AppRunner.launch()) instanceof X_Login);
        assertEquals("", stored.getString("home_call", ""));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("EXPIRED"));
    }

    @Test
    public void serverErrorShowsRestrictedListOrLogsOut() throws Exception {
        // The service answers this account with FEESDUE and the single service Q. Both are stored,
        // and only the Accounts tile shows.
        Activity home = openHome("9000000002", "2222", "secret2", true);
        assertEquals(home, AppRunner.follow(home));
        assertEquals(List.of("Accounts"), tiles(true));
        assertEquals("Q", stored.getString("actservices", ""));
        assertEquals("FEESDUE", stored.getString("errnum", ""));

        service.stop(0);
        AppRunner.reset();
        // After the reset, a fresh service on the same port answers this account with BLOCKED, and
        // the log-out clears the stored mobile number.
        assertTrue(AppRunner.follow(openHome("9000000003", "3333", "secret3", true)) instanceof X_Login);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("BLOCKED"));
        assertEquals("", stored.getString("mob", ""));
    }

    @Test
    public void noServiceGivesNoFreshNotice() throws Exception {
        // With nothing listening, the no_fresh toast shows, services_fetched is stored as "true",
        // and the dialog closes.
        openHome("9000000001", "1111", "secret1", false);

        assertEquals(app.getString(R.string.no_fresh), ShadowToast.getTextOfLatestToast());
        assertEquals("true", stored.getString("services_fetched", ""));
        assertFalse(Y_SystemInfo.progressDialog.isShowing());
    }

    @Test
    public void serviceThatNeverAnswersGivesNoNetworkAfterTwentySeconds() throws Exception {
        // The socket accepts connections but never answers. The dialog must still show after 19 s
        // of looper time and close at 20 s with the no_network toast.
        try (ServerSocket silent = new ServerSocket(8089)) {
            stored.edit().putString("home_call", "1").commit();
            Robolectric.buildActivity(X_Home.class).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
            assertTrue(Y_SystemInfo.progressDialog.isShowing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(Y_SystemInfo.progressDialog.isShowing());
            assertEquals(app.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void storedAdsMakeHeaderAndFooterTilesOnce() throws Exception {
        // A Base64 image stored as both the header and the footer ad.
        String png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP438AAAAQBAYDFKhhdAAAAAElFTkSuQmCC";
        stored.edit().putString("home_header_ads", png).putString("home_footer_ads", png).commit();
        openHome("9000000001", "1111", "secret1", true);
        // A second launch rebuilds the grid. The expected codes show the ad tiles appear once
        // each, not doubled.
        AppRunner.launch();

        // The header ad tile HH comes first and the footer tile HF comes last, and HH has an empty
        // title.
        assertEquals(List.of("HH", "A", "U", "C", "S", "F", "Q", "HF"), tiles(false));
        assertEquals("", Y_SystemInfo.arr_gridArray.get(0).title);
        assertEquals("HH,A,U,C,S,F,Q,HF", stored.getString("services", ""));

        // all nineteen services with both ads
        Y_SystemInfo.v_SHOWSERVICE = "A,U,C,G,H,R,T,M,N,S,F,V,K,I,J,Q,L,P,D";
        AppRunner.launch();
        // The nineteen service codes plus the two ad tiles give 21 tiles.
        assertEquals(21, Y_SystemInfo.gridView.getAdapter().getCount());
    }
}
