/*
 * Loads the core plug-in, jspell over a one-word dictionary, and ispell. The first test then
 * checks what they register with the host: the checker names, jspell's options topic, the bindable
 * editor actions and the toolbar button. The second test round-trips the Spell Checker options
 * page through the static Settings, including a length that does not parse. It then follows the
 * chosen checker into getChecker and into the options dialog, whose Configure... button opens the
 * checker's own page. Both tests share the one load().
 */
package czerwony.kapturek.jbspell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.borland.primetime.editor.EditorActions;
import com.borland.primetime.editor.EditorManager;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.properties.PropertyManager;

import czerwony.kapturek.jbspell.ispell.ISpellChecker;
import czerwony.kapturek.jbspell.jspell.JSpellChecker;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.CompletableFuture;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class PluginsTest {
    @BeforeClass
    public static void load() throws Exception {
        Gui.loadPlugins("hello");
        // ispell is loaded on top of what loadPlugins registers, giving the second implementation
        // name listed below.
        ISpellChecker.initOpenTool((byte) 4, (byte) 0);
    }

    @Test
    public void loadingThePlugInsRegistersTheirActionsSettingsAndCheckers() throws Exception {
        // Compared as sets, so the order in which the names come back does not matter.
        assertEquals(new HashSet<>(Arrays.asList("jspell by Sample Coder", "ispell")),
            new HashSet<>(Arrays.asList(SpellCheckerTool.getSpellCheckerImplementations())));
        assertSame(czerwony.kapturek.jbspell.jspell.Settings.TOPIC, SpellCheckerTool.getSpellCheckerConfigTopic("jspell by Sample Coder"));
        // Both actions from getActions must be among the editor actions the host can bind.
        assertTrue(EditorActions.getBindableEditorActions().containsAll(Arrays.asList(new Actions().getActions())));
        // the toolbar button follows the text file node
        Gui.openBrowser("// hello");
        AbstractButton button = Gui.find(Browser.getActiveBrowser(), AbstractButton.class, "Check spelling in current file");
        assertTrue(button.isEnabled());
        Gui.onEdt(() -> Browser.getActiveBrowser().getJMenuBar().getMenu(0).getItem(0).doClick());
        assertFalse(button.isEnabled());
    }

    @Test
    public void theOptionsPageWritesAndReadsItsSettingsAndSwitchesTheChecker() throws Exception {
        Settings.pluginName.setValue("jspell by Sample Coder");
        // Once the setting names jspell, getChecker hands back jspell's single instance.
        assertSame(JSpellChecker.getInstance(), SpellCheckerTool.getChecker());
        ConfigPanel page = new ConfigPanel();
        // readProperties fills the page from Settings, so the combo shows the stored name.
        page.readProperties();
        assertEquals("jspell by Sample Coder", page.comboSpellCheckerPlugin.getSelectedItem());
        page.comboSpellCheckerPlugin.setSelectedItem("ispell");
        Gui.click(page, "Check everything");
        // the nested boxes: everything ticks and locks the others
        AbstractButton strings = Gui.find(page, AbstractButton.class, "Check strings");
        assertTrue(strings.isSelected());
        assertFalse(strings.isEnabled());
        Gui.click(page, "Highlight all checked words");
        Gui.click(page, "Use native (AWT) popup menus");
        // The page's first text field is the minimum word length.
        Gui.find(page, JTextField.class, null).setText("4");
        page.writeProperties();
        assertEquals("ispell", Settings.pluginName.getValue());
        // A different plug-in name makes writeProperties set restartImpl, which the next
        // getChecker acts on.
        assertTrue(Settings.restartImpl);
        assertTrue(Settings.checkEverything.getBoolean());
        assertTrue(Settings.highlightAllCheckedWord.getBoolean());
        assertFalse(Settings.useNativeMenus.getBoolean());
        assertEquals(4, Settings.minWordLength.getInteger());
        // A fresh page reads back what writeProperties stored.
        ConfigPanel again = new ConfigPanel();
        again.readProperties();
        assertEquals("ispell", again.comboSpellCheckerPlugin.getSelectedItem());
        assertTrue(Gui.find(again, AbstractButton.class, "Highlight all checked words").isSelected());
        assertEquals("4", Gui.find(again, JTextField.class, null).getText());
        // a length that is no number keeps the stored one, and the settings after it are still written
        Gui.find(again, JTextField.class, null).setText("four");
        Gui.click(again, "Use native (AWT) popup menus");
        again.writeProperties();
        assertEquals(4, Settings.minWordLength.getInteger());
        assertTrue(Settings.useNativeMenus.getBoolean());
        // the next check unloads the old checker and loads the chosen one
        assertSame(ISpellChecker.getInstance(), SpellCheckerTool.getChecker());
        // getChecker clears restartImpl once it has swapped checkers, so later calls keep ispell.
        assertFalse(Settings.restartImpl);
        // the options dialog offers the page under the editor topic; Configure... opens the plug-in's page
        CompletableFuture<JDialog> options = Gui.closeNextDialog("Configure...");
        // invokeLater rather than onEdt, because the modal options dialog would keep onEdt waiting
        // until it closed.
        SwingUtilities.invokeLater(() -> PropertyManager.showPropertyDialog(Browser.getActiveBrowser(), "", EditorManager.EDITOR_TOPIC, "Spell Checker"));
        assertEquals("Spell Checker", Gui.find(options.get(), JTabbedPane.class, null).getTitleAt(0));
        // The options dialog also has Cancel but is already in handled, so this watcher takes the
        // ispell page that Configure... opens.
        JDialog ispellPage = Gui.closeNextDialog("Cancel").get();
        assertEquals(" ispell Settings ", Gui.find(ispellPage, JTabbedPane.class, null).getTitleAt(0));
        // The three options that ispell's page must offer.
        for (String option : new String[]{"Don't generate extra root/affix combinations",
            "Report run-together words with missing blanks as spelling errors", "Make possible root/affix combinations that aren't in the dictionary"}) {
            assertNotNull(option, Gui.find(ispellPage, AbstractButton.class, option));
        }
        // Cancel closes the options dialog, which lets the queued showPropertyDialog call return.
        Gui.click(options.join(), "Cancel");
    }
}
