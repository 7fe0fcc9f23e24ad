// A plain stand-in for the host IDE's OpenTools API: only what the plug-ins call.
// Its main is the stand-in host: it starts the OpenTools on the class path and opens one window.
package com.borland.primetime.ide;

import com.borland.primetime.actions.ActionGroup;
import com.borland.primetime.editor.EditorAction;
import com.borland.primetime.editor.EditorActions;
import com.borland.primetime.editor.EditorManager;
import com.borland.primetime.node.TextFileNode;
import com.borland.primetime.properties.PropertyManager;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.Manifest;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

public class Browser extends JFrame {
    private static final List<ActionGroup> toolBarGroups = new ArrayList<>();
    private static final List<BrowserListener> listeners = new ArrayList<>();
    private static Browser active;

    private final JTabbedPane tabs = new JTabbedPane();
    private final List<TextFileNode> nodes = new ArrayList<>();
    private final List<JTextArea> editors = new ArrayList<>();

    public static Browser getActiveBrowser() {
        return active;
    }

    public static void addToolBarGroup(int index, ActionGroup group) {
        toolBarGroups.add(index, group);
    }

    public static int getToolBarGroupCount() {
        return toolBarGroups.size();
    }

    public static void addStaticBrowserListener(BrowserListener listener) {
        listeners.add(listener);
    }

    public int getOpenNodeCount() {
        return nodes.size();
    }

    /** A window with the registered toolbar groups and editor actions, one editor tab a file. */
    public Browser(String[] files) {
        super("OpenTools host (stand-in)");
        active = this;
        JToolBar toolBar = new JToolBar();
        for (ActionGroup group : toolBarGroups) {
            for (Action action : group.getActions()) {
                toolBar.add(new JButton(action));
            }
        }
        JMenu file = new JMenu("File");
        file.add(new JMenuItem("Close")).addActionListener(e -> closeNode());
        JMenu editor = new JMenu("Editor");
        for (EditorAction action : EditorActions.getBindableEditorActions()) {
            editor.add(new JMenuItem(action));
        }
        JMenu tools = new JMenu("Tools");
        tools.add(new JMenuItem("Editor Options...")).addActionListener(
            e -> PropertyManager.showPropertyDialog(this, "", EditorManager.EDITOR_TOPIC, ""));
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(file);
        menuBar.add(editor);
        menuBar.add(tools);
        setJMenuBar(menuBar);
        getContentPane().add(toolBar, BorderLayout.NORTH);
        getContentPane().add(tabs, BorderLayout.CENTER);
        tabs.addChangeListener(e -> nodeChanged());
        for (String name : files) {
            try {
                JTextArea text = new JTextArea(Files.readString(new File(name).toPath()));
                text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 13));
                nodes.add(new TextFileNode(new File(name)));
                editors.add(text);
                tabs.addTab(new File(name).getName(), new JScrollPane(text));
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent e) {
                nodeChanged();
            }
        });
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setSize(900, 650);
        nodeChanged();
    }

    private void nodeChanged() {
        int i = tabs.getSelectedIndex();
        if (i >= 0 && i < nodes.size()) {
            for (BrowserListener listener : listeners) {
                listener.browserNodeActivated(this, nodes.get(i));
            }
            editors.get(i).requestFocusInWindow();
        }
        for (ActionGroup group : toolBarGroups) {
            for (Action action : group.getActions()) {
                if (action instanceof BrowserAction) {
                    ((BrowserAction) action).update(this);
                }
            }
        }
    }

    private void closeNode() {
        int i = tabs.getSelectedIndex();
        if (i < 0) {
            return;
        }
        TextFileNode node = nodes.remove(i);
        editors.remove(i);
        for (BrowserListener listener : listeners) {
            listener.browserNodeClosed(this, node);
        }
        tabs.removeTabAt(i);
        nodeChanged();
    }

    /** Starts every OpenTools class named in the manifests on the class path, then the window. */
    public static void main(String[] args) throws Exception {
        Enumeration<URL> manifests = Browser.class.getClassLoader().getResources("META-INF/MANIFEST.MF");
        while (manifests.hasMoreElements()) {
            try (InputStream in = manifests.nextElement().openStream()) {
                String tools = new Manifest(in).getMainAttributes().getValue("OpenTools-UI");
                for (String name : tools == null ? new String[0] : tools.trim().split("\\s+")) {
                    Class.forName(name).getMethod("initOpenTool", byte.class, byte.class).invoke(null, (byte) 4, (byte) 0);
                }
            }
        }
        SwingUtilities.invokeLater(() -> new Browser(args).setVisible(true));
    }
}
