// A plain stand-in for the host IDE's OpenTools API: only what the plug-ins call.
package com.borland.primetime.properties;

public abstract class PropertyPageFactory {
    private final String title;

    public PropertyPageFactory(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public abstract PropertyPage createPropertyPage();
}
