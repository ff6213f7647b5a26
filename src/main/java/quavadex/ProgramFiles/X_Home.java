package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_Z1_Home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** The home screen and the app's launcher: the grid of the services that the institute offers. */
public class X_Home extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!getSharedPreferences("quavadex", MODE_PRIVATE).getString("home_call", "").equals("1")) {
            startActivity(new Intent(this, X_Login.class));
            finish();
            return;
        }
        setContentView(R.layout.x_home);
        Y_SystemInfo.setUp(this);
        Y_SystemInfo.gridView = findViewById(R.id.gridView1);
        Y_SystemInfo.v_called_from = "fromHomeScreen";
        new Async_Z1_Home();
    }

    /** Reads the stored header and footer ad images (Base64). */
    public void FillAdsData() {
        Y_SystemInfo.v_HOME_HEADER_ADS_BASE64 = Y_SystemInfo.sharedPreferences.getString("home_header_ads", "");
        Y_SystemInfo.v_HOME_FOOTER_ADS_BASE64 = Y_SystemInfo.sharedPreferences.getString("home_footer_ads", "");
    }

    /** After a sign-in: opens the home screen from the given screen and closes that screen. */
    public void reset_val_mdl(Context context) {
        context.startActivity(new Intent(context, X_Home.class));
        ((Activity) context).finish();
    }
}
