/*
 * Runs jspell against a three-word dictionary in a temporary home folder. Lookups ignore case, and
 * helo gets hello as its only suggestion. Added words are stored lower case and sorted in
 * my_words.txt and survive a reload. A reload from a missing dictionary raises
 * SpellCheckerException with its message. Setting restartJSpell to true makes the next call reload
 * from the current settings.
 */
package czerwony.kapturek.jbspell.jspell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import czerwony.kapturek.jbspell.SpellCheckerException;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class JSpellCheckerTest {
    @Test
    public void jspellKnowsItsWordsSuggestsAndKeepsAddedWords() throws Exception {
        File home = Files.createTempDirectory("jspell").toFile();
        // The personal word file is written under user.home, so it lands in this folder.
        System.setProperty("user.home", home.getPath());
        File words = new File(home, "words.txt");
        Files.write(words.toPath(), "cat\r\ndog\r\nhello".getBytes());
        Settings.useAltDict.setBoolean(true);
        Settings.altDict.setValue(words.getPath());
        JSpellChecker checker = JSpellChecker.getInstance();

        // Hello is found although the dictionary holds hello.
        assertTrue(checker.isInDictionary("Hello"));
        // "helo" sorts after the last word
        assertFalse(checker.isInDictionary("helo"));
        assertArrayEquals(new String[]{"hello"}, checker.getSuggestions("helo"));

        checker.addToDictionary("Zebra");
        checker.addToDictionary("ant");
        assertTrue(checker.isInDictionary("zebra"));
        assertTrue(checker.isInDictionary("ant"));
        File personal = new File(home, "my_words.txt");
        // ant sorts before zebra although it was added after it; both are stored lower case and
        // separated by CRLF.
        assertEquals("ant\r\nzebra", new String(Files.readAllBytes(personal.toPath())));
        Settings.restartJSpell = true;
        // After the reload the added word is still known.
        assertTrue(checker.isInDictionary("zebra"));
        // Only exact words match; zebras is not accepted because of zebra.
        assertFalse(checker.isInDictionary("zebras"));

        Settings.altDict.setValue(new File(home, "missing.txt").getPath());
        Settings.restartJSpell = true;
        try {
            checker.isInDictionary("cat");
            fail();
        } catch (SpellCheckerException ex) {
            assertEquals("Cannot load dictionaries - check configuration", ex.getMessage());
        }
    }
}
