// A plain stand-in for the host IDE's OpenTools API: only what the plug-ins call.
package com.borland.primetime.properties;

public interface PropertyGroup {
    void initializeProperties();

    /** The factory of this group's page for the topic, or null. */
    PropertyPageFactory getPageFactory(Object topic);
}
