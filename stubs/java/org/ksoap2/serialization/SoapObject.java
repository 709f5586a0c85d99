/*
 * Stand-in for the ksoap2 library's SoapObject: a named element with ordered properties, each a
 * String or a nested SoapObject. toString() gives Name{key=value; key=value; }.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

    private final String namespace;
    private final String name;
    private final List<String> keys = new ArrayList<String>();
    private final List<Object> values = new ArrayList<Object>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String key, Object value) {
        keys.add(key);
        values.add(value);
        return this;
    }

    public Object getProperty(int index) {
        return values.get(index);
    }

    public int getPropertyCount() {
        return values.size();
    }

    public String getPropertyName(int index) {
        return keys.get(index);
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name).append('{');
        for (int i = 0; i < keys.size(); i++) {
            sb.append(keys.get(i)).append('=').append(values.get(i)).append("; ");
        }
        return sb.append('}').toString();
    }
}
