/*
 * Exercises ISpellChecker against a real ispell executable through the static Settings it shares.
 * One test points the alternate personal dictionary into a temporary directory, then checks
 * lookups, suggestions, adding a word and unloading. The other sets a nonexistent executable and
 * expects the configuration exception.
 */
package czerwony.kapturek.jbspell.ispell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import czerwony.kapturek.jbspell.SpellCheckerException;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ISpellCheckerTest {
    @Test
    public void ispellAnswersInPipeModeAndAddsToThePersonalDictionary() throws Exception {
        // a path with a space, which stays one argument of ispell
        File personal = new File(Files.createTempDirectory("ispell").toFile(), "my words");
        Settings.useAltPersonalDict.setBoolean(true);
        Settings.altPersonalDict.setValue(personal.getPath());
        ISpellChecker checker = ISpellChecker.getInstance();

        assertTrue(checker.isInDictionary("hello"));
        assertFalse(checker.isInDictionary("helo"));
        assertTrue(Arrays.asList(checker.getSuggestions("helo")).contains("hello"));
        // A word with no near match gives an empty array, not null.
        assertArrayEquals(new String[0], checker.getSuggestions("xyzzyq"));

        checker.addToDictionary("wrold");
        assertTrue(checker.isInDictionary("wrold"));
        // The added word is written to the personal dictionary file, and trim drops the line
        // ending.
        assertEquals("wrold", new String(Files.readAllBytes(personal.toPath())).trim());

        // Kept before unload, which sets the field to null, so that waitFor can then show the
        // process exits within five seconds.
        Process process = checker.ispellProcess;
        checker.unload();
        assertNull(checker.ispellProcess);
        assertTrue(process.waitFor(5, TimeUnit.SECONDS));
    }

    @Test
    public void aWrongExecutablePathGivesTheConfigurationException() {
        Settings.executablePath.setValue("/nonexistent/ispell");
        Settings.restartISpell = true;
        try {
            ISpellChecker.getInstance().isInDictionary("hello");
            fail();
        } catch (SpellCheckerException ex) {
            assertEquals("Cannot check ispell.exe - check configuration", ex.getMessage());
        } finally {
            // Restores the default so the shared static setting does not break later tests in the
            // same run.
            Settings.executablePath.setValue("ispell");
        }
    }
}
