/*
 * Shows a settings page with two rows, each pairing a check box, a path field and a browse button:
 * one for an alternate main dictionary and one for an alternate personal dictionary. The IDE's
 * property framework calls readProperties to fill the widgets from the global Settings properties,
 * and writeProperties to store them back. writeProperties also sets Settings.restartJSpell when
 * anything changed, so JSpellChecker rebuilds its dictionaries on its next call. The browse
 * buttons only fill the text fields; nothing is stored until writeProperties runs.
 */
package czerwony.kapturek.jbspell.jspell;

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

class ConfigPanel extends PropertyPage
{
  /**
   * Swing renders a tooltip string that starts with <HTML> as HTML, so the paragraphs and bold
   * names show formatted; this one goes on the main dictionary path field.
   */
  private static final String TXT_ALTDICT_TIP = "<HTML><BODY bgcolor=\"#6affa2\">" +
    "<FONT FACE=\"helvetica,arial\" SIZE=-1>" +
    "<P>Use it to select the file containing the main dictionary</P>" +
    "<P>to be used with <STRONG>jspell</STRONG> plugin.</P>" +
    "<P>By default it will be file <STRONG>words.txt</STRONG> located in the same directory</P>" +
    "<P>as <STRONG>jbSpell-jspell.jar</STRONG>.</P></HTML>";

  private static final String TXT_ALTPERSONALDICT_TIP = "<HTML><BODY bgcolor=\"#6affa2\">" +
    "<FONT FACE=\"helvetica,arial\" SIZE=-1>" +
    "<P>Use it to select the file containing your personal dictionary</P>" +
    "<P>to be used with <STRONG>jspell</STRONG> plugin.</P>" +
    "<P>This file will contain all words you decide to add to the dictionary.</P>" +
    "<P>By default it will be file <STRONG>my_words.txt</STRONG> located in your home directory.</P></HTML>";

  /**
   * Each check box decides whether the path in the text field beside it is used; the path text is
   * stored even when the box is cleared.
   */
  private JCheckBox checkAltDict  = new JCheckBox("Use alternate dictionary:");
  private JTextField textAltDict  = new JTextField();
  private JButton    buttonAltDict= new JButton("...");
  private JCheckBox checkAltPersonalDict  = new JCheckBox("Use alternate personal dictionary:");
  private JTextField textAltPersonalDict  = new JTextField();
  private JButton    buttonAltPersonalDict = new JButton("...");

  /**
   * The layout is built first; each browse button then gets its own listener, bound to the text
   * field in its row.
   */
  public ConfigPanel()
  {
    jbInit();

    buttonAltDict.addActionListener(new BrowseListener(textAltDict));
    buttonAltPersonalDict.addActionListener(new BrowseListener(textAltPersonalDict));

  }

  private void jbInit()
  {
    // Components stack from the top and stretch to the page width, but keep their preferred
    // height.
    this.setLayout(new VerticalFlowLayout(VerticalFlowLayout.TOP, true, false));

    JPanel panel = new JPanel(new GridBagLayout());
    // Row 1 holds only a blank label, as a spacer above the two setting rows.
    panel.add(new JLabel(" "),         new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    // Check boxes span columns 0 and 1; the text field in column 2 has weightx 1.0, so it takes
    // all extra width while the button in column 3 stays at its preferred size.
    panel.add(checkAltDict,      new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    panel.add(textAltDict,      new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    panel.add(buttonAltDict,      new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    panel.add(checkAltPersonalDict,      new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    panel.add(textAltPersonalDict,      new GridBagConstraints(2, 3, 1, 1, 1.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    panel.add(buttonAltPersonalDict,      new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    this.add(panel);

    textAltDict.setToolTipText(TXT_ALTDICT_TIP);
    textAltPersonalDict.setToolTipText(TXT_ALTPERSONALDICT_TIP);
  }

  public void readProperties()
  {
    // Loads each widget from its global property; until this runs the fields are empty and the
    // boxes are cleared.
    textAltDict.setText(Settings.altDict.getValue());
    textAltPersonalDict.setText(Settings.altPersonalDict.getValue());
    checkAltDict.setSelected(Settings.useAltDict.getBoolean());
    checkAltPersonalDict.setSelected(Settings.useAltPersonalDict.getBoolean());
  }

  public void writeProperties()
  {
    // any change of the dictionary settings requires reloading the dictionaries
    Settings.restartJSpell =
      Settings.useAltDict.getBoolean() != checkAltDict.isSelected() ||
      Settings.useAltPersonalDict.getBoolean() != checkAltPersonalDict.isSelected() ||
      !Settings.altDict.getValue().equals(textAltDict.getText()) ||
      !Settings.altPersonalDict.getValue().equals(textAltPersonalDict.getText());
    // The new values are written only after restartJSpell has been computed, because that
    // comparison needs the old stored values; in the other order it would always yield false.
    Settings.altDict.setValue(textAltDict.getText());
    Settings.altPersonalDict.setValue(textAltPersonalDict.getText());
    Settings.useAltDict.setBoolean(checkAltDict.isSelected());
    Settings.useAltPersonalDict.setBoolean(checkAltPersonalDict.isSelected());
  }

  public HelpTopic getHelpTopic()
  {
    // Returning null means the page offers no help topic.
    return null;
  }

  /**
   * Each instance remembers the one text field it fills.
   */
  class BrowseListener implements ActionListener
  {
    JTextField txt;
    BrowseListener(JTextField t)
    {
      txt = t;
    }
    public void actionPerformed(ActionEvent ev)
    {
      // A new chooser is made per click, so it does not start from the last file picked.
      JFileChooser jfc = new JFileChooser();
      jfc.setAcceptAllFileFilterUsed(true);
      // The dialog is parented on the active IDE window; on cancel the field keeps its text, and
      // choosing a file does not tick the matching check box.
      if(jfc.showOpenDialog(Browser.getActiveBrowser()) == JFileChooser.APPROVE_OPTION)
        txt.setText(jfc.getSelectedFile().getAbsolutePath());
    }
  }
}
