// A plain stand-in for the host IDE's OpenTools API: only what the plug-ins call.
package com.borland.primetime.properties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

public class PropertyManager {
    private static final List<PropertyGroup> groups = new ArrayList<>();

    public static void registerPropertyGroup(PropertyGroup group) {
        groups.add(group);
        group.initializeProperties();
    }

    /**
     * A modal dialog with one tab for each page the registered groups give for the topic. The tab
     * titled pageTitle is selected; OK writes every page, Cancel writes none.
     */
    public static void showPropertyDialog(Component parent, String title, Object topic, String pageTitle) {
        Window owner = parent instanceof Window ? (Window) parent : parent == null ? null : SwingUtilities.getWindowAncestor(parent);
        JDialog dialog = new JDialog(owner, title.length() > 0 ? title : "Options", Dialog.ModalityType.APPLICATION_MODAL);
        JTabbedPane tabs = new JTabbedPane();
        List<PropertyPage> pages = new ArrayList<>();
        for (PropertyGroup group : groups) {
            PropertyPageFactory factory = group.getPageFactory(topic);
            if (factory != null) {
                PropertyPage page = factory.createPropertyPage();
                page.readProperties();
                pages.add(page);
                tabs.addTab(factory.getTitle(), page);
                if (factory.getTitle().equals(pageTitle)) {
                    tabs.setSelectedComponent(page);
                }
            }
        }
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            for (PropertyPage page : pages) {
                page.writeProperties();
            }
            dialog.dispose();
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dialog.dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        dialog.getContentPane().add(tabs, BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        // The host's options dialog is wide; packed, an empty path field would be a few pixels wide.
        dialog.setMinimumSize(new Dimension(640, 0));
        dialog.pack();
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);
    }
}
