/*
 * Builds the home screen grid from a comma-separated list of service codes held in static fields
 * on Y_SystemInfo. When no list is cached, it first fetches one from a SOAP service. The
 * constructor either draws the grid from the cached list at once, or starts AsyncCallWS with a 20
 * second watchdog that cancels it. The background call sends user and device fields and stores the
 * raw reply. onPostExecute then parses the reply as JSON, copies its fields into Y_SystemInfo and
 * the shared preferences, and either updates the login view, calls setHomeView or logs out. All
 * state is shared through those statics, so order matters: FillAdsData must run before the ad
 * codes are merged, and the reply must be parsed before setHomeView reads v_SHOWSERVICE.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.R;
import quavadex.ProgramFiles.X_Home;
import quavadex.ProgramFiles.Y_SystemInfo;
import quavadex.gridViewHelperClass.Home_Grid;
import quavadex.gridViewHelperClass.Home_Item;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * An instance keeps no state of its own. Creating one starts the whole flow, and every value is
 * read from and written to Y_SystemInfo.
 */
public class Async_Z1_Home {
    public Async_Z1_Home() {
            // A non-empty cached service list skips the network call and draws the grid at once.
            // Passing true also lets setHomeView run its ERRNUM logout check against the cached
            // error code.
            if (Y_SystemInfo.v_SHOWSERVICE != null && (!Y_SystemInfo.v_SHOWSERVICE.isEmpty())
                    && (!Y_SystemInfo.v_SHOWSERVICE.equalsIgnoreCase("")))
            {
                setHomeView(true);
            }
            else
            {
                // AsyncTask runs onPreExecute on the UI thread first, which shows the progress
                // dialog, then doInBackground on a worker thread.
                AsyncCallWS task = new AsyncCallWS();
                task.execute();

                        // cancel the call if it has not finished within the timeout
                        final Handler handler = new Handler();
                        // The Handler is bound to the thread that built this object, so the check
                        // runs there after 20000 ms. If the task is then still pending or running,
                        // the dialog closes, the task is cancelled with interruption, and the
                        // no-network handler runs. Under AsyncTask rules a cancelled task does not
                        // get onPostExecute.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // getStatus gives PENDING, RUNNING or FINISHED, and toString
                                // yields the enum name. Only FINISHED skips the cancel. AsyncTask
                                // sets that status after onPostExecute returns.
                                String look_status = task.getStatus().toString();
                                if (!look_status.equalsIgnoreCase("FINISHED"))
                                {
                                    Y_SystemInfo.progressDialog.dismiss();
                                    task.cancel(true);
                                    Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                                }
                            }
                        }, 20000);
            }
    }

    /**
     * With is_sync true, an ERRNUM other than NOERROR calls CallLogOut unless the service list is
     * exactly "HH,Q,HF" or "Q". The method does not return after that call and still builds the
     * grid. The false path, used after an error reply on the home screen, skips the check. Any
     * exception is caught and printed, so a failure part way can leave arr_gridArray cleared or
     * partly filled with no new adapter set.
     */
    public void setHomeView(boolean is_sync) {
        try
        {
            if (is_sync)
            {
                if ( (!Y_SystemInfo.v_ERRNUM.equalsIgnoreCase("NOERROR")) && (!Y_SystemInfo.v_SHOWSERVICE.equalsIgnoreCase("HH,Q,HF")) && (!Y_SystemInfo.v_SHOWSERVICE.equalsIgnoreCase("Q")) )
                    new Y_SystemInfo().CallLogOut( Y_SystemInfo.v_ERRNUM );
            }

            // One slot per entry of the service list, indexed by position, sized once the list is
            // split below.
            Bitmap[] icons;
            // Cleared first so a repeated call replaces the tiles in the shared list instead of
            // adding a second set.
            Y_SystemInfo.arr_gridArray.clear();

            // The icon TypedArray and the title array are indexed in step. Code A uses index 0 of
            // both, U uses index 1, and so on up to D at index 18. Both resource arrays must keep
            // that order and hold at least 19 entries.
            Y_SystemInfo.arr_navMenuIcons = Y_SystemInfo.context.getResources().obtainTypedArray(R.array.home_drawer_icons);
            Y_SystemInfo.arr_navMenuTitle = Y_SystemInfo.context.getResources().getStringArray(R.array.home_menu_data);
            ArrayList<String> home_item_title = new ArrayList<>();
            ArrayList<String> home_item_desc = new ArrayList<>();
            ArrayList<String> home_item_value = new ArrayList<>();

            //fill ads
            new X_Home().FillAdsData();
            // FillAdsData runs first so the header and footer Base64 fields are current. HH goes
            // to the front and HF to the end of both lists. The contains checks stop repeated
            // calls from adding them twice. For example, "A,U" becomes "HH,A,U,HF" on the first
            // call and stays that way afterwards. onPostExecute runs the same merge, so a list it
            // has already merged is left unchanged here.
            if (Y_SystemInfo.v_HOME_HEADER_ADS_BASE64 != null && (!Y_SystemInfo.v_HOME_HEADER_ADS_BASE64.isEmpty()) && (!Y_SystemInfo.v_HOME_HEADER_ADS_BASE64.equalsIgnoreCase("")))
            {
                if (Y_SystemInfo.v_SHOWSERVICE != null && !Y_SystemInfo.v_SHOWSERVICE.contains("HH,"))
                    Y_SystemInfo.v_SHOWSERVICE = "HH,"+Y_SystemInfo.v_SHOWSERVICE;
                if (Y_SystemInfo.v_ACTSERVICE != null && !Y_SystemInfo.v_ACTSERVICE.contains("HH,"))
                    Y_SystemInfo.v_ACTSERVICE = "HH,"+Y_SystemInfo.v_ACTSERVICE;
            }
            if (Y_SystemInfo.v_HOME_FOOTER_ADS_BASE64 != null && (!Y_SystemInfo.v_HOME_FOOTER_ADS_BASE64.isEmpty()) && (!Y_SystemInfo.v_HOME_FOOTER_ADS_BASE64.equalsIgnoreCase("")))
            {
                if (Y_SystemInfo.v_SHOWSERVICE != null && !Y_SystemInfo.v_SHOWSERVICE.contains(",HF"))
                    Y_SystemInfo.v_SHOWSERVICE = Y_SystemInfo.v_SHOWSERVICE+",HF";
                if (Y_SystemInfo.v_ACTSERVICE != null && !Y_SystemInfo.v_ACTSERVICE.contains(",HF"))
                    Y_SystemInfo.v_ACTSERVICE = Y_SystemInfo.v_ACTSERVICE+",HF";
            }
            //fill services

            String[] service_codes = Y_SystemInfo.v_SHOWSERVICE.trim().split("\\s*,\\s*");
            // The outer trim and the split pattern strip spaces around every token, so " A , U "
            // gives "A" and "U". An empty list splits into one empty token, which matches no code
            // and so yields no tile.
            icons = new Bitmap[service_codes.length];
            // j counts the tiles made so far, which is also the next free slot in icons and in the
            // title lists.
            int j = 0;
            for (String cd : service_codes) {
                String tmp_cd = cd.trim();
                // The code is recorded for every token, and given back below when the token gets
                // no tile. j advances only for a tile, so icons[j], the titles and home_item_value
                // stay at the same position.
                home_item_value.add(tmp_cd);

                // HH and HF become image tiles only while the matching Base64 data is present.
                // Otherwise they match no branch below and get no tile.
                if (tmp_cd.equalsIgnoreCase("HH") && (Y_SystemInfo.v_HOME_HEADER_ADS_BASE64 != null) && (!Y_SystemInfo.v_HOME_HEADER_ADS_BASE64.isEmpty()) && (!Y_SystemInfo.v_HOME_HEADER_ADS_BASE64.equalsIgnoreCase("")))
                {
                    // A Base64 error throws and is caught at the end of the method. If the decoded
                    // bytes are not an image, decodeByteArray returns null and the tile carries a
                    // null icon. Ad tiles get empty title and subtitle strings.
                    byte[] decodedString = Base64.decode(Y_SystemInfo.v_HOME_HEADER_ADS_BASE64, Base64.DEFAULT);
                    icons[j] = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    home_item_title.add("");
                    home_item_desc.add("");

                }
                else if (tmp_cd.equalsIgnoreCase("HF") && (Y_SystemInfo.v_HOME_FOOTER_ADS_BASE64 != null) && (!Y_SystemInfo.v_HOME_FOOTER_ADS_BASE64.isEmpty()) && (!Y_SystemInfo.v_HOME_FOOTER_ADS_BASE64.equalsIgnoreCase("")))
                {
                    byte[] decodedString = Base64.decode(Y_SystemInfo.v_HOME_FOOTER_ADS_BASE64, Base64.DEFAULT);
                    icons[j] = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    home_item_title.add("");
                    home_item_desc.add("");

                }
                else
                {

                    // Each code picks a fixed array index and one subtitle field. Only A is
                    // compared with tmp_cd; the others use cd, which the trim and split have
                    // already stripped of spaces, so both give the same match. Lower-case codes
                    // also match because of equalsIgnoreCase.
                    if (tmp_cd.equalsIgnoreCase("A")) {
                        icons[j] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(), Y_SystemInfo.arr_navMenuIcons.getResourceId(0, -1));
                        home_item_title.add(Y_SystemInfo.arr_navMenuTitle[0]);
                        home_item_desc.add(Y_SystemInfo.v_updtSubTtlNOTIFICATION);
                    }
                    else if (cd.equalsIgnoreCase("U")) {
                        icons[j] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(), Y_SystemInfo.arr_navMenuIcons.getResourceId(1, -1));
                        home_item_title.add(Y_SystemInfo.arr_navMenuTitle[1]);
                        home_item_desc.add(Y_SystemInfo.v_updtSubTtlCOURSE);
                    }
                    else if (cd.equalsIgnoreCase("C")) {
                        icons[j] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(), Y_SystemInfo.arr_navMenuIcons.getResourceId(2, -1));
                        home_item_title.add(Y_SystemInfo.arr_navMenuTitle[2]);
                        home_item_desc.add(Y_SystemInfo.v_updtSubTtlVIDEO);
                    } else if (cd.equalsIgnoreCase("G")) {
                        icons[j] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(), Y_SystemInfo.arr_navMenuIcons.getResourceId(3, -1));
                        home_item_title.add(Y_SystemInfo.arr_navMenuTitle[3]);
                        home_item_desc.add(Y_SystemInfo.v_updtSubTtlENOT);
                    } else if (cd.equalsIgnoreCase("H")) {
                        icons[j] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(), Y_SystemInfo.arr_navMenuIcons.getResourceId(4, -1));
                        home_item_title.add(Y_SystemInfo.arr_navMenuTitle[4]);
                        home_item_desc.add(Y_SystemInfo.v_updtSubTtlEDOC);

                    }
                    else if (cd.equalsIgnoreCase("R")) {
                        // R reuses the same subtitle field as H, v_updtSubTtlEDOC, so both tiles
                        // show the same subtitle.
                        icons[j] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(), Y_SystemInfo.arr_navMenuIcons.getResourceId(5, -1));
                        home_item_title.add(Y_SystemInfo.arr_navMenuTitle[5]);
                        home_item_desc.add(Y_SystemInfo.v_updtSubTtlEDOC);

                    }
                    else if (cd.equalsIgnoreCase("T")) {
                        icons[j] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(), Y_SystemInfo.arr_navMenuIcons.getResourceId(6, -1));
                        home_item_title.add(Y_SystemInfo.arr_navMenuTitle[6]);
                        home_item_desc.add(Y_SystemInfo.v_updtSubTtlLIVECLASS);

                    }
                    else if (cd.equalsIgnoreCase("M")) {
                        icons[j] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(), Y_SystemInfo.arr_navMenuIcons.getResourceId(7, -1));
                        home_item_title.add(Y_SystemInfo.arr_navMenuTitle[7]);
                        home_item_desc.add(Y_SystemInfo.v_updtSubTtlASSIGNMENTS);

                    } else if (cd.equalsIgnoreCase("N")) {
                        icons[j] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(), Y_SystemInfo.arr_navMenuIcons.getResourceId(8, -1));
                        home_item_title.add(Y_SystemInfo.arr_navMenuTitle[8]);
                        home_item_desc.add(Y_SystemInfo.v_updtSubTtlDOUBT);
                    } else if (cd.equalsIgnoreCase("S")) {
                        icons[j] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(), Y_SystemInfo.arr_navMenuIcons.getResourceId(9, -1));
                        home_item_title.add(Y_SystemInfo.arr_navMenuTitle[9]);
                        home_item_desc.add(Y_SystemInfo.v_updtSubTtlTEST);
                    } else if (cd.equalsIgnoreCase("F")) {
                        icons[j] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(), Y_SystemInfo.arr_navMenuIcons.getResourceId(10, -1));
                        home_item_title.add(Y_SystemInfo.arr_navMenuTitle[10]);
                        home_item_desc.add(Y_SystemInfo.v_updtSubTtlRESULT);
                    } else if (cd.equalsIgnoreCase("V")) {
                        icons[j] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(), Y_SystemInfo.arr_navMenuIcons.getResourceId(11, -1));
                        home_item_title.add(Y_SystemInfo.arr_navMenuTitle[11]);
                        home_item_desc.add(Y_SystemInfo.v_updtSubTtlLSCORE);
                    } else if (cd.equalsIgnoreCase("K")) {
                        icons[j] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(), Y_SystemInfo.arr_navMenuIcons.getResourceId(12, -1));
                        home_item_title.add(Y_SystemInfo.arr_navMenuTitle[12]);
                        home_item_desc.add(Y_SystemInfo.v_updtSubTtlHELPDESK);
                    } else if (cd.equalsIgnoreCase("I")) {
                        icons[j] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(), Y_SystemInfo.arr_navMenuIcons.getResourceId(13, -1));
                        home_item_title.add(Y_SystemInfo.arr_navMenuTitle[13]);
                        home_item_desc.add(Y_SystemInfo.v_updtSubTtlFEEDBACK);
                    } else if (cd.equalsIgnoreCase("J")) {
                        icons[j] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(), Y_SystemInfo.arr_navMenuIcons.getResourceId(14, -1));
                        home_item_title.add(Y_SystemInfo.arr_navMenuTitle[14]);
                        home_item_desc.add(Y_SystemInfo.v_updtSubTtlPROFILE);
                    } else if (cd.equalsIgnoreCase("Q")) {
                        icons[j] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(), Y_SystemInfo.arr_navMenuIcons.getResourceId(15, -1));
                        home_item_title.add(Y_SystemInfo.arr_navMenuTitle[15]);
                        home_item_desc.add(Y_SystemInfo.v_updtSubTtlACCOUNTS);
                    } else if (cd.equalsIgnoreCase("L")) {
                        icons[j] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(), Y_SystemInfo.arr_navMenuIcons.getResourceId(16, -1));
                        home_item_title.add(Y_SystemInfo.arr_navMenuTitle[16]);
                        home_item_desc.add(Y_SystemInfo.v_updtSubTtlAPPLICATION);
                    } else if (cd.equalsIgnoreCase("P")) {
                        icons[j] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(), Y_SystemInfo.arr_navMenuIcons.getResourceId(17, -1));
                        home_item_title.add(Y_SystemInfo.arr_navMenuTitle[17]);
                        home_item_desc.add(Y_SystemInfo.v_updtSubTtlPACKAGE);
                    }
                    // live session
                    else if (cd.equalsIgnoreCase("D")) {
                        // D is the last mapped code and uses index 18. A new code needs its own
                        // branch and a matching entry in both resource arrays.
                        icons[j] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(), Y_SystemInfo.arr_navMenuIcons.getResourceId(18, -1));
                        home_item_title.add(Y_SystemInfo.arr_navMenuTitle[18]);
                        home_item_desc.add(Y_SystemInfo.v_updtSubTtlLiveSession);
                    }

                }
                // A tile was made exactly when the title list grew past j. Take "HH,A,X" with no
                // header data. HH adds no title; size 0 is not above 0, so its value at index 0 is
                // removed. A adds a title at index 0 and j becomes 1. X adds nothing; size 1 is
                // not above 1, so the value at index 1 is removed. The result is one tile, A.
                // Duplicate codes give duplicate tiles.
                if (home_item_title.size() > j)
                    j=j+1;
                else
                    home_item_value.remove(j);
            }

            // Here the three lists have the same length, so index i takes one tile's parts. icons
            // is sized for every code, and its slots beyond the tile count stay null and are not
            // read.
            for (int i = 0; i < home_item_title.size(); i++) {
                Y_SystemInfo.arr_gridArray.add(new Home_Item(icons[i], home_item_title.get(i), home_item_desc.get(i),home_item_value.get(i)));
            }
            // A fresh adapter over the shared list is set on the shared GridView each time, using
            // the x_row_home row layout.
            Home_Grid adapter = new Home_Grid(Y_SystemInfo.context, R.layout.x_row_home, Y_SystemInfo.arr_gridArray);
            Y_SystemInfo.gridView.setAdapter(adapter);

            // v_sname is compared with the text "null", so a name stored as that literal keeps the
            // current action bar title.
            if(!(Y_SystemInfo.v_sname.equalsIgnoreCase("null")))
            {
                Y_SystemInfo.constant_data_file.set_ActionBar(Y_SystemInfo.v_sname,"");
            }

            // Push notifications start only when v_LABMODE is "OFF". onPostExecute sets that value
            // on a NOERROR reply.
            if (Y_SystemInfo.v_LABMODE.equalsIgnoreCase("OFF"))
            {
                Y_SystemInfo.constant_data_file.startPushNotification();
            }

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Makes one SOAP call off the UI thread. The reply text is passed on through the static
     * v_response_home. The String result only signals success, as "true", or failure, as null.
     */
    private class AsyncCallWS extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

            try {
                // A failure to show the dialog is printed, and the call still goes ahead.
                Y_SystemInfo.progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {

            try
            {
                // The method name and the SOAP action below are both looked up with the same key,
                // so the two must stay matched.
                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME("CheckHome_20719"));

                // The seven fixed fields are always sent in this order: mob, cid, mid, pin, psw,
                // devID, UserAppVersn. The optional fields further down follow them only when they
                // have values.
                PropertyInfo pi_mob = new PropertyInfo();
                pi_mob.setName("mob");
                pi_mob.setValue(Y_SystemInfo.v_mob_no);
                pi_mob.setType(double.class);
                request.addProperty(pi_mob);

                PropertyInfo pi_cid = new PropertyInfo();
                pi_cid.setName("cid");
                pi_cid.setValue(Y_SystemInfo.v_cid);
                pi_cid.setType(double.class);
                request.addProperty(pi_cid);

                PropertyInfo pi_mid = new PropertyInfo();
                pi_mid.setName("mid");
                pi_mid.setValue(Y_SystemInfo.v_mid);
                pi_mid.setType(double.class);
                request.addProperty(pi_mid);

                PropertyInfo pi_pin = new PropertyInfo();
                pi_pin.setName("pin");
                pi_pin.setValue(Y_SystemInfo.v_pin);
                pi_pin.setType(double.class);
                request.addProperty(pi_pin);

                PropertyInfo pi_psw = new PropertyInfo();
                pi_psw.setName("psw");
                pi_psw.setValue(Y_SystemInfo.v_pass);
                pi_psw.setType(double.class);
                request.addProperty(pi_psw);

                PropertyInfo pi_devID = new PropertyInfo();
                pi_devID.setName("devID");
                // The "" + makes a null devID, or a null app version below, go out as the text
                // "null" instead of a null value.
                pi_devID.setValue(""+ Y_SystemInfo.v_devID);
                pi_devID.setType(double.class);
                request.addProperty(pi_devID);

                PropertyInfo pi_UserAppVersn = new PropertyInfo();
                pi_UserAppVersn.setName("UserAppVersn");
                pi_UserAppVersn.setValue(""+ Y_SystemInfo.v_appVersion);
                pi_UserAppVersn.setType(double.class);
                request.addProperty(pi_UserAppVersn);

                // send memory details to api
                String memory_usage = "";
                try
                {
                    // Memory usage is optional. A failure is printed and leaves the empty default,
                    // so APPRESOURCES is then left out. It is the only property typed as
                    // String.class.
                    memory_usage = new Y_SystemInfo().GetMemoryUsage(Y_SystemInfo.context);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                if(memory_usage != null && !memory_usage.isEmpty() && !memory_usage.equalsIgnoreCase(""))
                {
                    PropertyInfo pi_APPRESOURCES = new PropertyInfo();
                    pi_APPRESOURCES.setName("APPRESOURCES");
                    pi_APPRESOURCES.setValue(memory_usage);
                    pi_APPRESOURCES.setType(String.class);
                    request.addProperty(pi_APPRESOURCES);
                }

                // send package name
                if (Y_SystemInfo.v_package_name.isEmpty() || Y_SystemInfo.v_package_name == null || Y_SystemInfo.v_package_name.equalsIgnoreCase("") )
                {

                }
                else
                {
                    // pkgNM, USRFLD and SERVERIP are each added only when the matching static
                    // field holds a non-empty value.
                    PropertyInfo pi_pkgNM = new PropertyInfo();
                    pi_pkgNM.setName("pkgNM");
                    pi_pkgNM.setValue(Y_SystemInfo.v_package_name);
                    pi_pkgNM.setType(double.class);
                    request.addProperty(pi_pkgNM);
                }

                // send USRFLD value
                if (Y_SystemInfo.v_USRFLD.isEmpty() || Y_SystemInfo.v_USRFLD == null || Y_SystemInfo.v_USRFLD.equalsIgnoreCase("") )
                {

                }
                else
                {
                    PropertyInfo pi_USRFLD = new PropertyInfo();
                    pi_USRFLD.setName("USRFLD");
                    pi_USRFLD.setValue(Y_SystemInfo.v_USRFLD);
                    pi_USRFLD.setType(double.class);
                    request.addProperty(pi_USRFLD);
                }


                // pass server ip address
                if (Y_SystemInfo.v_SERVERIP.isEmpty() || Y_SystemInfo.v_SERVERIP == null || Y_SystemInfo.v_SERVERIP.equalsIgnoreCase("") )
                {

                }
                else
                {
                    PropertyInfo pi_SERVERIP = new PropertyInfo();
                    pi_SERVERIP.setName("SERVERIP");
                    pi_SERVERIP.setValue(Y_SystemInfo.v_SERVERIP);
                    pi_SERVERIP.setType(double.class);
                    request.addProperty(pi_SERVERIP);
                }


                // The request uses a SOAP 1.1 envelope. The dotNet flag switches ksoap2 to its
                // .NET-style encoding.
                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                soapEnvelope.dotNet = true;
                soapEnvelope.setOutputSoapObject(request);

                // The endpoint comes from api_file. transport.call blocks this worker thread until
                // a reply or an error arrives.
                HttpTransportSE transport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());

                transport.call(Y_SystemInfo.api_file.getSOAP_ACTION("CheckHome_20719"), soapEnvelope);
                // The reply must be a single primitive value, here JSON text. Any other shape
                // throws ClassCastException, which the catch below turns into a null result.
                SoapPrimitive response = (SoapPrimitive) soapEnvelope.getResponse();
                Y_SystemInfo.v_response_home = response.toString();
                Log.d("Async_Z1_Home", "CheckHome_20719 reply received");

                // "true" only means a reply arrived. Its content, including any error code, is
                // checked in onPostExecute.
                return "true";
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // null makes onPostExecute show the no_fresh_toast message.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {

            try {

                // Cleared before parsing so that a reply without ZOOMCREDENTIALS leads to an empty
                // stored value instead of the value from an earlier call.
                Y_SystemInfo.v_ZOOMCREDENTIALS = "";



                // After the toast, a failed call falls through to the ad merge and the preference
                // write below. These use the values already in memory, and setHomeView is not
                // called.
                if (result == null) {

                    Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);

                } else {
                    // The reply must be an object whose CheckHome_20719 key holds an array, and
                    // only its first element is read. A missing key or an empty array throws
                    // JSONException. That is caught at the end, so the preference write and the
                    // final dismiss are skipped.
                    JSONObject jsonObject = new JSONObject(Y_SystemInfo.v_response_home);
                    JSONArray jsonArray = jsonObject.getJSONArray("CheckHome_20719");
                    JSONObject jsonObjectm = jsonArray.getJSONObject(0);
                    String errnum = jsonObjectm.getString("ERRNUM");
                    // NOERROR, ignoring case, updates the session and builds the view. Any other
                    // code goes to the branch that clears the session fields.
                    if (errnum.equalsIgnoreCase("NOERROR")) {
                        Y_SystemInfo.v_ver_msg = jsonObjectm.getString("VERMSG");
                        // Setting "OFF" here lets setHomeView start push notifications.
                        Y_SystemInfo.v_LABMODE = "OFF";
                        //update services type
                        Y_SystemInfo.v_SHOWSERVICE = jsonObjectm.getString("SHOWSERVICE");
                        // ACTSERVICE, LRNSCOREURL and ASSIGNMENTURL replace the stored value only
                        // when the reply holds a non-empty one. An empty or missing field keeps
                        // the earlier value.
                        if (jsonObjectm.has("ACTSERVICE"))
                        {
                            if (jsonObjectm.getString("ACTSERVICE") != null && (!jsonObjectm.getString("ACTSERVICE").equalsIgnoreCase(""))&&
                                    (!jsonObjectm.getString("ACTSERVICE").isEmpty()))
                                Y_SystemInfo.v_ACTSERVICE = jsonObjectm.getString("ACTSERVICE");
                        }

                        // receive lrnscoreurl
                        if (jsonObjectm.has("LRNSCOREURL"))
                        {
                            if (jsonObjectm.getString("LRNSCOREURL") != null && (!jsonObjectm.getString("LRNSCOREURL").equalsIgnoreCase(""))&&
                                    (!jsonObjectm.getString("LRNSCOREURL").isEmpty()))
                                Y_SystemInfo.v_LRNSCOREURL = jsonObjectm.getString("LRNSCOREURL");
                        }

                        // assignment url
                        if (jsonObjectm.has("ASSIGNMENTURL"))
                        {
                            if (jsonObjectm.getString("ASSIGNMENTURL") != null && (!jsonObjectm.getString("ASSIGNMENTURL").equalsIgnoreCase(""))&&
                                    (!jsonObjectm.getString("ASSIGNMENTURL").isEmpty()))
                                Y_SystemInfo.v_ASSIGNMENTURL = jsonObjectm.getString("ASSIGNMENTURL");
                        }

                        // zoom credentials
                        if (jsonObjectm.has("ZOOMCREDENTIALS"))
                        {
                            // Copied as given, even when empty. With the key absent, the value
                            // cleared at the top of this method stays.
                            Y_SystemInfo.v_ZOOMCREDENTIALS = jsonObjectm.getString("ZOOMCREDENTIALS");
                        }

                        //set token and other details
                        Y_SystemInfo.v_TOKEN = jsonObjectm.getString("TOKEN");
                        // TOKEN and MODID are read without a has check. If either is missing,
                        // getString throws JSONException and the rest of this handler is skipped.
                        Y_SystemInfo.v_mod_id = jsonObjectm.getString("MODID");
                        // TKALL, PAYURL, PROFILEUPDATEURL, BRID, C1N, C3N and FLD are copied only
                        // when present. Otherwise the previous values stay.
                        if (jsonObjectm.has("TKALL"))
                            Y_SystemInfo.v_TKALL = jsonObjectm.getString("TKALL");
                        if (jsonObjectm.has("PAYURL"))
                            Y_SystemInfo.profilePayUrl = jsonObjectm.getString("PAYURL");

                        // profile update link
                        if (jsonObjectm.has("PROFILEUPDATEURL"))
                            Y_SystemInfo.profileUpdateUrl = jsonObjectm.getString("PROFILEUPDATEURL");


                        if (jsonObjectm.has("BRID"))
                            Y_SystemInfo.v_BRID = jsonObjectm.getString("BRID");

                        if (jsonObjectm.has("C1N"))
                            Y_SystemInfo.v_C1N = jsonObjectm.getString("C1N");

                        if (jsonObjectm.has("C3N"))
                            Y_SystemInfo.v_C3N = jsonObjectm.getString("C3N");

                        if (jsonObjectm.has("FLD"))
                            Y_SystemInfo.v_FLD = jsonObjectm.getString("FLD");
                        // token expiry alert on home screen
                        if (jsonObjectm.has("TKNEXPDT") && jsonObjectm.getString("TKNEXPDT") != null && (!jsonObjectm.getString("TKNEXPDT").equalsIgnoreCase(""))&&
                                (!jsonObjectm.getString("TKNEXPDT").isEmpty()) && (!jsonObjectm.getString("TKNEXPDT").equalsIgnoreCase("null")))
                        {
                            // Stored only when the value is non-empty and not the text "null".
                            // Otherwise v_TKNEXPDT keeps its earlier value.
                            Y_SystemInfo.v_TKNEXPDT = jsonObjectm.getString("TKNEXPDT");
                            if (Y_SystemInfo.v_TKNEXPDT != null && (!Y_SystemInfo.v_TKNEXPDT.isEmpty()) && (!Y_SystemInfo.v_TKNEXPDT.equalsIgnoreCase("")))
                            {
                                //call show alert here
                                Y_SystemInfo s = new Y_SystemInfo();
                                // TKNEXPDT is "title#message". Example: "Expiry#Renew soon" gives
                                // title "Expiry" and message "Renew soon"; with no '#' the whole
                                // text is the title and the message is empty. SHOWTOKENALERT
                                // takes the message before the title.
                                String alrt_ttl = Y_SystemInfo.v_TKNEXPDT.split("#")[0];
                                String alrt_msg = (Y_SystemInfo.v_TKNEXPDT + "#").split("#", -1)[1];
                                // The alert is shown only when the call came from the home screen.
                                // From the login screen the value is just stored.
                                if(Y_SystemInfo.v_called_from.equalsIgnoreCase("fromHomeScreen") ){
                                    s.SHOWTOKENALERT("System Alert", alrt_msg, alrt_ttl);
                                }

                            }
                        }
                        //checking for error num
                        if (jsonObjectm.has("ERRNUM") && (!jsonObjectm.getString("ERRNUM").equalsIgnoreCase("")) && (!jsonObjectm.getString("ERRNUM").isEmpty()) && jsonObjectm.getString("ERRNUM") != null)
                        {
                            // In this branch ERRNUM already equals NOERROR, ignoring case. Storing
                            // it lets setHomeView(true) skip its logout check.
                            Y_SystemInfo.v_ERRNUM = jsonObjectm.getString("ERRNUM");
                        }
                        //check if it is called from loginPage or Home screen
                        if (Y_SystemInfo.v_called_from.equalsIgnoreCase("fromLoginScreen"))
                        {
                            //set view and call methods
                            new X_Home().reset_val_mdl(Y_SystemInfo.context);

                            // From the login screen, only the module values, the greeting and the
                            // app name are set here. The grid is not built. When v_CNAME is empty
                            // it falls back to the stored "appNM" preference.
                            Y_SystemInfo.textView1.setText("Welcome,\n" + Y_SystemInfo.v_sname);
                            if(Y_SystemInfo.v_CNAME == null || Y_SystemInfo.v_CNAME.length() == 0)
                                Y_SystemInfo.v_CNAME = Y_SystemInfo.sharedPreferences.getString("appNM","");
                        }
                        else
                        {
                            // From any other caller the grid is rebuilt, and is_sync true applies
                            // the ERRNUM check.
                            setHomeView(true);
                        }


                    } else {
                        // An error reply first clears the session fields. What is written to the
                        // preferences later therefore holds no token or module id, and holds
                        // services only if the reply gives them back below.
                        Y_SystemInfo.v_SHOWSERVICE = "";
                        Y_SystemInfo.v_ACTSERVICE = "";
                        Y_SystemInfo.v_mod_id = "";
                        Y_SystemInfo.profilePayUrl = "";
                        Y_SystemInfo.profileUpdateUrl = "";
                        Y_SystemInfo.v_ver_msg = "";
                        Y_SystemInfo.v_mid = "";
                        Y_SystemInfo.v_LOGEXPDT = "";
                        Y_SystemInfo.v_ERRNUM = "";
                        Y_SystemInfo.v_TOKEN = "";
                        Y_SystemInfo.v_TKALL = "";
                        Y_SystemInfo.v_BRID = "";
                        Y_SystemInfo.v_C1N = "";
                        Y_SystemInfo.v_C3N = "";
                        Y_SystemInfo.v_FLD = "";
                        Y_SystemInfo.v_TKNEXPDT = "";

                        //checking for error num
                        if ((!jsonObjectm.getString("ERRNUM").equalsIgnoreCase("")) && (!jsonObjectm.getString("ERRNUM").isEmpty()) && jsonObjectm.getString("ERRNUM") != null) {
                            // The reply's error code is kept so CallLogOut and the stored "errnum"
                            // preference receive it.
                            Y_SystemInfo.v_ERRNUM = jsonObjectm.getString("ERRNUM");
                            // session management on token expiry
                            Y_SystemInfo s = new Y_SystemInfo();
                            // From the home screen the user can stay. The reply's own SHOWSERVICE
                            // and ACTSERVICE are taken when they are non-empty and not "null".
                            // When the ACTSERVICE key is present and v_ACTSERVICE is still empty,
                            // the user is logged out. Without that key, the grid is built from
                            // whatever list is left. From any other screen, an error code always
                            // logs out.
                            if(Y_SystemInfo.v_called_from.equalsIgnoreCase("fromHomeScreen") )
                            {
                                if (jsonObjectm.has("SHOWSERVICE") && jsonObjectm.getString("SHOWSERVICE") != null && (!jsonObjectm.getString("SHOWSERVICE").equalsIgnoreCase(""))&&
                                        (!jsonObjectm.getString("SHOWSERVICE").isEmpty()) && (!jsonObjectm.getString("SHOWSERVICE").equalsIgnoreCase("null")) )
                                {
                                    Y_SystemInfo.v_SHOWSERVICE = jsonObjectm.getString("SHOWSERVICE");
                                }
                                if (jsonObjectm.has("ACTSERVICE"))
                                {

                                    if (jsonObjectm.getString("ACTSERVICE") != null && (!jsonObjectm.getString("ACTSERVICE").equalsIgnoreCase(""))&&
                                            (!jsonObjectm.getString("ACTSERVICE").isEmpty()) && (!jsonObjectm.getString("ACTSERVICE").equalsIgnoreCase("null")))
                                    {
                                        Y_SystemInfo.v_ACTSERVICE = jsonObjectm.getString("ACTSERVICE");
                                    }

                                    //if status is still empty then call logout
                                    if(Y_SystemInfo.v_ACTSERVICE.isEmpty() || Y_SystemInfo.v_ACTSERVICE.equalsIgnoreCase("") ||Y_SystemInfo.v_ACTSERVICE == null)
                                    {
                                        // The dialog is closed before logging out. The return
                                        // skips the ad merge and the preference write.
                                        Y_SystemInfo.progressDialog.dismiss();
                                        s.CallLogOut( Y_SystemInfo.v_ERRNUM );
                                        return;
                                    }

                                    //check if token is about to expire
                                    if (jsonObjectm.has("TKNEXPDT") && jsonObjectm.getString("TKNEXPDT") != null && (!jsonObjectm.getString("TKNEXPDT").equalsIgnoreCase(""))&&
                                            (!jsonObjectm.getString("TKNEXPDT").isEmpty()) && (!jsonObjectm.getString("TKNEXPDT").equalsIgnoreCase("null")))
                                    {
                                        // Same "title#message" handling as in the NOERROR branch.
                                        // The outer home-screen check already holds here, so the
                                        // alert is always shown once the value is kept.
                                        Y_SystemInfo.v_TKNEXPDT = jsonObjectm.getString("TKNEXPDT");
                                        if (Y_SystemInfo.v_TKNEXPDT != null && (!Y_SystemInfo.v_TKNEXPDT.isEmpty()) && (!Y_SystemInfo.v_TKNEXPDT.equalsIgnoreCase("")))
                                        {
                                            //call show alert here
                                            String alrt_ttl = Y_SystemInfo.v_TKNEXPDT.split("#")[0];
                                            String alrt_msg = (Y_SystemInfo.v_TKNEXPDT + "#").split("#", -1)[1];

                                            if(Y_SystemInfo.v_called_from.equalsIgnoreCase("fromHomeScreen") ){
                                                s.SHOWTOKENALERT("System Alert", alrt_msg, alrt_ttl);
                                            }

                                        }
                                    }
                                }

                                //set action bar and setup menus
                                setHomeView(false);
                            }
                            else
                            {
                                // exit application and ask for login
                                Y_SystemInfo.progressDialog.dismiss();
                                // Logging out from a non-home caller also returns early, so
                                // nothing from this reply is written to the preferences.
                                s.CallLogOut( Y_SystemInfo.v_ERRNUM );
                                return;
                            }
                        }
                        else
                        {
                            // An empty ERRNUM closes the dialog and returns before the ads merge
                            // and the preference write.
                            Y_SystemInfo.progressDialog.dismiss();
                            return;
                        }

                    }
                }

                // Reached after success, after the home-screen error path and after a failed call.
                // FillAdsData refreshes the ad data, and the same HH and HF merge runs so the
                // stored lists include the ad codes. The contains checks stop a list already
                // merged by setHomeView from being changed again.
                new X_Home().FillAdsData();

                // header and footer ads
                if (Y_SystemInfo.v_HOME_HEADER_ADS_BASE64 != null && (!Y_SystemInfo.v_HOME_HEADER_ADS_BASE64.isEmpty()) && (!Y_SystemInfo.v_HOME_HEADER_ADS_BASE64.equalsIgnoreCase("")))
                {
                    if (Y_SystemInfo.v_SHOWSERVICE != null && !Y_SystemInfo.v_SHOWSERVICE.contains("HH,"))
                        Y_SystemInfo.v_SHOWSERVICE = "HH,"+Y_SystemInfo.v_SHOWSERVICE;
                    if (Y_SystemInfo.v_ACTSERVICE != null && !Y_SystemInfo.v_ACTSERVICE.contains("HH,"))
                        Y_SystemInfo.v_ACTSERVICE = "HH,"+Y_SystemInfo.v_ACTSERVICE;
                }
                if (Y_SystemInfo.v_HOME_FOOTER_ADS_BASE64 != null && (!Y_SystemInfo.v_HOME_FOOTER_ADS_BASE64.isEmpty()) && (!Y_SystemInfo.v_HOME_FOOTER_ADS_BASE64.equalsIgnoreCase("")))
                {
                    if (Y_SystemInfo.v_SHOWSERVICE != null && !Y_SystemInfo.v_SHOWSERVICE.contains(",HF"))
                        Y_SystemInfo.v_SHOWSERVICE = Y_SystemInfo.v_SHOWSERVICE+",HF";
                    if (Y_SystemInfo.v_ACTSERVICE != null && !Y_SystemInfo.v_ACTSERVICE.contains(",HF"))
                        Y_SystemInfo.v_ACTSERVICE = Y_SystemInfo.v_ACTSERVICE+",HF";
                }

                //Store data into local SharedPreferences
                SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                // home_call is written only for a call from the login screen. Otherwise any
                // earlier value is left as it is.
                if (Y_SystemInfo.v_called_from.equalsIgnoreCase("fromLoginScreen")) {
                    editor.putString("home_call", "1");
                }
                // Values are written as they stand in memory after the branches above. Fields
                // built with "" + turn a null into the text "null", while the rest are passed
                // unchanged.
                editor.putString("modid", Y_SystemInfo.v_mod_id);
                editor.putString("services", Y_SystemInfo.v_SHOWSERVICE);
                // services_fetched is set to "true" even after a failed call, since that path also
                // reaches this write.
                editor.putString("services_fetched", "true");
                editor.putString("type", "" + Y_SystemInfo.v_user_typ);
                editor.putString("type_msg", "" + Y_SystemInfo.v_type_msg);
                editor.putString("logexpdt", "" + Y_SystemInfo.v_LOGEXPDT);
                editor.putString("actservices", Y_SystemInfo.v_ACTSERVICE);
                editor.putString("payurl", Y_SystemInfo.profilePayUrl);
                // profile update url
                editor.putString("profileupdateurl", Y_SystemInfo.profileUpdateUrl);
                editor.putString("errnum", "" + Y_SystemInfo.v_ERRNUM);
                editor.putString("token", "" + Y_SystemInfo.v_TOKEN);
                editor.putString("tkall", "" + Y_SystemInfo.v_TKALL);
                editor.putString("ZOOMCREDENTIALS", "" + Y_SystemInfo.v_ZOOMCREDENTIALS);

                editor.putString("BRID", "" + Y_SystemInfo.v_BRID);
                editor.putString("C1N", "" + Y_SystemInfo.v_C1N);
                editor.putString("C3N", "" + Y_SystemInfo.v_C3N);
                editor.putString("FLD", "" + Y_SystemInfo.v_FLD);

                // token expiry date
                editor.putString("TKNEXPDT", "" + Y_SystemInfo.v_TKNEXPDT);

                // commit writes at once on the UI thread, before the dialog is closed below.
                editor.commit();



                // Normal end of the sync. The early returns above close the dialog themselves.
                Y_SystemInfo.progressDialog.dismiss();
            }
            catch (JSONException e)
            {
                // Only JSON errors are caught and printed here. On such an error the preferences
                // are not written and the dialog is not dismissed by this method.
                e.printStackTrace();
            }
        }
    }

}
