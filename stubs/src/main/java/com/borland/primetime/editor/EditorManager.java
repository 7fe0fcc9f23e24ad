// A plain stand-in for the host IDE's OpenTools API: only what the plug-ins call.
package com.borland.primetime.editor;

public class EditorManager {
    /** The topic of the editor options, shown by Tools > Editor Options. */
    public static final Object EDITOR_TOPIC = new Object();
}
