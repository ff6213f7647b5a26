// Stand-in for ksoap2 (see org.ksoap2.SoapEnvelope): writes the request envelope and holds the reply.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** Set by the app; only the .NET style (parameters in the method's namespace, no xsi:type) is written. */
    public boolean dotNet;
    public final int version;
    public SoapObject bodyOut;
    public Object bodyIn;

    public SoapSerializationEnvelope(int version) { this.version = version; }

    public void setOutputSoapObject(SoapObject request) { bodyOut = request; }

    public Object getResponse() { return bodyIn; }

    public String toXml() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
                + "\"><soap:Body><" + bodyOut.name + " xmlns=\"" + bodyOut.namespace + "\">");
        for (PropertyInfo p : bodyOut.properties)
            xml.append('<').append(p.name).append('>').append(escape(String.valueOf(p.value))).append("</").append(p.name).append('>');
        return xml.append("</").append(bodyOut.name).append("></soap:Body></soap:Envelope>").toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
