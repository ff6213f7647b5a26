package quavadex.ApiFile;

import quavadex.ProgramFiles.R;
import quavadex.ProgramFiles.Y_SystemInfo;

/** Where and how the institute's SOAP web service is called. */
public class Api_File {
    public String getNAMESPACE() {
        return "http://tempuri.org/";
    }

    public String getMETHOD_NAME(String method) {
        return method;
    }

    public String getURL() {
        return Y_SystemInfo.context.getString(R.string.service_url);
    }

    public String getSOAP_ACTION(String method) {
        return getNAMESPACE() + method;
    }
}
