// A plain stand-in for the host IDE's OpenTools API: only what the plug-ins call.
package com.borland.primetime.editor;

import java.util.ArrayList;
import java.util.List;

public class EditorActions {
    private static final List<EditorAction> bindable = new ArrayList<>();

    public static void addBindableEditorAction(EditorAction action) {
        bindable.add(action);
    }

    /** The actions the browser lists in its Editor menu. */
    public static List<EditorAction> getBindableEditorActions() {
        return bindable;
    }
}
