/*
 * Declares the ispell checker's global properties under one category, with defaults of false for
 * every flag, empty dictionary paths and the executable name "ispell". It also holds the restart
 * flag shared by ConfigPanel and ISpellChecker, and maps the TOPIC object to the factory for
 * ConfigPanel.
 */
package czerwony.kapturek.jbspell.ispell;

import com.borland.primetime.properties.GlobalBooleanProperty;
import com.borland.primetime.properties.GlobalProperty;
import com.borland.primetime.properties.PropertyGroup;
import com.borland.primetime.properties.PropertyPage;
import com.borland.primetime.properties.PropertyPageFactory;

/**
* Global properties of the ispell checker and the factory of its property page.
*/
public class Settings implements PropertyGroup {

	/**
	 * TOPIC is a plain object matched by identity. ISpellChecker passes it at registration and
	 * when opening the property dialog.
	 */
	public static final Object TOPIC = new Object();
	public static final String CATEGORY = "czerwony.kapturek.jbspell.ispell";

	public static final GlobalBooleanProperty option_P = new GlobalBooleanProperty(CATEGORY, "option_P", false);
	public static final GlobalBooleanProperty option_B = new GlobalBooleanProperty(CATEGORY, "option_B", false);
	public static final GlobalBooleanProperty option_m = new GlobalBooleanProperty(CATEGORY, "option_m", false);
	public static final GlobalBooleanProperty option_C = new GlobalBooleanProperty(CATEGORY, "option_C", false);
	public static final GlobalBooleanProperty option_S = new GlobalBooleanProperty(CATEGORY, "option_S", false);
	public static final GlobalBooleanProperty useAltDict = new GlobalBooleanProperty(CATEGORY, "useAltDict", false);
	public static final GlobalBooleanProperty useAltPersonalDict = new GlobalBooleanProperty(CATEGORY, "useAltPersonalDict", false);
	public static final GlobalProperty altPersonalDict = new GlobalProperty(CATEGORY, "altPersonalDict", "");
	public static final GlobalProperty altDict = new GlobalProperty(CATEGORY, "altDict", "");
	public static final GlobalProperty executablePath = new GlobalProperty(CATEGORY, "executablePath", "ispell");

	/**
	 * Starts true so that the first use launches ispell. ensureInitialized clears it after a
	 * launch, and writeProperties sets it when any setting changed.
	 */
	static boolean restartISpell = true; //Put ispell restarting on the first use

	public void initializeProperties() {}

	/**
	 * The topic is compared by reference, so only the exact TOPIC object yields a factory. Any
	 * other topic, including an equal-looking object, gets null.
	 */
	public PropertyPageFactory getPageFactory(Object topic) {
		PropertyPageFactory factory;
		if (topic == TOPIC)
			factory = new ISpellFactory();
		else
			factory = null;
		return factory;
	}

	/**
	 * As an inner class, each instance needs an enclosing Settings, which getPageFactory supplies.
	 */
	public class ISpellFactory extends PropertyPageFactory {
		public ISpellFactory() {
			super(" ispell Settings ");
		}

		public PropertyPage createPropertyPage() {
			return new ConfigPanel();
		}

	}
}
