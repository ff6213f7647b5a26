// Stand-in for ksoap2 (see org.ksoap2.SoapEnvelope): a simple value that the service returned.
package org.ksoap2.serialization;

public class SoapPrimitive {
    private final String value;

    public SoapPrimitive(String value) { this.value = value; }

    @Override
    public String toString() { return value; }
}
