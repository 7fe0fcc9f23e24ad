/*
 * Shows one word under spell check in a bold, editable field, with a list of suggestions and
 * buttons that pass the user's choice to a DialogListener. setSuggestions loads a word and its
 * suggestions, clears the edit flag and picks a state. adjustButtons then enables Ignore, Ignore
 * all and Add only while a word is loaded, and enables Change and Change all only after the field
 * is typed in or a suggestion is picked. Each word button disables Ignore, Ignore all and Add
 * before calling the listener, so the caller must call setSuggestions again for the next word.
 * Escape, Close and the window's close button all end the check through onAbortChecking.
 */
package czerwony.kapturek.jbspell;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog for displaying suggestions and asking for user choice
 *
 */
public class SuggestionsDialog extends JDialog
{
	/**
	 * Each callback receives the current text of the word field and may throw
	 * SpellCheckerException, which the dialog catches itself and does not pass on.
	 */
	interface DialogListener
	{
		// Replace specific word
		void onReplace(String what, String with) throws SpellCheckerException;

		// Replace all occurrences of word
		void onReplaceAll(String what, String with) throws SpellCheckerException;

		// Ignore
		void onIgnore(String word) throws SpellCheckerException;

		// Ignore all
		void onIgnoreAll(String word) throws SpellCheckerException;

		// Add to dictionary
		void onAddToDictionary(String word) throws SpellCheckerException;

		/**
		 * Reached from Escape, the Close button and the window's close button.
		 */
		void onAbortChecking() throws SpellCheckerException;
	}

	/**
	 * Lets button handlers throw SpellCheckerException: the exception is printed and dropped, so
	 * the dialog stays open with whatever button state the handler set before its listener call.
	 */
	abstract class DlgActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent ev) {
			try
			{
				onAction(ev);
			}
			catch(SpellCheckerException ex)
			{
				ex.printStackTrace();
			}
		}

		protected abstract void onAction(ActionEvent ev) throws SpellCheckerException;
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////
	DialogListener listener;
	/**
	 * Backs listSuggestions, so clearing it in setSuggestions also drops the list selection, which
	 * the selection listener must tolerate.
	 */
	private DefaultListModel model = new DefaultListModel();
	private JPanel panel1 = new JPanel();
	private JPanel panel2 = new JPanel();
	/**
	 * Its text is what every callback gets, whether it was typed, copied from a selected
	 * suggestion or set by setSuggestions.
	 */
	JTextField textWord = new JTextField();
	private JScrollPane scrollSuggestions = new JScrollPane();
	JList listSuggestions = new JList(model);
	private JLabel labelSuggestions = new JLabel("Suggestions:");
	private JButton buttonChange = new JButton("Change");
	private JButton buttonIgnore = new JButton("Ignore");
	private JButton buttonIgnoreAll = new JButton("Ignore all");
	private JButton buttonAddToDictionary = new JButton("Add to dictionary");
	private JButton buttonClose = new JButton("Close");
	private JButton buttonChangeAll = new JButton("Change all");
	private GridBagLayout gridBagLayout = new GridBagLayout();

	/**
	 * adjustButtons tests only whether state equals STATE_DISABLED, so the two suggestion states
	 * enable the same buttons.
	 */
	private static final int STATE_DISABLED = 0;
	private static final int STATE_NOSUGGESTIONS = 1;
	private static final int STATE_HASSUGGESTIONS = 2;
	int state = STATE_DISABLED;
	/**
	 * Set by typing or by picking a suggestion, and cleared only in setSuggestions; it alone gates
	 * Change and Change all.
	 */
	boolean changed;

	/**
	 * Builds the components, packs to their preferred size, then attaches the listeners.
	 */
	public SuggestionsDialog(Frame frame, String title, boolean modal)
	{
		super(frame, title, modal);
		initUi();
		pack();
		initListeners();
	}

	/**
	 * No owner frame, not modal, and no listener set.
	 */
	public SuggestionsDialog() {this(null, "", false);}

	/**
	 * The empty title given here is replaced by "Spell checker" in initUi.
	 */
	public SuggestionsDialog(Frame f, DialogListener listener) {
		this(f, "", false);
		this.listener = listener;
	}

	/**
	 * Column 0 holds the field, label and suggestion list in rows 0 to 2, and column 1 holds the
	 * button panel across all three rows. The list and the button column have weight 1.0, so they
	 * absorb extra space when the dialog is resized.
	 */
	void initUi()
	{
		panel1.setLayout(gridBagLayout);
		labelSuggestions.setText("Suggestions:");
		panel1.add(textWord, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(14, 11, 0, 0), 256, 6));
		panel1.add(labelSuggestions, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 11, 0, 135), 52, 0));
		panel1.add(scrollSuggestions, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 11, 12, 0), 0, 38));
		panel1.add(panel2, new GridBagConstraints(1, 0, 1, 3, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(14, 19, 12, 3), 19, 64));
		scrollSuggestions.getViewport().add(listSuggestions, null);

		buttonChange.setHorizontalAlignment(SwingConstants.LEFT);
		buttonChange.setMnemonic('C');
		buttonChangeAll.setHorizontalAlignment(SwingConstants.LEFT);
		buttonChangeAll.setMnemonic('A');
		buttonIgnore.setHorizontalAlignment(SwingConstants.LEFT);
		buttonIgnore.setMnemonic('I');
		buttonIgnoreAll.setHorizontalAlignment(SwingConstants.LEFT);
		buttonIgnoreAll.setHorizontalTextPosition(SwingConstants.LEFT);
		buttonIgnoreAll.setMnemonic('G');
		buttonAddToDictionary.setHorizontalAlignment(SwingConstants.LEFT);
		buttonAddToDictionary.setHorizontalTextPosition(SwingConstants.LEFT);
		buttonAddToDictionary.setMnemonic('D');
		buttonClose.setHorizontalAlignment(SwingConstants.LEFT);
		Font fontTmp = textWord.getFont();
		textWord.setFont(new Font(fontTmp.getName(), fontTmp.getStyle() | Font.BOLD, fontTmp.getSize()));
		// Top-aligned stack of the word buttons, each filling the column width. Close sits in its
		// own panel in the SOUTH slot, so it stays at the bottom apart from them.
		JPanel panelTop = new JPanel(new VerticalFlowLayout(VerticalFlowLayout.TOP, 0, 0, true, false));
		panelTop.add(buttonChange);
		panelTop.add(buttonChangeAll);
		panelTop.add(buttonIgnore);
		panelTop.add(buttonIgnoreAll);
		panelTop.add(buttonAddToDictionary);
		JPanel panelBottom = new JPanel(new VerticalFlowLayout(VerticalFlowLayout.BOTTOM, 0, 0, true, false));
		panelBottom.add(buttonClose);
		panel2.setLayout(new BorderLayout());
		panel2.add(panelTop, BorderLayout.NORTH);
		panel2.add(panelBottom, BorderLayout.SOUTH);
		this.getContentPane().add(panel1);
		setTitle("Spell checker");

		// With no word loaded and changed false, all five word buttons start disabled.
		state = STATE_DISABLED;
		adjustButtons();
	}

	/**
	 * Example: after setSuggestions("teh", {"the"}), state is STATE_HASSUGGESTIONS and changed is
	 * false, so Ignore, Ignore all and Add are enabled while Change and Change all stay disabled
	 * until a suggestion is selected or a key is typed.
	 */
	final void adjustButtons () {
		buttonChange.setEnabled(changed);
		buttonChangeAll.setEnabled(changed);

		buttonAddToDictionary.setEnabled(state != STATE_DISABLED);
		buttonIgnore.setEnabled(state != STATE_DISABLED);
		buttonIgnoreAll.setEnabled(state != STATE_DISABLED);
	}

	private void initListeners() {
		// Bound on the root pane, so Escape works whichever control has the focus.
		getRootPane().registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				try
				{
					listener.onAbortChecking();
				}
				catch(SpellCheckerException e)
				{
				}
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		buttonClose.addActionListener(new DlgActionListener () {
			protected void onAction(ActionEvent e) throws SpellCheckerException {
				listener.onAbortChecking();
			}
		});
		// The window's close button ends the check as Close does.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent ev) {
				// Clicking Close programmatically sends the window's close through the same abort
				// handler.
				buttonClose.doClick();
			}
		});
		buttonIgnore.addActionListener(new DlgActionListener () {
			protected void onAction(ActionEvent e) throws SpellCheckerException {
				// Until the next setSuggestions, Ignore, Ignore all and Add cannot fire again for
				// this word. changed is not reset, so Change and Change all keep their current
				// state.
				state = STATE_DISABLED;
				adjustButtons();
				listener.onIgnore(textWord.getText());
			}
		});
		buttonIgnoreAll.addActionListener(new DlgActionListener () {
			protected void onAction(ActionEvent e) throws SpellCheckerException {
				state = STATE_DISABLED;
				adjustButtons();
				listener.onIgnoreAll(textWord.getText());
			}
		});
		buttonAddToDictionary.addActionListener(new DlgActionListener () {
			protected void onAction(ActionEvent e) throws SpellCheckerException {
				state = STATE_DISABLED;
				adjustButtons();
				listener.onAddToDictionary(textWord.getText());
			}
		});
		buttonChange.addActionListener(new DlgActionListener () {
			protected void onAction(ActionEvent e) throws SpellCheckerException {
				state = STATE_DISABLED;
				adjustButtons();
				listener.onReplace(textWord.getText(), textWord.getText());
			}
		});
		buttonChangeAll.addActionListener(new DlgActionListener () {
			protected void onAction(ActionEvent e) throws SpellCheckerException {
				state = STATE_DISABLED;
				adjustButtons();
				listener.onReplaceAll(textWord.getText(), textWord.getText());
			}
		});
		listSuggestions.addListSelectionListener(new ListSelectionListener () {
			public void valueChanged(ListSelectionEvent ev) {
				Object selected = listSuggestions.getSelectedValue();
				// Selection is lost when the model is cleared
				if (selected == null)
					return;
				// A selection copies the suggestion into the field and counts as an edit, which
				// enables Change and Change all.
				textWord.setText(selected.toString());
				changed = true;
				adjustButtons();
			}
		});

		textWord.addKeyListener(new KeyAdapter () {
			public void keyTyped(KeyEvent ev) {
				// Only key events that carry a defined character mark the word as edited.
				if (Character.isDefined(ev.getKeyChar())) {
					changed = true;
					adjustButtons();
				}
			}
		});
	}

	void setSuggestions(String word, String[] suggestions) {
		model.clear();
		textWord.setText(word);
		changed = false;
		// A null array is handled like an empty one. The word can still be ignored or added, but
		// the list stays empty.
		if (suggestions == null) {
			state = STATE_NOSUGGESTIONS;
			adjustButtons();
			return;
		}

		for(int i = 0; i < suggestions.length; i++) {
			model.addElement(suggestions[i]);
		}
		// An empty array gives STATE_NOSUGGESTIONS. {"the", "tea"} gives STATE_HASSUGGESTIONS.
		state = suggestions.length > 0 ? STATE_HASSUGGESTIONS : STATE_NOSUGGESTIONS;
		adjustButtons();
	}
}
