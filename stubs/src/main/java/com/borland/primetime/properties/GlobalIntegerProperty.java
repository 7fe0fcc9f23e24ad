// A plain stand-in for the host IDE's OpenTools API: only what the plug-ins call.
package com.borland.primetime.properties;

public class GlobalIntegerProperty extends GlobalProperty {
    public GlobalIntegerProperty(String category, String name, int defaultValue) {
        super(category, name, Integer.toString(defaultValue));
    }

    public int getInteger() {
        return Integer.parseInt(getValue());
    }

    public void setInteger(int value) {
        setValue(Integer.toString(value));
    }
}
