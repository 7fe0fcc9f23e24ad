/*
 * Builds the spell checker's options page and copies values between its controls and the global
 * properties in Settings. The property page framework calls readProperties to fill the controls
 * and writeProperties to store them. readProperties fills the plugin list from SpellCheckerTool's
 * registry before it selects the stored name. Clicking any of the four scope boxes runs
 * adjustCheckBoxes, which keeps strings, comments and JavaDoc consistent with "everything".
 * Choosing a different plugin sets Settings.restartImpl, so the next getChecker call loads the new
 * implementation, and the Configure button opens the property dialog registered for the chosen
 * plugin.
 */
package czerwony.kapturek.jbspell;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.borland.primetime.help.HelpTopic;
import com.borland.primetime.properties.PropertyManager;
import com.borland.primetime.properties.PropertyPage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class ConfigPanel extends PropertyPage {
    private JLabel labelSpellCheckerPlugin = new JLabel();
    /**
     * Holds the names registered through SpellCheckerTool.registerSpellCheckerImpl, and its
     * selection becomes Settings.pluginName.
     */
    JComboBox comboSpellCheckerPlugin = new JComboBox();
    private JButton buttonSpellCheckerPlugin = new JButton();
    private JCheckBox checkStrings = new JCheckBox();
    private JCheckBox checkJavaDoc = new JCheckBox();
    private JCheckBox checkComments = new JCheckBox();
    private JCheckBox checkEverything = new JCheckBox();
    private JCheckBox checkEverythingInSelections = new JCheckBox();
    private JCheckBox checkHighlightAllCheckedWords = new JCheckBox("Highlight all checked words");
    private JLabel labelMinLength1 = new JLabel();
    private JLabel labelMinLength2 = new JLabel();
    private JTextField textMinLength = new JTextField();
    private JCheckBox checkUseNativeMenus = new JCheckBox();
    private JCheckBox checkIgnoreJavaDocTags = new JCheckBox("Ignore JavaDoc @tags");

    public ConfigPanel() {
        initUi();
        initListeners();
    }

    private void initUi() {
        setLayout(new VerticalFlowLayout(VerticalFlowLayout.TOP, 5, 10, true, true));

        labelSpellCheckerPlugin.setText("Spell checker plugin:");

        buttonSpellCheckerPlugin.setText("Configure...");

        // The label sits on the left, the combo fills the middle and the Configure button sits on
        // the right, so only the combo widens with the page.
        JPanel panel1 = new JPanel(new BorderLayout(5, 5));
        panel1.setBorder(new EmptyBorder(0, 5, 0, 5));
        panel1.add(labelSpellCheckerPlugin, BorderLayout.WEST);
        panel1.add(comboSpellCheckerPlugin, BorderLayout.CENTER);
        panel1.add(buttonSpellCheckerPlugin, BorderLayout.EAST);

        JPanel panel2 = new JPanel(new VerticalFlowLayout(VerticalFlowLayout.TOP, 0, 0, true, false));
        panel2.setBorder(new EmptyBorder(0, 5, 0, 5));
        checkStrings.setText("Check strings");
        checkJavaDoc.setText("JavaDoc");
        checkComments.setText("Check comments");
        checkEverything.setText("Check everything");
        checkEverythingInSelections.setText("Always check everything in selections");
        // Once the row count is fixed, GridLayout derives the column count from the number of
        // components, so all four scope boxes share one row at equal widths.
        JPanel panel = new JPanel(new GridLayout(1, 3));
        panel.add(checkStrings);
        panel.add(checkComments);
        panel.add(checkJavaDoc);
        panel.add(checkEverything);
        panel2.add(panel);
        panel2.add(checkEverythingInSelections);
        panel2.add(checkHighlightAllCheckedWords);


        labelMinLength1.setText("Do not check words with ");
        labelMinLength2.setText(" or less characters (0==check all words)");
        JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        panel3.setBorder(new EmptyBorder(0, 5, 10, 5));
        // FlowLayout sizes components by their preferred size, so fixing it here keeps the field a
        // few digits wide whatever text it holds.
        textMinLength.setMinimumSize(new Dimension(30, 21));
        textMinLength.setPreferredSize(new Dimension(30, 21));
        panel3.add(labelMinLength1);
        panel3.add(textMinLength);
        panel3.add(labelMinLength2);

        JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        panel4.setBorder(new EmptyBorder(0, 5, 10, 5));
        checkUseNativeMenus.setText("Use native (AWT) popup menus");
        panel4.add(checkUseNativeMenus);

        JPanel panel5 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        panel5.setBorder(new EmptyBorder(0, 5, 10, 5));
        panel5.add(checkIgnoreJavaDocTags);

        // The order of these adds is the on-screen order: general settings, then the Check File
        // options under their header, then the Java options.
        add(makeHeader("General"));
        add(panel1, null);
        add(panel4, null);
        add(makeHeader("\"Check File\" action specific"));
        add(panel2, null);
        add(panel3, null);
        add(makeHeader("Java specific"));
        add(panel5, null);
    }

    /**
     * Builds a centered section title. The label must be opaque or its brightened background would
     * not be painted.
     */
    private JLabel makeHeader(String title) {
        JLabel header = new JLabel(title);
        header.setOpaque(true);
        header.setBackground(header.getBackground().brighter());
        header.setForeground(header.getForeground().darker());
        header.setHorizontalAlignment(JLabel.CENTER);
        return header;
    }

    private void initListeners() {
        // One shared listener re-derives the checked and enabled state of all four scope boxes
        // after a click on any of them.
        ActionListener al = new CheckboxAdjuster();
        checkStrings.addActionListener(al);
        checkComments.addActionListener(al);
        checkJavaDoc.addActionListener(al);
        checkEverything.addActionListener(al);

        buttonSpellCheckerPlugin.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                try {
                    // Looks up the config topic registered under the selected name and opens that
                    // plugin's own property dialog. Any failure, including no selection at all, is
                    // only printed to the console.
                    String implName = comboSpellCheckerPlugin.getSelectedItem().toString();
                    Object implConfigTopic = SpellCheckerTool.getSpellCheckerConfigTopic(implName);
                    PropertyManager.showPropertyDialog(ConfigPanel.this, "", implConfigTopic, "");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Fills the combo only when the registry returned an array, then selects the stored plugin
     * name. A name that is not in the list leaves the combo's selection unchanged.
     */
    public void readProperties() {
        String[] implementations = SpellCheckerTool.getSpellCheckerImplementations();
        if (implementations != null) {
            for (int i = 0; i < implementations.length; i++) {
                comboSpellCheckerPlugin.addItem(implementations[i]);
            }
            comboSpellCheckerPlugin.setSelectedItem(Settings.pluginName.getValue());
        }

        checkStrings.setSelected(Settings.checkStrings.getBoolean());
        checkJavaDoc.setSelected(Settings.checkJavaDoc.getBoolean());
        checkComments.setSelected(Settings.checkComments.getBoolean());
        checkEverything.setSelected(Settings.checkEverything.getBoolean());
        checkEverythingInSelections.setSelected(Settings.checkEverythingInSelections.getBoolean());
        checkHighlightAllCheckedWords.setSelected(Settings.highlightAllCheckedWord.getBoolean());
        // Runs after all four scope boxes are loaded, so a stored combination such as everything
        // on with comments off is shown with the implied boxes checked and locked.
        adjustCheckBoxes();

        // Shown as decimal text, which writeProperties parses back.
        textMinLength.setText(Integer.toString(Settings.minWordLength.getInteger()));

        checkUseNativeMenus.setSelected(Settings.useNativeMenus.getBoolean());

        checkIgnoreJavaDocTags.setSelected(Settings.ignoreJavaDocTags.getBoolean());
    }

    /**
     * Stores every control into Settings. The plugin name is stored only when it is non-empty and
     * differs from the stored one.
     */
    public void writeProperties() {
        Object plugin = comboSpellCheckerPlugin.getSelectedItem();
        // Only a real change of plugin raises the flag, so reselecting the current name keeps the
        // loaded checker. For example, stored "A" and selected "B" sets the flag and stores "B".
        if ((plugin != null) && (plugin.toString().length() > 0) && (!plugin.equals(Settings.pluginName.getValue()))) {
            // Makes SpellCheckerTool.getChecker unload the current checker and load the newly
            // named one on its next call.
            Settings.restartImpl = true;
            Settings.pluginName.setValue(plugin.toString());
        }

        Settings.checkStrings.setBoolean(checkStrings.isSelected());
        Settings.checkJavaDoc.setBoolean(checkJavaDoc.isSelected());
        Settings.checkComments.setBoolean(checkComments.isSelected());
        Settings.checkEverything.setBoolean(checkEverything.isSelected());
        Settings.checkEverythingInSelections.setBoolean(checkEverythingInSelections.isSelected());
        Settings.highlightAllCheckedWord.setBoolean(checkHighlightAllCheckedWords.isSelected());

        // The field must hold a decimal integer. Otherwise the stored length is kept, and the
        // settings below are still written.
        try {
            int minWordLength = Integer.parseInt(textMinLength.getText());
            Settings.minWordLength.setInteger(minWordLength);
        } catch (NumberFormatException ex) {
        }

        Settings.useNativeMenus.setBoolean(checkUseNativeMenus.isSelected());
        Settings.ignoreJavaDocTags.setBoolean(checkIgnoreJavaDocTags.isSelected());
    }

    public HelpTopic getHelpTopic() {
        return null;
    }

    /**
     * Keeps the implications among the scope boxes: everything implies strings, comments and
     * JavaDoc, and comments implies JavaDoc. A box forced on by an implication is disabled, so it
     * cannot be unchecked while the implication holds. For example, comments on and everything off
     * leaves strings and comments editable, and JavaDoc checked but disabled.
     */
    private void adjustCheckBoxes() {
        boolean everything = checkEverything.isSelected();
        if (everything) {
            checkStrings.setSelected(true);
            checkJavaDoc.setSelected(true);
            checkComments.setSelected(true);
        }
        // Read after the everything branch, so a comments box that was just forced on also forces
        // JavaDoc.
        boolean comments = checkComments.isSelected();
        if (comments) {
            checkJavaDoc.setSelected(true);
        }
        // Clearing everything enables the boxes again but leaves them checked, so the user must
        // clear them one at a time.
        checkStrings.setEnabled(!everything);
        checkJavaDoc.setEnabled(!everything && !comments);
        checkComments.setEnabled(!everything);
    }

    private class CheckboxAdjuster implements ActionListener {
        public void actionPerformed(ActionEvent ev) {
            adjustCheckBoxes();
        }
    }
}
