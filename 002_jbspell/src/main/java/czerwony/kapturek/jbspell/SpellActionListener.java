/*
 * Base for action handlers whose work may throw SpellCheckerException. actionPerformed runs
 * onAction and, on failure, runs the exception's recovery action if one was supplied.
 */
package czerwony.kapturek.jbspell;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public abstract class SpellActionListener implements ActionListener {
    public void actionPerformed(final ActionEvent e) {
        try {
            onAction(e);
        } catch (final SpellCheckerException ex) {
            ex.tryToRecover();
        }
    }

    protected abstract void onAction(ActionEvent e) throws SpellCheckerException;
}
