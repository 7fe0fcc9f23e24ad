// A plain stand-in for the host IDE's OpenTools API: only what the plug-ins call.
package com.borland.primetime.editor;

import javax.swing.text.TextAction;

/** An action on the editor's text component, found the standard Swing way. */
public abstract class EditorAction extends TextAction {
    public EditorAction(String name) {
        super(name);
    }
}
