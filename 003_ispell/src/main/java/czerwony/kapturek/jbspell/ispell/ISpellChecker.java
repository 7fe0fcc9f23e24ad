package czerwony.kapturek.jbspell.ispell;

import com.borland.primetime.ide.Browser;
import com.borland.primetime.properties.PropertyManager;

import czerwony.kapturek.jbspell.AbstractChecker;
import czerwony.kapturek.jbspell.SpellCheckerException;
import czerwony.kapturek.jbspell.SpellCheckerTool;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
* Spell checker that talks to an external ispell process running in pipe mode (-a).
*/
public class ISpellChecker extends AbstractChecker {
	/**
	 * The single shared instance, created on the first getInstance call.
	 */
	public static ISpellChecker I = null;

	Process ispellProcess = null;
	private BufferedReader in = null;
	private PrintWriter out;
	private String lastWord;
	private String[] lastSuggestions;

	private ISpellChecker() {
		super();
		printWelcomeMessage();
	}

	public static ISpellChecker getInstance() {
		if (I == null) I = new ISpellChecker();
		return I;
	}

	/**
	 * The settings group is registered before the checker, so the page for Settings.TOPIC exists
	 * when it is opened.
	 */
	public static void initOpenTool(byte major, byte minor) {
		PropertyManager.registerPropertyGroup(new Settings());
		SpellCheckerTool.registerSpellCheckerImpl(
			"ispell", "czerwony.kapturek.jbspell.ispell.ISpellChecker", Settings.TOPIC);
	}

	private void printWelcomeMessage() {
		System.out.println("**********************************************************************\n"+
					 "**  Initializing: jbSpell-ispell (v0.20)                            **\n"+
					 "**                by Sample Author (sample.author@mail.example)     **\n"+
					 "**********************************************************************");
	}

	/**
	* Adds the given word to the personal dictionary and tells ispell to save it.
	*
	* @param word a word to be added to dictionary
	* @throws SpellCheckerException if ispell cannot be started
	*/
	public void addToDictionary(String word) throws SpellCheckerException {
		System.err.println("ISpellChecker.addToDictionary("+word+")");
		ensureInitialized();
		// In pipe mode, "*word" adds the word to the personal dictionary and "#" saves that
		// dictionary. Flushing after each line makes ispell receive it.
		out.println("*" + word);
		out.flush();
		out.println("#");
		out.flush();
	}

	/**
	* Does nothing.
	*
	* @param word a word to be ignored
	*/
	public void ignore(String word) {
		//Nop!
	}

	/**
	 * Expects a single word. ispell answers each input line with one result line per word followed
	 * by a blank line, and only two lines are read here. A '?' or '&' answer lists suggestions
	 * after the colon, e.g. "& teh 3 0: the, tea, ten" gives {"the", "tea", "ten"}. '#' means
	 * unknown with no suggestions, giving an empty array and false. Any other code leaves
	 * lastSuggestions null, which reports the word as known.
	 */
	public boolean isInDictionary(String word) throws SpellCheckerException {
		ensureInitialized();
		try {
			lastSuggestions = null;
			out.println(word);
			out.flush();
			String resp = in.readLine();
			String next = in.readLine();
			if (resp == null || resp.length() == 0) resp = next;
			if (resp == null || resp.length() == 0) return true; //Internal error. Always returns "I know that word"
			char code = resp.charAt(0);
			if (code == '#') { //No suggestions
				lastSuggestions = new String[0];
			} else if (code == '?' || code == '&') { //Near misses or guesses
				StringTokenizer st = new StringTokenizer(resp.substring(resp.indexOf(':')+1), ",");
				lastSuggestions = new String[st.countTokens()];
				for (int i=0; i<lastSuggestions.length; i++) lastSuggestions[i] = st.nextToken().trim();
			}
		} catch (Exception ex) { //Exception. Always returns "I know that word"
			ex.printStackTrace();
		}
		return lastSuggestions == null;
	}

	/**
	 * The cached answer is reused only for the same word. The result is null when the word is
	 * known.
	 */
	public String[] getSuggestions(String word) throws SpellCheckerException {
		ensureInitialized();
		if (!word.equals(lastWord)) isInDictionary(word);
		return lastSuggestions;
	}

	public void unload() {
		if (ispellProcess != null) {
			ispellProcess.destroy();
			ispellProcess = null;
		}
	}

	/**
	 * Starts ispell in pipe mode (-a) when no process is running, it has ended, or the settings
	 * changed.
	 * Backslashes in dictionary paths become forward slashes, and each path is joined directly to
	 * its -d or -p flag.
	 */
	private void ensureInitialized() throws SpellCheckerException {
		try {
			if (Settings.restartISpell || ispellProcess == null || !ispellProcess.isAlive()) {
				if (ispellProcess != null) ispellProcess.destroy(); //Just to be sure
				String exe = Settings.executablePath.getValue();

				// One argument each, so a path with spaces stays whole.
				List<String> cmdLine = new ArrayList<String>();
				cmdLine.add(exe);

				if (Settings.useAltDict.getBoolean()) {
					cmdLine.add("-d" + Settings.altDict.getValue().replace('\\', '/'));
				}
				if (Settings.useAltPersonalDict.getBoolean()) {
					cmdLine.add("-p" + Settings.altPersonalDict.getValue().replace('\\', '/'));
				}
				cmdLine.add("-a");
				if (Settings.option_B.getBoolean()) cmdLine.add("-B");
				if (Settings.option_C.getBoolean()) cmdLine.add("-C");
				if (Settings.option_m.getBoolean()) cmdLine.add("-m");
				if (Settings.option_P.getBoolean()) cmdLine.add("-P");
				if (Settings.option_S.getBoolean()) cmdLine.add("-S");

				ispellProcess = Runtime.getRuntime().exec(cmdLine.toArray(new String[0]));
				in = new BufferedReader(new InputStreamReader(ispellProcess.getInputStream()));
				out = new PrintWriter(ispellProcess.getOutputStream());
				// In pipe mode ispell first prints a banner line. Reading it here keeps each later
				// answer aligned with its request.
				in.readLine(); //Ignore welcome message
				// The flag is cleared only after a successful start, so a failed start is retried
				// on the next call.
				Settings.restartISpell = false;
			}
		} catch (Exception ex) {
			// Every startup failure becomes this exception. Its action opens the ispell settings
			// page.
			throw new SpellCheckerException(
				"Cannot check ispell.exe - check configuration",
				new Runnable() {
					public void run() {
						PropertyManager.showPropertyDialog(Browser.getActiveBrowser(),
							"", Settings.TOPIC, "");
					}
				}
			);
		}
	}
}
