/*
 * Sign-in screen. A tap stores the trimmed mobile number, PIN and password in the "quavadex"
 * preferences, points the shared Y_SystemInfo state at this screen, and starts the home sync.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_Z1_Home;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

/** The sign-in screen: mobile number, PIN and password, checked by the service's home sync. */
public class X_Login extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x_login);
        findViewById(R.id.btn_sign_in).setOnClickListener(v -> {
            // commit writes synchronously, and it must finish before setUp, which reads mob, pin
            // and psw back from these same preferences.
            getSharedPreferences("quavadex", MODE_PRIVATE).edit()
                    .putString("mob", text(R.id.et_mobile))
                    .putString("pin", text(R.id.et_pin))
                    .putString("psw", text(R.id.et_password))
                    .commit();
            Y_SystemInfo.setUp(this);
            Y_SystemInfo.textView1 = findViewById(R.id.textView1);
            Y_SystemInfo.v_called_from = "fromLoginScreen";
            // HomeSyncTest shows that a service list left in memory lets the sync build the grid
            // without calling the service.
            Y_SystemInfo.v_SHOWSERVICE = "";
            new Async_Z1_Home();
        });
    }

    private String text(int id) {
        // Leading and trailing spaces are dropped, and an empty field gives "".
        return ((EditText) findViewById(id)).getText().toString().trim();
    }
}
