/*
 * Checks the spelling of Java source in an editor. scan marks every character as code, literal,
 * comment, JavaDoc or escape, and findWords uses those marks and the Settings to list the words to
 * check. checkFile highlights those words and hands them one at a time, through next(), to a
 * suggestions dialog. The dialog's callbacks change the text, shift the later offsets and call
 * next() again, until end() tears the run down. Each Check File run gets a new Actions holding its
 * editor, word list and position, while the ignored-word set is static and shared with checkWord's
 * popup.
 */
package czerwony.kapturek.jbspell;

import com.borland.primetime.editor.EditorAction;
import com.borland.primetime.ide.Browser;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

/**
 * The editor actions. Check File walks the misspelled words of the file, or of the selection,
 * through a SuggestionsDialog whose listener is the Actions of that run; Check word shows a popup
 * menu at the word at the caret.
 */
public class Actions implements SuggestionsDialog.DialogListener {
    // What scan finds each character of the text to be. ESCAPE marks an escape sequence in a
    // literal, whose letters belong to no word.
    static final byte CODE = 0;
    static final byte STRING = 1;
    static final byte COMMENT = 2;
    static final byte JAVADOC = 3;
    static final byte ESCAPE = 4;

    public static final EditorAction ACTION_CheckFile = new EditorAction("check-spelling-in-file") {
        public void actionPerformed(ActionEvent e) {
            // A null event gives the focused text component.
            JTextComponent editor = getTextComponent(e);
            if (editor != null) {
                // A new Actions for each run, so its fields hold only this run's state.
                new Actions().checkFile(editor);
            }
        }
    };

    public static final EditorAction ACTION_CheckWord = new EditorAction("check-spelling-of-word") {
        public void actionPerformed(ActionEvent e) {
            JTextComponent editor = getTextComponent(e);
            if (editor != null) {
                checkWord(editor);
            }
        }
    };

    /**
     * Words that Ignore all skips while the program runs.
     */
    private static final Set<String> ignoredWords = new HashSet<String>();

    private AbstractChecker checker;
    private JTextComponent editor;
    private SuggestionsDialog dialog;
    /**
     * The words to check, in text order; replace moves their start offsets as the text changes.
     */
    private List<Word> words;
    /**
     * Index of the word being shown; it starts at -1 so that the first ++current in next() gives
     * 0.
     */
    private int current = -1;
    /**
     * The tags that addHighlight returned, kept so that end() removes exactly these.
     */
    private List<Object> highlights = new ArrayList<Object>();
    // The dialog takes the focus; this keeps the word selected in the editor shown as selected.
    private final FocusListener keepSelection = new FocusAdapter() {
        public void focusLost(FocusEvent e) {
            editor.getCaret().setSelectionVisible(true);
        }
    };

    /**
     * Not a layered painter, so it is painted under the selection that shows the current word.
     */
    private static final Highlighter.HighlightPainter CHECKED = new Highlighter.HighlightPainter() {
        public void paint(Graphics g, int p0, int p1, Shape bounds, JTextComponent c) {
            try {
                // The union of the caret rectangles at the two ends spans the word's text on its
                // line.
                Rectangle r = c.modelToView2D(p0).getBounds().union(c.modelToView2D(p1).getBounds());
                // A pale yellow fill.
                g.setColor(new Color(255, 255, 160));
                g.fillRect(r.x, r.y, r.width, r.height);
            } catch (BadLocationException ex) {
                ex.printStackTrace();
            }
        }
    };

    public EditorAction[] getActions() {
        return new EditorAction[]{ACTION_CheckFile, ACTION_CheckWord};
    }

    static class Word {
        /**
         * start is not final because replace moves it when an earlier word changes length.
         */
        int start;
        final String text;

        Word(int start, String text) {
            this.start = start;
            this.text = text;
        }
    }

    void checkFile(JTextComponent editor) {
        // getChecker reports its own failure, so a null just ends the action.
        checker = SpellCheckerTool.getChecker();
        if (checker == null) {
            return;
        }
        this.editor = editor;
        // Added before the dialog takes the focus; end() removes it.
        editor.addFocusListener(keepSelection);
        String text = editor.getText();
        int from = editor.getSelectionStart();
        int to = editor.getSelectionEnd();
        // With no selection, the whole text is checked.
        boolean selection = from != to;
        if (!selection) {
            from = 0;
            to = text.length();
        }
        // Lets selections be checked wholly, code included, without turning on checkEverything for
        // whole files.
        boolean everything = Settings.checkEverything.getBoolean()
            || (selection && Settings.checkEverythingInSelections.getBoolean());
        // The whole text is scanned, but only the words within from and to are returned.
        words = findWords(text, from, to, everything);
        if (Settings.highlightAllCheckedWord.getBoolean()) {
            for (Word w : words) {
                try {
                    // All words found are highlighted, correct or not, before any of them is
                    // looked up.
                    highlights.add(editor.getHighlighter().addHighlight(w.start, w.start + w.text.length(), CHECKED));
                } catch (BadLocationException ex) {
                    ex.printStackTrace();
                }
            }
        }
        // Built with this run as its listener, so the dialog's callbacks come back to this
        // instance.
        dialog = new SuggestionsDialog(Browser.getActiveBrowser(), this);
        Window window = SwingUtilities.getWindowAncestor(editor);
        if (window != null) {
            // Near the top right of the editor's window: 20 pixels in from its right edge and 90
            // down from its top.
            dialog.setLocation(window.getX() + window.getWidth() - dialog.getWidth() - 20, window.getY() + 90);
        }
        // Shows the first misspelled word, or ends the check at once if there is none.
        next();
    }

    /**
     * The words of text[from, to) that the settings ask to check, in the order they stand.
     */
    static List<Word> findWords(String text, int from, int to, boolean everything) {
        // The whole text is scanned, so a range that starts inside a comment or literal still
        // knows which one it is in.
        byte[] kinds = scan(text);
        int minLength = Settings.minWordLength.getInteger();
        List<Word> found = new ArrayList<Word>();
        int i = from;
        while (i < to) {
            // Escaped characters belong to no word and are stepped over one at a time.
            if (!Character.isLetter(text.charAt(i)) || kinds[i] == ESCAPE) {
                i++;
                continue;
            }
            int start = i;
            byte kind = kinds[start];
            // A word ends at a non-letter, at to, or where the kind changes. In tab\there the
            // escaped t is ESCAPE and the h after it is STRING, so here starts a new word.
            while (i < to && Character.isLetter(text.charAt(i)) && kinds[i] == kind) {
                i++;
            }
            // CODE words are taken only when everything is set, and JavaDoc counts as a comment
            // when only checkComments is on.
            boolean wanted = everything
                || (kind == STRING && Settings.checkStrings.getBoolean())
                || (kind == COMMENT && Settings.checkComments.getBoolean())
                || (kind == JAVADOC && (Settings.checkJavaDoc.getBoolean() || Settings.checkComments.getBoolean()));
            // A JavaDoc word straight after @, such as param, is a tag and is skipped when
            // ignoreJavaDocTags is set.
            boolean tag = kind == JAVADOC && start > 0 && text.charAt(start - 1) == '@' && Settings.ignoreJavaDocTags.getBoolean();
            // The length must be strictly greater: at 3, tab is dropped and here is kept; at 0,
            // every word counts.
            if (wanted && !tag && i - start > minLength) {
                found.add(new Word(start, text.substring(start, i)));
            }
        }
        return found;
    }

    /**
     * Tells string and character literals, comments and JavaDoc from code, one kind a character.
     */
    static byte[] scan(String text) {
        int n = text.length();
        // New bytes start at 0, which is CODE.
        byte[] kinds = new byte[n];
        int i = 0;
        while (i < n) {
            char c = text.charAt(i);
            if (c == '"' || c == '\'') {
                kinds[i++] = STRING;
                // A literal also stops at a line end, so an unclosed quote does not run on into
                // the next lines.
                while (i < n && text.charAt(i) != c && text.charAt(i) != '\n') {
                    // The backslash and the character after it are both ESCAPE; a backslash as the
                    // last character falls to the STRING branch.
                    if (text.charAt(i) == '\\' && i + 1 < n) {
                        kinds[i++] = ESCAPE;
                        kinds[i++] = ESCAPE;
                    } else {
                        kinds[i++] = STRING;
                    }
                }
                // Marks the closing quote, or the newline that stopped the literal, as STRING; at
                // the end of the text there is nothing left to mark.
                if (i < n) {
                    kinds[i++] = STRING;
                }
            } else if (text.startsWith("//", i)) {
                // The newline itself is left for the next pass to mark as CODE.
                while (i < n && text.charAt(i) != '\n') {
                    kinds[i++] = COMMENT;
                }
            } else if (text.startsWith("/*", i)) {
                byte kind = text.startsWith("/**", i) && !text.startsWith("/**/", i) ? JAVADOC : COMMENT;
                int end = text.indexOf("*/", i + 2);
                // An unclosed block comment runs to the end of the text.
                end = end < 0 ? n : end + 2;
                while (i < end) {
                    kinds[i++] = kind;
                }
            } else {
                kinds[i++] = CODE;
            }
        }
        return kinds;
    }

    /**
     * Goes on to the next misspelled word and shows it, or ends the check.
     */
    private void next() {
        try {
            // Resumes after the word last shown; words that are known or ignored are passed over
            // silently.
            while (++current < words.size()) {
                Word w = words.get(current);
                String word = w.text;
                // ignoredWords is checked first, so a word ignored earlier in the program never
                // reaches the checker.
                if (!ignoredWords.contains(word) && !checker.isInDictionary(word)) {
                    editor.select(w.start, w.start + word.length());
                    editor.getCaret().setSelectionVisible(true);
                    dialog.setSuggestions(word, checker.getSuggestions(word));
                    dialog.setVisible(true);
                    // Returns with the dialog showing, and the callbacks call next() again. This
                    // return also skips the focus request below, which runs only once the check
                    // has ended.
                    return;
                }
            }
            end();
            // A true result from showMessage stores noSpellCheckCompletedMessage, so later checks
            // end silently.
            if (!Settings.noSpellCheckCompletedMessage.getBoolean()
                && MessageBox.showMessage(Browser.getActiveBrowser(), "Spell check complete.", true)) {
                Settings.noSpellCheckCompletedMessage.setBoolean(true);
            }
        } catch (SpellCheckerException ex) {
            // The run is torn down before recovery, which may open a settings page over the
            // editor.
            end();
            ex.tryToRecover();
        }
        // after the message or settings page, which take the focus while they show
        editor.requestFocus();
    }

    private void end() {
        dialog.dispose();
        // drop the selection that showed the current word, so the next check is not kept to it
        editor.setCaretPosition(editor.getCaretPosition());
        // Each run adds its own listener object, so each run must remove it again.
        editor.removeFocusListener(keepSelection);
        for (Object h : highlights) {
            editor.getHighlighter().removeHighlight(h);
        }
        highlights.clear();
    }

    /**
     * Writes with over the index-th word and moves the later words by the change in length.
     */
    private void replace(int index, String with) {
        // w.text is the word as found, so its length is the span to overwrite even after earlier
        // replaces have moved start.
        Word w = words.get(index);
        editor.select(w.start, w.start + w.text.length());
        editor.replaceSelection(with);
        for (int i = index + 1; i < words.size(); i++) {
            // For example, helo at 10 becoming hello moves every later start by +1, while wrold
            // becoming world moves nothing.
            words.get(i).start += with.length() - w.text.length();
        }
    }

    public void onReplace(String what, String with) {
        // what is not used; the current word's place comes from the list.
        replace(current, with);
        next();
    }

    public void onReplaceAll(String what, String with) {
        // Compares against the word as found in the text, not the what argument.
        String word = words.get(current).text;
        // From the end, so each replacement leaves the places before it as they are.
        for (int i = words.size() - 1; i > current; i--) {
            // Exact, case-sensitive matches only.
            if (words.get(i).text.equals(word)) {
                replace(i, with);
                // Removed so that next() does not stop on it again. The loop runs downward, so
                // removing this entry does not shift any index still to be visited.
                words.remove(i);
            }
        }
        // The current word goes last; its shift moves every remaining later word by the change in
        // length.
        replace(current, with);
        next();
    }

    public void onIgnore(String word) {
        // Moves on without remembering the word, so it is shown again in a later check.
        next();
    }

    public void onIgnoreAll(String word) throws SpellCheckerException {
        String w = words.get(current).text;
        // Kept in the static set for the rest of the program and passed to the checker as well.
        // The word used is the one found in the text, not the argument.
        ignoredWords.add(w);
        checker.ignore(w);
        next();
    }

    public void onAddToDictionary(String word) throws SpellCheckerException {
        // The word as found in the text is added, not the word argument.
        checker.addToDictionary(words.get(current).text);
        next();
    }

    public void onAbortChecking() {
        // Ends without the completion message and gives the focus back to the editor.
        end();
        editor.requestFocus();
    }

    /**
     * Shows a popup menu at the word at the caret: its suggestions, Ignore all and Add to
     * dictionary, or one item saying that the word is correct.
     */
    static void checkWord(final JTextComponent editor) {
        final AbstractChecker checker = SpellCheckerTool.getChecker();
        if (checker == null) {
            return;
        }
        String text = editor.getText();
        int begin = editor.getCaretPosition();
        // Walks left and then right over letters from the caret, so a caret before, inside or
        // after a word finds all of it. For example, caret 6 in "int wrold;" gives 4 to 9, which
        // is wrold.
        while (begin > 0 && Character.isLetter(text.charAt(begin - 1))) {
            begin--;
        }
        final int start = begin;
        int end = editor.getCaretPosition();
        while (end < text.length() && Character.isLetter(text.charAt(end))) {
            end++;
        }
        // The caret touches no letter, so there is nothing to check and no menu.
        if (start == end) {
            return;
        }
        final String word = text.substring(start, end);
        // start and wordEnd are captured for the menu listeners; a suggestion overwrites this span
        // as it stood when the menu was built.
        final int wordEnd = end;
        // The setting chooses between an AWT and a Swing popup, which addItem and the code below
        // handle through Object.
        Object menu = Settings.useNativeMenus.getBoolean() ? new PopupMenu() : new JPopupMenu();
        try {
            // Words in the static ignore set count as correct without asking the checker.
            if (ignoredWords.contains(word) || checker.isInDictionary(word)) {
                addItem(menu, "\"" + word + "\" is spelled correctly", null);
            } else {
                String[] suggestions = checker.getSuggestions(word);
                // A null suggestion array just gives no suggestion items.
                for (int i = 0; suggestions != null && i < suggestions.length; i++) {
                    final String suggestion = suggestions[i];
                    addItem(menu, suggestion, new SpellActionListener() {
                        protected void onAction(ActionEvent e) {
                            editor.select(start, wordEnd);
                            editor.replaceSelection(suggestion);
                        }
                    });
                }
                if (menu instanceof PopupMenu) {
                    ((PopupMenu) menu).addSeparator();
                } else {
                    ((JPopupMenu) menu).addSeparator();
                }
                addItem(menu, "Ignore all", new SpellActionListener() {
                    protected void onAction(ActionEvent e) throws SpellCheckerException {
                        ignoredWords.add(word);
                        checker.ignore(word);
                    }
                });
                addItem(menu, "Add to dictionary", new SpellActionListener() {
                    protected void onAction(ActionEvent e) throws SpellCheckerException {
                        checker.addToDictionary(word);
                    }
                });
            }
            // The menu appears below the first character of the word, at the top of its caret
            // rectangle plus its height.
            Rectangle r = editor.modelToView2D(start).getBounds();
            if (menu instanceof PopupMenu) {
                // An AWT popup is shown relative to its parent, so it is first added to the
                // editor.
                editor.add((PopupMenu) menu);
                ((PopupMenu) menu).show(editor, r.x, r.y + r.height);
            } else {
                ((JPopupMenu) menu).show(editor, r.x, r.y + r.height);
            }
        } catch (SpellCheckerException ex) {
            // A checker failure builds no menu and runs the exception's recovery instead.
            ex.tryToRecover();
        } catch (BadLocationException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A null listener gives a disabled item.
     */
    private static void addItem(Object menu, String label, ActionListener listener) {
        // Both kinds of item get the same label, enabled state and listener; only the item and
        // menu classes differ.
        if (menu instanceof PopupMenu) {
            MenuItem item = new MenuItem(label);
            item.setEnabled(listener != null);
            if (listener != null) {
                item.addActionListener(listener);
            }
            ((PopupMenu) menu).add(item);
        } else {
            JMenuItem item = new JMenuItem(label);
            item.setEnabled(listener != null);
            if (listener != null) {
                item.addActionListener(listener);
            }
            ((JPopupMenu) menu).add(item);
        }
    }
}
