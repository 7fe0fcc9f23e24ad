/*
 * Tests the galdeZo console speller and its helpers. The first test runs Spell.main with
 * java.class.path set to a folder holding words.txt and with stdin feeding three words and a
 * closing dot, capturing stdout. The others check that Dictionary.lookup works at the edges of
 * one-, two- and three-word lists, and that IntVector.clear after growth leaves an empty vector.
 */
package galdeZo;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

public class SpellTest {
    private static File write(String... words) throws Exception {
        File dir = Files.createTempDirectory("spell").toFile();
        // CRLF between the words, and none after the last.
        Files.write(new File(dir, "words.txt").toPath(), String.join("\r\n", words).getBytes());
        return dir;
    }

    @Test
    public void theConsoleSpellerFindsWordsTxtOnItsClassPathAndAnswers() throws Exception {
        // the only class path entry is the folder that holds words.txt
        System.setProperty("java.class.path", write("cat", "dog", "hello").getPath());
        // The lone dot ends the input; the last expected line is the prompt printed before it was
        // read.
        System.setIn(new ByteArrayInputStream("hello\nhelo\nxyzzy\n.\n".getBytes()));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            Spell.main(new String[0]);
        } finally {
            System.setOut(stdout);
        }
        String[] lines = out.toString().split("\n");
        // From index 2 on, each word gets a prompt, an answer and a blank line. A near miss lists
        // hello indented, and an unknown word only says so.
        assertEquals(Arrays.asList("word: ", "hello ok.", "", "word: ", "helo not found. Maybe you mean:", "    hello", "",
            "word: ", "Unknown word.", "", "word: "), Arrays.asList(lines).subList(2, lines.length));
    }

    @Test
    public void lookupFindsEachWordAndNoOtherInSmallDictionaries() throws Exception {
        String[] all = {"b", "d", "f"};
        for (int n = 1; n <= all.length; n++) {
            Dictionary dict = new Dictionary();
            dict.loadDictionary(new File(write(Arrays.copyOf(all, n)), "words.txt").getPath());
            for (int i = 0; i < n; i++) {
                assertEquals(true, dict.lookup(all[i]));
                // The letters just below and above each word, such as a and c around b, probe both
                // sides of every position.
                assertEquals(false, dict.lookup(Character.toString((char) (all[i].charAt(0) - 1))));
                assertEquals(false, dict.lookup(Character.toString((char) (all[i].charAt(0) + 1))));
            }
        }
    }

    @Test
    public void anIntVectorClearedAfterGrowingStartsAgainFromNothing() {
        IntVector v = new IntVector(2);
        // Three inserts into room for two force the vector to grow.
        for (int i = 0; i < 3; i++) {
            v.insert(i);
        }
        v.clear();
        v.insert(7);
        assertEquals(1, v.size());
        assertEquals(7, v.get(0));
    }
}
