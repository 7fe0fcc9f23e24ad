/*
 * Carries an error message and an optional Runnable. tryToRecover runs that Runnable and returns
 * true, or returns false when none was given.
 */
package czerwony.kapturek.jbspell;

public class SpellCheckerException extends java.lang.Exception {
    private Runnable run;

    public SpellCheckerException(String message, Runnable runMeToRecover) {
        super(message);
        run = runMeToRecover;
    }

    public boolean tryToRecover() {
        if (run != null) {
            run.run();
            return true;
        }
        return false;
    }
}
