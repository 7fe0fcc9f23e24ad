// A plain stand-in for the host IDE's OpenTools API: only what the plug-ins call.
package com.borland.primetime.util;

public class FastStringBuffer {
    private final StringBuilder text;

    public FastStringBuffer(String s) {
        text = new StringBuilder(s);
    }

    public FastStringBuffer append(char c) {
        text.append(c);
        return this;
    }

    public FastStringBuffer append(String s) {
        text.append(s);
        return this;
    }

    public String toString() {
        return text.toString();
    }
}
