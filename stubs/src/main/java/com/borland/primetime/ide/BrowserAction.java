// A plain stand-in for the host IDE's OpenTools API: only what the plug-ins call.
package com.borland.primetime.ide;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/** An action of the browser's toolbar, run on the active browser. */
public abstract class BrowserAction extends AbstractAction {
    public BrowserAction(String name, char mnemonic, String description, Icon icon) {
        super(name, icon);
        putValue(MNEMONIC_KEY, (int) Character.toUpperCase(mnemonic));
        putValue(SHORT_DESCRIPTION, description);
    }

    public final void actionPerformed(ActionEvent e) {
        actionPerformed(Browser.getActiveBrowser());
    }

    public abstract void actionPerformed(Browser browser);

    /** Called by the browser after every node change. */
    public void update(Browser browser) {
    }
}
