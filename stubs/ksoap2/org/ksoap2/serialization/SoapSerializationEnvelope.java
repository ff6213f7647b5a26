// Stand-in for ksoap2 (see org.ksoap2.SoapEnvelope): writes the request envelope and holds the reply.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** .NET style: the parameters are qualified by the method's namespace and carry no xsi:type. */
    public boolean dotNet;
    public final int version;
    public SoapObject bodyOut;
    public Object bodyIn;

    public SoapSerializationEnvelope(int version) { this.version = version; }

    public void setOutputSoapObject(SoapObject request) { bodyOut = request; }

    public Object getResponse() { return bodyIn; }

    public String toXml() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
                + "\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>");
        String tag = dotNet ? bodyOut.name : "n0:" + bodyOut.name;
        xml.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(bodyOut.namespace).append("\">");
        for (PropertyInfo p : bodyOut.properties) {
            xml.append('<').append(p.name);
            if (!dotNet) xml.append(" xsi:type=\"xsd:string\"");
            xml.append('>').append(escape(String.valueOf(p.value))).append("</").append(p.name).append('>');
        }
        return xml.append("</").append(tag).append("></soap:Body></soap:Envelope>").toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
