/*
 * Declares the plugin's persistent options as global properties under one category and supplies
 * the options page for the editor settings topic. Each property carries its default, which applies
 * until ConfigPanel.writeProperties stores a value. restartImpl is state shared between two
 * classes: ConfigPanel sets it when the plugin name changes, and SpellCheckerTool.getChecker
 * clears it after a checker loads.
 */
package czerwony.kapturek.jbspell;

import com.borland.primetime.editor.EditorManager;
import com.borland.primetime.properties.GlobalBooleanProperty;
import com.borland.primetime.properties.GlobalIntegerProperty;
import com.borland.primetime.properties.GlobalProperty;
import com.borland.primetime.properties.PropertyGroup;
import com.borland.primetime.properties.PropertyPage;
import com.borland.primetime.properties.PropertyPageFactory;

public class Settings implements PropertyGroup {
    /**
     * Non-static, so it can only be created through a Settings instance, as getPageFactory does.
     */
    public class SpellCheckerFactory extends PropertyPageFactory {
        public SpellCheckerFactory() {
            super(TXT_PAGE_NAME);
        }

        public PropertyPage createPropertyPage() {
            return new ConfigPanel();
        }
    }

    /**
     * The options page's name; getChecker opens the options dialog on it.
     */
    public static final String TXT_PAGE_NAME = "Spell Checker";
    public static final String CATEGORY = "czerwony.kapturek.jbspell";

    public static final GlobalBooleanProperty checkStrings = new GlobalBooleanProperty(CATEGORY, "checkStrings", true);
    public static final GlobalBooleanProperty checkJavaDoc = new GlobalBooleanProperty(CATEGORY, "checkJavaDoc", true);
    public static final GlobalBooleanProperty checkComments = new GlobalBooleanProperty(CATEGORY, "checkComments", true);
    public static final GlobalBooleanProperty checkEverything = new GlobalBooleanProperty(CATEGORY, "checkEverything", false);
    public static final GlobalBooleanProperty checkEverythingInSelections = new GlobalBooleanProperty(CATEGORY, "checkEverythingInSelections", true);
    public static final GlobalBooleanProperty highlightAllCheckedWord = new GlobalBooleanProperty(CATEGORY, "highlightAllCheckedWord", false);
    public static final GlobalIntegerProperty minWordLength = new GlobalIntegerProperty(CATEGORY, "minWordLength", 0);
    /**
     * Empty by default, in which case getChecker picks one of the registered plugins itself.
     */
    public static final GlobalProperty pluginName = new GlobalProperty(CATEGORY, "pluginName", "");
    public static final GlobalBooleanProperty useNativeMenus = new GlobalBooleanProperty(CATEGORY, "useNativeMenus", true);
    public static final GlobalBooleanProperty ignoreJavaDocTags = new GlobalBooleanProperty(CATEGORY, "ignoreJavaDocTags", true);
    public static final GlobalBooleanProperty noSpellCheckCompletedMessage = new GlobalBooleanProperty(CATEGORY, "noSpellCheckCompletedMessage", false);

    /**
     * A plain static field rather than a stored property, so it starts false on every run.
     */
    public static boolean restartImpl = false;

    public void initializeProperties() {
    }

    public PropertyPageFactory getPageFactory(Object topic) {
        PropertyPageFactory factory;
        // The page is offered only for the editor topic, matched by identity. Any other topic gets
        // null, meaning this group has no page there.
        if (topic == EditorManager.EDITOR_TOPIC) {
            factory = new SpellCheckerFactory();
        } else {
            factory = null;
        }
        return factory;
    }
}
