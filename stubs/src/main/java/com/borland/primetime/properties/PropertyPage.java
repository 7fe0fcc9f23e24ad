// A plain stand-in for the host IDE's OpenTools API: only what the plug-ins call.
package com.borland.primetime.properties;

import com.borland.primetime.help.HelpTopic;

import javax.swing.JPanel;

public abstract class PropertyPage extends JPanel {
    public abstract void readProperties();

    public abstract void writeProperties();

    public abstract HelpTopic getHelpTopic();
}
