/*
 * Drives the spell-check editor actions in a real host browser over a nine-word dictionary that
 * load() sets up once for the class. Each test writes Test.java with its own text, runs Check File
 * or Check word on the event thread, and then reads what results: the suggestions dialog, the
 * editor text, the highlights or the popup menu. Settings are static, and the scan and selection
 * tests set back what they change. Words that Ignore all collects stay ignored for every later
 * check in the same run.
 */
package czerwony.kapturek.jbspell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.borland.primetime.ide.Browser;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.Test;

public class ActionsTest {
    @BeforeClass
    public static void load() throws Exception {
        Gui.loadPlugins("a", "check", "comment", "hello", "int", "is", "the", "this", "world");
        // A finished check would otherwise show its modal completion message, which keeps onEdt
        // blocked until someone closes it.
        Settings.noSpellCheckCompletedMessage.setBoolean(true);
    }

    private static SuggestionsDialog dialog() {
        // The SuggestionsDialog showing now, or null once a check has ended and disposed it.
        return Gui.showing(SuggestionsDialog.class);
    }

    private static void typeInto(JTextComponent field, char c) throws Exception {
        // Sends the character as a KEY_TYPED event rather than calling setText, so the field takes
        // it through its key handling as real typing would.
        Gui.onEdt(() -> field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c)));
    }

    private static void checkFile(JTextComponent editor) throws Exception {
        // The editor is the event's source, so getTextComponent finds it without the editor
        // needing the focus.
        Gui.onEdt(() -> Actions.ACTION_CheckFile.actionPerformed(new ActionEvent(editor, 0, "")));
    }

    /** Waits a while for the editor to have the focus, where the editor actions look for it. */
    private static boolean focused(JTextComponent editor) throws InterruptedException {
        // Polls at most 100 times at 50 ms, about five seconds; the result is only returned, so a
        // caller that ignores it just waits.
        for (int i = 0; i < 100 && !editor.isFocusOwner(); i++) {
            Thread.sleep(50);
        }
        return editor.isFocusOwner();
    }

    @Test
    public void checkFileChangesAMisspelledCommentWordThroughTheDialogAndLeavesCode() throws Exception {
        // The comment words are hello, wrold, helo and nmae. If code were checked, the second
        // line's wrold would come before helo, so the order asserted below also shows that code
        // words are skipped.
        JTextComponent editor = Gui.openBrowser("// hello wrold\nint wrold; // helo nmae\n");
        // Only waits; the toolbar button clicked next needs the editor focused, and the result is
        // not asserted.
        focused(editor);
        // the toolbar button, which asks for the focused editor
        Gui.click(Browser.getActiveBrowser(), "Check spelling in current file");
        SuggestionsDialog dialog = dialog();
        // The word is shown in the dialog and selected in the editor, which keepSelection keeps
        // visible while the dialog has the focus.
        assertEquals("wrold", dialog.textWord.getText());
        assertEquals("wrold", editor.getSelectedText());
        // world is the only dictionary word offered for wrold.
        assertEquals(Arrays.asList("world"), Arrays.asList(((DefaultListModel) dialog.listSuggestions.getModel()).toArray()));
        // a typed correction, no suggestion picked
        Gui.onEdt(() -> dialog.textWord.setText("worl"));
        typeInto(dialog.textWord, 'd');
        Gui.click(dialog, "Change");
        // Only the comment's wrold changed; the code's wrold was never in the list.
        assertEquals("// hello world\nint wrold; // helo nmae\n", editor.getText());
        // hello is a dictionary word, so helo is the next word shown.
        assertEquals("helo", dialog.textWord.getText());
        // Plain Ignore only moves on; helo is not put in the static ignore set.
        Gui.click(dialog, "Ignore");
        assertEquals("nmae", dialog.textWord.getText());
        // Close aborts the check and disposes the dialog.
        Gui.click(dialog, "Close");
        assertFalse(dialog.isShowing());
        // the focus is back in the editor with no selection, so the action, which asks for the focused editor,
        // checks the whole file again
        assertTrue(focused(editor));
        // helo comes first again because plain Ignore was not remembered, and the comment's wrold
        // is now world.
        Gui.onEdt(() -> Actions.ACTION_CheckFile.actionPerformed(null));
        assertEquals("helo", dialog().textWord.getText());
        Gui.click(dialog(), "Close");
    }

    /**
     * The texts of the words findWords picks from text[from, to), in order.
     */
    private static List<String> words(String text, int from, int to, boolean everything) {
        List<String> found = new ArrayList<>();
        for (Actions.Word w : Actions.findWords(text, from, to, everything)) {
            found.add(w.text);
        }
        return found;
    }

    @Test
    public void theScanTellsStringsCommentsAndJavaDocFromCode() {
        // The literal holds tab, a backslash-t escape, then here. scan marks the backslash and the
        // t as ESCAPE, so tab and here come out as two words and the escaped t is dropped.
        String text = "String s = \"strng tab\\there\"; char c = 'q'; // cmnt\n/** jdoc @param prm */ int code; /* blk */";
        int n = text.length();
        // Without everything, only literal, comment and JavaDoc words come out. q is the char
        // literal, and param is dropped as a tag because it follows @.
        assertEquals(Arrays.asList("strng", "tab", "here", "q", "cmnt", "jdoc", "prm", "blk"), words(text, 0, n, false));
        // With everything, the code words String, s, char, c, int and code are added where they
        // stand.
        assertEquals(Arrays.asList("String", "s", "strng", "tab", "here", "char", "c", "q", "cmnt", "jdoc", "prm", "int", "code", "blk"),
            words(text, 0, n, true));
        // a range that starts inside a comment knows it is one
        assertEquals(Arrays.asList("mnt"), words(text, text.indexOf("mnt"), text.indexOf("jdoc"), false));
        // With tag skipping off, the word after @ counts as an ordinary JavaDoc word.
        Settings.ignoreJavaDocTags.setBoolean(false);
        assertTrue(words(text, 0, n, false).contains("param"));
        Settings.ignoreJavaDocTags.setBoolean(true);
        Settings.checkStrings.setBoolean(false);
        Settings.checkComments.setBoolean(false);
        // With strings and comments off, only the JavaDoc words remain, because checkJavaDoc still
        // asks for them.
        assertEquals(Arrays.asList("jdoc", "prm"), words(text, 0, n, false));
        Settings.checkJavaDoc.setBoolean(false);
        // JavaDoc words are wanted if either checkJavaDoc or checkComments is set, so both must be
        // off to drop them.
        assertEquals(Arrays.asList(), words(text, 0, n, false));
        Settings.checkStrings.setBoolean(true);
        Settings.checkComments.setBoolean(true);
        Settings.checkJavaDoc.setBoolean(true);
        // findWords keeps a word only if it is longer than minWordLength. At 3 it drops the
        // three-letter tab, prm and blk and the one-letter q, and keeps strng, here, cmnt and
        // jdoc.
        Settings.minWordLength.setInteger(3);
        assertEquals(Arrays.asList("strng", "here", "cmnt", "jdoc"), words(text, 0, n, false));
        // Set back to 0, where a word of any length counts.
        Settings.minWordLength.setInteger(0);
    }

    /** All but the selection's highlight. */
    private static long checkedWordHighlights(JTextComponent editor) {
        return Arrays.stream(editor.getHighlighter().getHighlights())
            .filter(h -> !(h.getPainter() instanceof DefaultHighlighter.DefaultHighlightPainter)).count();
    }

    @Test
    public void aSelectionIsCheckedAloneAndWhollyAndTheCheckedWordsAreHighlighted() throws Exception {
        JTextComponent editor = Gui.openBrowser("// wrold\nint wrold, helo;\n");
        Settings.highlightAllCheckedWord.setBoolean(true);
        // Offsets 9 to 18 span int wrold and end before the comma.
        Gui.onEdt(() -> editor.select(9, 18));
        checkFile(editor);
        // "int wrold" is code, checked as a selection; the comment and "helo" are outside it
        assertEquals(13, editor.getSelectionStart());
        // One highlight for each checked word, int and wrold, whether misspelled or not.
        assertEquals(2, checkedWordHighlights(editor));
        Gui.click(dialog(), "Ignore");
        // Ignore on the last misspelled word ends the check. end() disposes the dialog and removes
        // the highlights.
        assertNull(dialog());
        assertEquals(0, checkedWordHighlights(editor));
        // closing the dialog by its window ends the check as Close does
        Gui.onEdt(() -> editor.select(9, 18));
        checkFile(editor);
        SuggestionsDialog dialog = dialog();
        // A WINDOW_CLOSING event, as the window's close box sends.
        Gui.onEdt(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
        assertEquals(0, checkedWordHighlights(editor));
        Settings.highlightAllCheckedWord.setBoolean(false);
        // With everything in selections off, a selection of code yields no words, so the check
        // ends at once and no dialog shows.
        Settings.checkEverythingInSelections.setBoolean(false);
        Gui.onEdt(() -> editor.select(9, 18));
        checkFile(editor);
        assertNull(dialog());
        // Set back for the other tests.
        Settings.checkEverythingInSelections.setBoolean(true);
    }

    @Test
    public void changeAllIgnoreAllAndAddToDictionaryLastForTheRestOfTheCheck() throws Exception {
        // Both lines hold the same words, so Change all, Ignore all and Add to dictionary each
        // have a second copy to act on.
        JTextComponent editor = Gui.openBrowser("// wrold helo zzz\n// wrold helo zzz qqq\n");
        checkFile(editor);
        SuggestionsDialog dialog = dialog();
        // Picks world in the list for Change all to write.
        Gui.onEdt(() -> dialog.listSuggestions.setSelectedValue("world", false));
        Gui.click(dialog, "Change all");
        // Both wrolds were changed and dropped from the list, so the next word is the first helo.
        assertEquals("helo", dialog.textWord.getText());
        Gui.click(dialog, "Ignore all");
        // The second helo is passed over as ignored, so zzz comes next.
        assertEquals("zzz", dialog.textWord.getText());
        Gui.click(dialog, "Add to dictionary");
        // The second zzz is now in the dictionary, which leaves qqq.
        assertEquals("qqq", dialog.textWord.getText());
        Gui.click(dialog, "Close");
        assertFalse(dialog.isShowing());
        assertEquals("// world helo zzz\n// world helo zzz qqq\n", editor.getText());
        // Added words go to my_words.txt in the user.home folder that loadPlugins set, and only
        // zzz was added.
        assertEquals("zzz", new String(Files.readAllBytes(new File(Gui.dir, "my_words.txt").toPath())));
        // the ignored word stays ignored in the next check; "Don't show this message again" is kept
        Gui.onEdt(() -> editor.setText("// helo zzz"));
        Settings.noSpellCheckCompletedMessage.setBoolean(false);
        // The watcher ticks the box and then clicks OK. It starts before the check because the
        // modal message keeps onEdt blocked until it is closed.
        CompletableFuture<JDialog> message = Gui.closeNextDialog("Don't show this message again", "OK");
        checkFile(editor);
        assertTrue(message.get() instanceof MessageBox);
        assertNull(dialog());
        // showMessage returned true for the ticked box, so next() stored the setting.
        assertTrue(Settings.noSpellCheckCompletedMessage.getBoolean());
    }

    @Test
    public void checkWordOffersTheSuggestionsAndPickingOneReplacesTheWord() throws Exception {
        JTextComponent editor = Gui.openBrowser("int wrold; // hello\n");
        // Swing menus, so the popup appears in MenuSelectionManager's selected path.
        Settings.useNativeMenus.setBoolean(false);
        // Offset 6 lies inside wrold, and checkWord walks out to its letters from 4 to 9.
        Gui.onEdt(() -> editor.setCaretPosition(6));
        Gui.onEdt(() -> Actions.ACTION_CheckWord.actionPerformed(new ActionEvent(editor, 0, "")));
        // The open JPopupMenu is the first element of the selected path.
        JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
        List<String> items = new ArrayList<>();
        for (java.awt.Component c : menu.getComponents()) {
            items.add(c instanceof JMenuItem ? ((JMenuItem) c).getText() : "-");
        }
        // Separators are recorded as "-". The menu holds the suggestions, a separator, then the
        // two actions.
        assertEquals(Arrays.asList("world", "-", "Ignore all", "Add to dictionary"), items);
        Gui.click(menu, "world");
        assertEquals("int world; // hello\n", editor.getText());
        Gui.onEdt(() -> menu.setVisible(false));
        // The caret sits after the inserted world, and checkWord walks back over its letters.
        Gui.onEdt(() -> Actions.ACTION_CheckWord.actionPerformed(new ActionEvent(editor, 0, "")));
        JPopupMenu correct = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
        JMenuItem only = (JMenuItem) correct.getComponent(0);
        assertEquals(1, correct.getComponentCount());
        assertEquals("\"world\" is spelled correctly", only.getText());
        // A correct word gets a single item with no listener, which addItem disables.
        assertFalse(only.isEnabled());
    }
}
