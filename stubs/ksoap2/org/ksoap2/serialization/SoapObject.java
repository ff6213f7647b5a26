// Stand-in for ksoap2 (see org.ksoap2.SoapEnvelope): the call's method element and its parameters.
package org.ksoap2.serialization;

import java.util.ArrayList;

public class SoapObject {
    public final String namespace;
    public final String name;
    public final ArrayList<PropertyInfo> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public void addProperty(PropertyInfo property) { properties.add(property); }
}
