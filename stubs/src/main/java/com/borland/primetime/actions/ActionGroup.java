// A plain stand-in for the host IDE's OpenTools API: only what the plug-ins call.
package com.borland.primetime.actions;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;

public class ActionGroup {
    private final List<Action> actions = new ArrayList<>();

    public ActionGroup(String name, char mnemonic, String description, Icon icon, boolean popup) {
    }

    public void add(Action action) {
        actions.add(action);
    }

    public List<Action> getActions() {
        return actions;
    }
}
