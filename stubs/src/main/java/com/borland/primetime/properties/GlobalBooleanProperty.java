// A plain stand-in for the host IDE's OpenTools API: only what the plug-ins call.
package com.borland.primetime.properties;

public class GlobalBooleanProperty extends GlobalProperty {
    public GlobalBooleanProperty(String category, String name, boolean defaultValue) {
        super(category, name, Boolean.toString(defaultValue));
    }

    public boolean getBoolean() {
        return Boolean.parseBoolean(getValue());
    }

    public void setBoolean(boolean value) {
        setValue(Boolean.toString(value));
    }
}
