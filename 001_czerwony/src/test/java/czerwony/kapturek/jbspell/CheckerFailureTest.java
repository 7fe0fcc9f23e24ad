/*
 * Covers two ways a check fails to start. First, getChecker runs with no checker plug-in
 * registered; it shows an error message and then the options dialog on the Spell Checker page.
 * Second, jspell runs without its dictionary, and the exception's recovery opens jspell's own
 * settings page. The dialog watchers start before each call because modal dialogs keep onEdt
 * blocked until they close.
 */
package czerwony.kapturek.jbspell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.borland.primetime.ide.Browser;

import java.awt.event.ActionEvent;
import java.util.concurrent.CompletableFuture;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.text.JTextComponent;

import org.junit.Test;

public class CheckerFailureTest {
    private static String title(CompletableFuture<JDialog> dialog) throws Exception {
        // Waits for the watched dialog and reads the title of the selected tab in its first tabbed
        // pane.
        JTabbedPane tabs = Gui.find(dialog.get(), JTabbedPane.class, null);
        return tabs.getTitleAt(tabs.getSelectedIndex());
    }

    @Test
    public void aCheckerThatCannotStartSendsTheUserToItsSettings() throws Exception {
        // nothing registered: getChecker says so and opens the Spell Checker page
        SpellCheckerTool.initOpenTool((byte) 4, (byte) 0);
        Gui.onEdt(() -> new Browser(new String[0]).setVisible(true));
        // The message comes first, so its watcher is started first; handled keeps the two watchers
        // apart.
        CompletableFuture<JDialog> message = Gui.closeNextDialog("OK");
        CompletableFuture<JDialog> options = Gui.closeNextDialog("Cancel");
        AbstractChecker[] checker = new AbstractChecker[1];
        Gui.onEdt(() -> checker[0] = SpellCheckerTool.getChecker());
        assertNull(checker[0]);
        assertEquals("<HTML><b>Cannot start spell checker - check configuration.", Gui.find(message.get(), JLabel.class, null).getText());
        assertEquals("Spell Checker", title(options));
        // jspell without its dictionary: the check runs the exception's recovery, jspell's page
        Gui.loadPlugins("hello");
        // A path in the fresh folder where no file exists.
        czerwony.kapturek.jbspell.jspell.Settings.altDict.setValue(Gui.dir + "/missing.txt");
        JTextComponent editor = Gui.openBrowser("// helo");
        // The first lookup in next() throws. end() runs before recovery, so no suggestions dialog
        // is left.
        CompletableFuture<JDialog> jspellPage = Gui.closeNextDialog("Cancel");
        Gui.onEdt(() -> Actions.ACTION_CheckFile.actionPerformed(new ActionEvent(editor, 0, "")));
        assertEquals(" jspell Settings ", title(jspellPage));
        assertNull(Gui.showing(SuggestionsDialog.class));
    }
}
