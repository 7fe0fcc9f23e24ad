/*
 * Shows a modal message dialog centered on a frame, with an optional "don't show again" box, and
 * reports whether that box was left checked. showMessage builds the dialog, centers it and blocks
 * in setVisible until OK, Escape or the close button ends it. Only OK keeps the checkbox's state.
 * Escape and closing the window clear it first, so dismissing the dialog never counts as opting
 * out.
 */
package czerwony.kapturek.jbspell;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.KeyStroke;

public class MessageBox extends JDialog {
    private JLabel labelMessage = new JLabel();
    private JButton buttonOk = new JButton("OK");
    /**
     * Read by showMessage after the dialog closes. When the caller passes notAgain false the box
     * is never added, so the result is then false.
     */
    JCheckBox checkNotAgain = new JCheckBox("Don't show this message again");
    private boolean notAgain;
    private String message;

    /**
     * Modal, so showing the dialog blocks the caller until it is disposed or hidden.
     */
    private MessageBox(JFrame parent, String message, boolean notAgain) {
        super(parent, true);

        this.notAgain = notAgain;
        this.message = message;

        initUi();
        initListeners();
    }

    private void initUi() {
        setTitle("Spell Checker");

        Container panel = getContentPane();

        panel.setLayout(new GridBagLayout());

        // The HTML prefix makes the label render the message in bold, and any HTML in the message
        // is interpreted too.
        labelMessage.setText("<HTML><b>" + message);
        labelMessage.setHorizontalAlignment(JLabel.CENTER);
        // The message row takes all spare width, gets 20 extra pixels of height and leaves a
        // 30-pixel gap above the next row.
        panel.add(labelMessage, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 30, 10), 0, 20));

        if (notAgain) {
            panel.add(checkNotAgain, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
        }

        panel.add(buttonOk, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));

        // pack fixes the size that showMessage reads to center the dialog.
        pack();
    }

    private void initListeners() {
        // Bound on the root pane, so Escape works whichever control has the focus.
        getRootPane().registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                checkNotAgain.setSelected(false);
                dispose();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

        // The window's close button is a dismissal too.
        addWindowListener(new WindowAdapter() {
            // A JDialog hides on close by default, which also ends the blocking setVisible call.
            // Only the checkbox needs clearing here.
            public void windowClosing(WindowEvent ev) {
                checkNotAgain.setSelected(false);
            }
        });

        buttonOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                dispose();
            }
        });
    }

    /**
     * Centers the dialog over the parent's bounds. For example, a 400x300 parent at (100,50) and a
     * 200x100 dialog put the dialog's corner at (200,150).
     */
    public static boolean showMessage(JFrame parent, String message, boolean notAgain) {
        MessageBox mb = new MessageBox(parent, message, notAgain);
        Rectangle r = mb.getBounds();
        Rectangle p = parent.getBounds();
        mb.setBounds((p.width - r.width) / 2 + p.x, (p.height - r.height) / 2 + p.y, r.width, r.height);
        mb.setVisible(true);
        return mb.checkNotAgain.isSelected();
    }
}
