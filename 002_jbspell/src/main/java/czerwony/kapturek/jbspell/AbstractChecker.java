/*
 * Defines what every spell checker plugin supplies: a dictionary lookup, suggestions, ignoring a
 * word, adding to the dictionary and release, with failures raised as SpellCheckerException.
 */
package czerwony.kapturek.jbspell;

public abstract class AbstractChecker {
    public abstract boolean isInDictionary(String word) throws SpellCheckerException;

    public abstract String[] getSuggestions(String word) throws SpellCheckerException;

    public abstract void ignore(String word) throws SpellCheckerException;

    public abstract void addToDictionary(String word) throws SpellCheckerException;

    public abstract void unload();
}
