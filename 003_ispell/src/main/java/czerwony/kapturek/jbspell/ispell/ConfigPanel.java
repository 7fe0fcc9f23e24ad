/*
 * Provides the property page that edits the ispell settings: the executable path, an alternate
 * dictionary and an alternate personal dictionary (each with an enabling checkbox), and five
 * option checkboxes. Every path field has a "..." button that fills the field from a file chooser.
 * readProperties copies the stored global properties into the controls. writeProperties first
 * decides whether anything changed, which sets Settings.restartISpell, and then stores the
 * controls. When that flag is set, ISpellChecker.ensureInitialized starts a fresh ispell process
 * with the new command line on its next call.
 */
package czerwony.kapturek.jbspell.ispell;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.borland.primetime.help.HelpTopic;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.properties.PropertyPage;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
* Property page for the ispell settings.
*/
class ConfigPanel extends PropertyPage {
	private JLabel labelExecutable = new JLabel("Path to ispell executable:");
	private JTextField textExecutable = new JTextField();
	private JButton buttonExecutable = new JButton("...");

	private JCheckBox checkAltDict = new JCheckBox("Use alternate dictionary:");
	private JTextField textAltDict = new JTextField();
	private JButton buttonAltDict = new JButton("...");

	private JCheckBox checkAltPersonalDict = new JCheckBox("Use alternate personal dictionary:");
	private JTextField textAltPersonalDict = new JTextField();
	private JButton buttonAltPersonalDict = new JButton("...");

	private JCheckBox checkOption_P = new JCheckBox("Don't generate extra root/affix combinations");
	private JCheckBox checkOption_B = new JCheckBox("Report run-together words with missing blanks as spelling errors");
	private JCheckBox checkOption_m = new JCheckBox("Make possible root/affix combinations that aren't in the dictionary");
	private JCheckBox checkOption_C = new JCheckBox("Consider run-together words as legal compounds");
	private JCheckBox checkOption_S = new JCheckBox("Sort the list of guesses by probable correctness");

	/**
	 * Each browse button gets its own listener bound to the text field on its row, so a chosen
	 * file lands in the matching field.
	 */
	public ConfigPanel() {
		jbInit();
		buttonAltDict.addActionListener(new BrowseListener(textAltDict));
		buttonAltPersonalDict.addActionListener(new BrowseListener(textAltPersonalDict));
		buttonExecutable.addActionListener(new BrowseListener(textExecutable));
	}

	private void jbInit() {
		this.setLayout(new VerticalFlowLayout(VerticalFlowLayout.TOP, true, false));
		// Column 0 holds labels and checkboxes and column 3 holds the buttons. The executable
		// field spans columns 1–2, while the checkbox rows span columns 0–1 and leave only column
		// 2 for their field. Only the text fields have weightx 1, so they take up any extra width.
		JPanel panel = new JPanel(new GridBagLayout());
		panel.add(labelExecutable, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		panel.add(textExecutable, new GridBagConstraints(1, 0, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		panel.add(buttonExecutable, new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// A blank label fills row 1, spacing the executable row from the dictionary rows.
		panel.add(new JLabel(" "), new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		panel.add(checkAltDict, new GridBagConstraints(0, 2, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		panel.add(textAltDict, new GridBagConstraints(2, 2, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		panel.add(buttonAltDict, new GridBagConstraints(3, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		panel.add(checkAltPersonalDict, new GridBagConstraints(0, 3, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		panel.add(textAltPersonalDict, new GridBagConstraints(2, 3, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		panel.add(buttonAltPersonalDict, new GridBagConstraints(3, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		this.add(panel);
		// A blank label separates the path grid from the option checkboxes below it.
		this.add(new JLabel(" "));
		this.add(checkOption_P);
		this.add(checkOption_B);
		this.add(checkOption_m);
		this.add(checkOption_C);
		this.add(checkOption_S);
	}

	/**
	 * No help topic is supplied for this page.
	 */
	public HelpTopic getHelpTopic() {
		return null;
	}

	/**
	 * Holds the text field that receives the path chosen in the file dialog.
	 */
	class BrowseListener implements ActionListener {
		JTextField txt;
		BrowseListener(JTextField txt) {
			this.txt = txt;
		}
		public void actionPerformed(ActionEvent ev) {
			JFileChooser jfc = new JFileChooser();
			jfc.setAcceptAllFileFilterUsed(true);
			// The dialog is parented to the active IDE browser. On cancel or error the field keeps
			// its current text.
			if (jfc.showOpenDialog(Browser.getActiveBrowser()) == JFileChooser.APPROVE_OPTION) {
				txt.setText(jfc.getSelectedFile().getAbsolutePath());
			}
		}
	}

	/**
	 * Each control is loaded from the property of the same meaning. The string properties go to
	 * the text fields and the boolean properties go to the checkboxes.
	 */
	public void readProperties() {
		checkOption_P.setSelected(Settings.option_P.getBoolean());
		checkOption_B.setSelected(Settings.option_B.getBoolean());
		checkOption_m.setSelected(Settings.option_m.getBoolean());
		checkOption_C.setSelected(Settings.option_C.getBoolean());
		checkOption_S.setSelected(Settings.option_S.getBoolean());
		textExecutable.setText(Settings.executablePath.getValue());
		textAltDict.setText(Settings.altDict.getValue());
		textAltPersonalDict.setText(Settings.altPersonalDict.getValue());
		checkAltDict.setSelected(Settings.useAltDict.getBoolean());
		checkAltPersonalDict.setSelected(Settings.useAltPersonalDict.getBoolean());
	}

	public void writeProperties() {
		// This comparison must run before the writes below. Once the settings hold the control
		// values, every comparison would be equal and no restart would be asked for. For example,
		// if option_S is stored true and its box is unchecked, true != false makes the whole
		// expression true. The assignment replaces any earlier pending true, but a missing or
		// ended process still triggers a start through the other checks in ensureInitialized.
		Settings.restartISpell = 
			(Settings.option_P.getBoolean() != checkOption_P.isSelected()) ||
			(Settings.option_B.getBoolean() != checkOption_B.isSelected()) ||
			(Settings.option_m.getBoolean() != checkOption_m.isSelected()) ||
			(Settings.option_C.getBoolean() != checkOption_C.isSelected()) ||
			(Settings.option_S.getBoolean() != checkOption_S.isSelected()) ||
			(Settings.useAltDict.getBoolean() != checkAltDict.isSelected()) ||
			(Settings.useAltPersonalDict.getBoolean() != checkAltPersonalDict.isSelected()) ||
			!Settings.executablePath.getValue().equals(textExecutable.getText()) ||
			!Settings.altDict.getValue().equals(textAltDict.getText()) ||
			!Settings.altPersonalDict.getValue().equals(textAltPersonalDict.getText());
		// The writes follow the change check, so the next ensureInitialized builds its command
		// line from these values.
		Settings.option_P.setBoolean(checkOption_P.isSelected());
		Settings.option_B.setBoolean(checkOption_B.isSelected());
		Settings.option_m.setBoolean(checkOption_m.isSelected());
		Settings.option_C.setBoolean(checkOption_C.isSelected());
		Settings.option_S.setBoolean(checkOption_S.isSelected());
		Settings.executablePath.setValue(textExecutable.getText());
		Settings.altDict.setValue(textAltDict.getText());
		Settings.altPersonalDict.setValue(textAltPersonalDict.getText());
		Settings.useAltDict.setBoolean(checkAltDict.isSelected());
		Settings.useAltPersonalDict.setBoolean(checkAltPersonalDict.isSelected());
	}
}
