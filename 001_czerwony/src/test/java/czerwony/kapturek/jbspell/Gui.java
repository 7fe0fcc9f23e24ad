/*
 * Test scaffolding shared by the jbspell test classes. loadPlugins points user.home and jspell at
 * a fresh temporary dictionary and starts the core plug-in and jspell; openBrowser writes
 * Test.java into that folder and opens it in a host browser. find, showing, click and
 * closeNextDialog reach the windows that result. Calls that touch Swing go through onEdt, which
 * waits for the event thread to finish them, so closeNextDialog works on its own daemon thread and
 * can close a modal dialog that keeps such a call blocked.
 */
package czerwony.kapturek.jbspell;

import com.borland.primetime.ide.Browser;

import czerwony.kapturek.jbspell.jspell.JSpellChecker;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** Test helpers: the plug-ins loaded over a small dictionary, a host window, its components. */
class Gui {
    /**
     * The folder of the last loadPlugins call; openBrowser and the tests put their files in it.
     */
    static File dir;

    /** The core and jspell, as the host loads them, with jspell's dictionaries in a temporary folder. */
    static void loadPlugins(String... words) throws Exception {
        dir = Files.createTempDirectory("jbspell").toFile();
        // With user.home here, the personal word file, my_words.txt in the tests, lands in this
        // folder.
        System.setProperty("user.home", dir.getPath());
        File dict = new File(dir, "words.txt");
        // One word per line, joined with CRLF, with no line break after the last word.
        Files.write(dict.toPath(), String.join("\r\n", words).getBytes());
        czerwony.kapturek.jbspell.jspell.Settings.useAltDict.setBoolean(true);
        czerwony.kapturek.jbspell.jspell.Settings.altDict.setValue(dict.getPath());
        SpellCheckerTool.initOpenTool((byte) 4, (byte) 0);
        JSpellChecker.initOpenTool((byte) 4, (byte) 0);
    }

    static JTextComponent openBrowser(String text) throws Exception {
        File file = new File(dir, "Test.java");
        Files.write(file.toPath(), text.getBytes());
        onEdt(() -> new Browser(new String[]{file.getPath()}).setVisible(true));
        // The first text component in the window's tree is taken as the file's editor.
        return find(Browser.getActiveBrowser(), JTextComponent.class, null);
    }

    static void onEdt(Runnable r) throws Exception {
        // Blocks until r has run; a modal dialog opened by r keeps it blocked until the dialog
        // closes.
        SwingUtilities.invokeAndWait(r);
    }

    static void click(Container c, String text) throws Exception {
        AbstractButton b = find(c, AbstractButton.class, text);
        onEdt(b::doClick);
    }

    /** The first component of the type in the tree (with that text, for a button). */
    static <T> T find(Component c, Class<T> type, String text) {
        // The text test casts to AbstractButton, so text must be null for any other type.
        if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
            return type.cast(c);
        }
        // A JDialog is searched only from its content pane.
        Component[] children = c instanceof JDialog ? new Component[]{((JDialog) c).getContentPane()}
            : c instanceof Container ? ((Container) c).getComponents() : new Component[0];
        for (Component child : children) {
            T found = find(child, type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static <T extends Window> T showing(Class<T> type) {
        // The first showing match in Window.getWindows order, or null.
        for (Window w : Window.getWindows()) {
            if (type.isInstance(w) && w.isShowing()) {
                return type.cast(w);
            }
        }
        return null;
    }

    /**
     * Dialogs already handed to a watcher. Every closeNextDialog thread shares this set, so no two
     * watchers take the same dialog; it is a concurrent set because those threads add to it at the
     * same time.
     */
    private static final Set<Window> handled = ConcurrentHashMap.newKeySet();

    /** Waits for the next modal dialog with the last button, hands it to the caller and clicks the buttons, the last closing it. */
    static CompletableFuture<JDialog> closeNextDialog(String... buttons) {
        CompletableFuture<JDialog> shown = new CompletableFuture<>();
        Thread t = new Thread(() -> {
            try {
                // Polls every 50 ms, at most 200 times, about ten seconds. If no dialog matches,
                // the thread stops and the future is left incomplete.
                for (int i = 0; i < 200 && !shown.isDone(); i++) {
                    Thread.sleep(50);
                    for (Window w : Window.getWindows()) {
                        // handled.add comes last, so a dialog is claimed only once it matches.
                        if (w instanceof JDialog && ((JDialog) w).isModal() && w.isShowing()
                            && find(w, AbstractButton.class, buttons[buttons.length - 1]) != null && handled.add(w)) {
                            shown.complete((JDialog) w);
                            for (String button : buttons) {
                                // Each button is found now on this thread, and its click is queued
                                // on the event thread in the order given.
                                SwingUtilities.invokeLater(find(w, AbstractButton.class, button)::doClick);
                            }
                            break;
                        }
                    }
                }
            } catch (InterruptedException ex) {
                shown.completeExceptionally(ex);
            }
        });
        t.setDaemon(true);
        t.start();
        return shown;
    }
}
