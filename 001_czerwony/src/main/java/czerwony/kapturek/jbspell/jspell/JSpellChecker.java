/*
 * Adapts the Spell engine to the plugin's checker interface as a lazily created singleton. When
 * the plugin loads, initOpenTool registers the Settings property group and this class with
 * SpellCheckerTool. Every public checking call first runs ensureSpellCheckerIsInitialized, which
 * builds a Spell over two Dictionary objects, main then personal, whenever none exists yet or
 * Settings.restartJSpell is set. addToDictionary rewrites the personal file and sets that flag, so
 * the new word is seen on the following call. isInDictionary fills lastSuggestions as a side
 * effect, and getSuggestions reads that vector.
 */
package czerwony.kapturek.jbspell.jspell;

import com.borland.primetime.ide.Browser;
import com.borland.primetime.properties.PropertyManager;

import czerwony.kapturek.jbspell.AbstractChecker;
import czerwony.kapturek.jbspell.SpellCheckerException;
import czerwony.kapturek.jbspell.SpellCheckerTool;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.TreeSet;
import java.util.Vector;

import galdeZo.Dictionary;
import galdeZo.Spell;

public class JSpellChecker extends AbstractChecker
{
  /**
   * Holds the single instance; getInstance creates it on first use, with no locking.
   */
  public static JSpellChecker I = null;
  private Spell spell;
  private boolean lastResult;
  private String  lastWord;

  private Vector lastSuggestions = new Vector();
  /**
   * The personal dictionary file from the last successful load; addToDictionary writes to it.
   */
  private File personalDict;

  private JSpellChecker()
  {
    printWelcomeMessage();
  }

  static public JSpellChecker getInstance()
  {
    if(I==null)
      I = new JSpellChecker();

    return I;
  }

  public static void initOpenTool(byte major, byte minor)
  {
    // The property group is registered so its stored values and settings page are available;
    // Settings.TOPIC then links this checker to that page.
    PropertyManager.registerPropertyGroup(new Settings());

    SpellCheckerTool.registerSpellCheckerImpl(
      "jspell by Sample Coder",
      JSpellChecker.class.getName(),
      Settings.TOPIC);
  }

  private void printWelcomeMessage()
  {
    System.out.println("**********************************************************************\n" +
      "**  Initializing: jbSpell-jspell (v0.10)                            **\n" +
      "**                by Sample Author (author@mail.example)            **\n" +
      "**                                                                  **\n" +
      "**      Spell checker code provided by Sample Coder                 **\n" +
      "**********************************************************************"
    );
  }

  /**
   * Keeps the word in the personal dictionary file in the form Dictionary searches: lower-case,
   * sorted, CR LF between words. The dictionaries are reloaded on the next call.
   */
  public void addToDictionary(String word) throws SpellCheckerException
  {
    // Initialization also sets personalDict, which the steps below read and write.
    ensureSpellCheckerIsInitialized();
    try
    {
      TreeSet<String> words = new TreeSet<String>();
      // Reads the whole current file, decoded with the platform default charset; initialization
      // has already created the file if it was missing.
      String old = new String(Files.readAllBytes(personalDict.toPath()));
      // Splitting on CR LF and skipping empty pieces drops blank lines and a trailing separator.
      for(String w : old.split("\r\n"))
        if(w.length() > 0)
          words.add(w);
      // The TreeSet removes duplicates and keeps sorted order; for example, adding "Zebra " to
      // apple and cat writes apple, cat, zebra.
      words.add(word.trim().toLowerCase());
      Files.write(personalDict.toPath(), String.join("\r\n", words).getBytes());
      Settings.restartJSpell = true;
    }
    catch (IOException ex)
    {
      ex.printStackTrace();
      // The cause is only printed; unlike a failed load, this exception carries no action.
      throw new SpellCheckerException("Cannot save personal dictionary - check configuration", null);
    }
  }

  public void ignore(String word) throws SpellCheckerException
  {
    // The word is not remembered; the call only makes sure the dictionaries are loaded.
    ensureSpellCheckerIsInitialized();
  }

  public boolean isInDictionary(String word) throws SpellCheckerException
  {
    ensureSpellCheckerIsInitialized();
    if(word.equalsIgnoreCase(lastWord))
      return lastResult;
    else
    {
      // Spell.check empties the vector only when the word is missing, so it is cleared here first;
      // a correct word then leaves it empty.
      lastSuggestions.clear();
      return spell.check(word, lastSuggestions);
    }
  }

  /**
   * Suggestions are collected by {@link #isInDictionary(String)}.
   */
  public String[] getSuggestions(String word) throws SpellCheckerException
  {
    ensureSpellCheckerIsInitialized();
    // Unless the word matches lastWord, this reruns the check to refill lastSuggestions for this
    // word.
    if(!word.equalsIgnoreCase(lastWord))
      isInDictionary(word);

    return (String[]) lastSuggestions.toArray(new String[0]);
  }

  public void unload()
  {
  }

  private void ensureSpellCheckerIsInitialized() throws SpellCheckerException
  {
    try
    {
      // restartJSpell starts out true, so the first call always loads.
      if(spell == null || Settings.restartJSpell)
      {
        Dictionary dicts[] = new Dictionary[2];
        dicts[0] = new Dictionary();
        // With the box ticked, the stored path is loaded as given; otherwise Dictionary searches
        // for words.txt beside the class path entries.
        if(Settings.useAltDict.getBoolean())
        {
          dicts[0].loadDictionary(Settings.altDict.getValue());
        }
        else
          dicts[0].loadDictionary();

        String altPers = Settings.useAltPersonalDict.getBoolean()
          ? Settings.altPersonalDict.getValue()
          : (System.getProperty("user.home") + File.separator + "my_words.txt");
        File f = new File(altPers);
        // Creates an empty personal file if none exists, so a first run loads an empty personal
        // dictionary instead of failing.
        f.createNewFile();
        personalDict = f;
        dicts[1] = new Dictionary();
        dicts[1].loadDictionary(f.getCanonicalPath());

        // The main dictionary comes first, so a word is matched there first and its suggestions
        // are listed first.
        spell = new Spell(dicts);
        // Cleared only after both loads succeed; a failure leaves the flag as it was, so the next
        // call tries again.
        Settings.restartJSpell = false;
      }
    }
    catch (IOException ex)
    {
      ex.printStackTrace();
      // The Runnable lets the caller open this plugin's settings page so the user can correct the
      // paths.
      throw new SpellCheckerException(
        "Cannot load dictionaries - check configuration",
        new Runnable()
        {
          public void run()
          {
            PropertyManager.showPropertyDialog(Browser.getActiveBrowser(), "", Settings.TOPIC, "");
          }
        }
      );
    }
  }
}
