/*
 * Declares the plugin's four stored settings as global IDE properties under one category, and
 * supplies the settings page for them. ConfigPanel edits these properties and JSpellChecker reads
 * them when it loads dictionaries; restartJSpell is the flag the two share.
 */
package czerwony.kapturek.jbspell.jspell;

import com.borland.primetime.properties.GlobalBooleanProperty;
import com.borland.primetime.properties.GlobalProperty;
import com.borland.primetime.properties.PropertyGroup;
import com.borland.primetime.properties.PropertyPage;
import com.borland.primetime.properties.PropertyPageFactory;

public class Settings implements PropertyGroup
{
  /**
   * Compared only by identity, so it works as a unique key for this plugin's settings page.
   */
  public static final Object TOPIC = new Object();

  public static final String CATEGORY = "czerwony.kapturek.jbspell.jspell";

  public static final GlobalBooleanProperty useAltDict = new GlobalBooleanProperty(
    CATEGORY,
    "useAltDict",
    false
  );
  public static final GlobalBooleanProperty useAltPersonalDict = new GlobalBooleanProperty(
    CATEGORY,
    "useAltPersonalDict",
    false
  );
  /**
   * The path defaults to empty; it is read only when the matching use flag is true.
   */
  public static final GlobalProperty altPersonalDict = new GlobalProperty(
    CATEGORY,
    "altPersonalDict",
    ""
  );
  public static final GlobalProperty altDict = new GlobalProperty(
    CATEGORY,
    "altDict",
    ""
  );
  // set when the dictionaries have to be (re)loaded
  static boolean restartJSpell = true;

  public void initializeProperties()
  {
  }

  public PropertyPageFactory getPageFactory(Object topic)
  {
    // Any other topic yields no page from this group.
    if (topic == TOPIC)
      return new JSpellFactory();
    else
      return null;
  }

  public class JSpellFactory extends PropertyPageFactory
  {
    public JSpellFactory()
    {
      super(" jspell Settings ");
    }
    public PropertyPage createPropertyPage()
    {
      return new ConfigPanel();
    }
  }
}
