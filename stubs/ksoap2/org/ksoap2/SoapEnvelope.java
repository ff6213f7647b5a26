// Stand-in for the ksoap2 library, which no registry here serves: a small SOAP 1.1 client with
// only the members that quavadex.ApiFile.Async_Z1_Home calls.
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
}
