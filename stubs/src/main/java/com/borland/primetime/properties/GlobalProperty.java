// A plain stand-in for the host IDE's OpenTools API: only what the plug-ins call.
package com.borland.primetime.properties;

/** A setting of the IDE, kept in memory for the run. */
public class GlobalProperty {
    private String value;

    public GlobalProperty(String category, String name, String defaultValue) {
        value = defaultValue;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
