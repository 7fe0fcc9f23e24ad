/*
 * Sets the spell checker up inside the IDE and keeps the registry of checker implementations.
 * initOpenTool creates the tool, whose constructor registers editor actions, the Settings property
 * group, a toolbar button and a browser listener. Implementations register a display name, a class
 * name and a config topic. getChecker loads the selected implementation by reflection on first use
 * and loads it again when Settings.restartImpl is set. The browser listener keeps isTextNode
 * current, and the toolbar action's update enables the button from it.
 */
package czerwony.kapturek.jbspell;

import com.borland.primetime.actions.ActionGroup;
import com.borland.primetime.editor.EditorAction;
import com.borland.primetime.editor.EditorActions;
import com.borland.primetime.editor.EditorManager;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.BrowserAction;
import com.borland.primetime.ide.BrowserAdapter;
import com.borland.primetime.node.Node;
import com.borland.primetime.node.TextFileNode;
import com.borland.primetime.properties.PropertyManager;

import java.lang.reflect.Method;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class SpellCheckerTool {
    private static SpellCheckerTool I;
    private static AbstractChecker checker;
    /**
     * Maps a display name to {class name, config topic}. Registering a name again replaces the
     * earlier entry.
     */
    private static Hashtable<String, Object[]> checkers = new Hashtable<String, Object[]>();
    private Actions actions;
    /**
     * Written by the browser listener and read by the toolbar action's update.
     */
    boolean isTextNode;

    public static void initOpenTool(byte major, byte minor) {
        I = new SpellCheckerTool();
    }

    public static void registerSpellCheckerImpl(String name, String className, Object configTopic) {
        Object[] checkerData = new Object[2];
        checkerData[0] = className;
        checkerData[1] = configTopic;
        checkers.put(name, checkerData);
    }

    /**
     * Hashtable key order is unspecified, so this list need not follow registration order.
     */
    static String[] getSpellCheckerImplementations() {
        return checkers.keySet().toArray(new String[]{});
    }

    static Object getSpellCheckerConfigTopic(String name) {
        return checkers.get(name)[1];
    }

    public SpellCheckerTool() {
        printWelcomeMessage();
        initActions();
        initMenu();
    }

    private void printWelcomeMessage() {
        System.out.println("**********************************************************************\n**  Initializing: jbSpell (v0.20)                                   **\n**                by Alex Sample (alex.sample@mail.example)         **\n**********************************************************************");
    }

    /**
     * Returns the cached checker, loading one when none exists or a restart was requested. The
     * named class must have a public static no-argument getInstance that returns an
     * AbstractChecker. Any failure, including an unknown name or an empty registry, shows an error
     * and opens this plugin's options page. The field is then left as it stands, which is null
     * when loading failed.
     */
    static AbstractChecker getChecker() {
        if ((checker == null) || Settings.restartImpl) {
            try {
                if (checker != null) {
                    // Releases the old implementation before the new one is looked up.
                    checker.unload();
                    checker = null;
                }
                String name = Settings.pluginName.getValue();
                if (name.length() == 0) {
                    // With no stored name, the first key the Hashtable enumerates is used, which
                    // is not necessarily the first one registered.
                    name = checkers.keys().nextElement();
                }
                String className = (String) checkers.get(name)[0];
                Class<?> checkerClass = Class.forName(className);
                // getInstance is static, hence the null target passed to invoke.
                Method m = checkerClass.getMethod("getInstance");
                checker = (AbstractChecker) m.invoke(null);
                // On failure this flag stays set and checker stays null (an old one was unloaded),
                // so the next call tries again.
                Settings.restartImpl = false;
            } catch (Exception ex) {
                ex.printStackTrace();
                MessageBox.showMessage(Browser.getActiveBrowser(), "Cannot start spell checker - check configuration.", false);
                // Opens the editor options at this plugin's page.
                PropertyManager.showPropertyDialog(Browser.getActiveBrowser(), "", EditorManager.EDITOR_TOPIC, Settings.TXT_PAGE_NAME);
            }
        }
        return checker;
    }

    private void initActions() {
        actions = new Actions();
        // Hands each editor action from the Actions set to the editor's list of bindable actions.
        EditorAction[] a = actions.getActions();
        for (int i = 0; i < a.length; i++) {
            EditorActions.addBindableEditorAction(a[i]);
        }
    }

    private void initMenu() {
        // spell.gif is resolved relative to this class's package.
        Icon iconSpell = new ImageIcon(getClass().getResource("spell.gif"));

        //register properties
        PropertyManager.registerPropertyGroup(new Settings());

        //create toolbar group
        ActionGroup ag = new ActionGroup("Spell checker", 'c', "Spell checker related actions.", iconSpell, true);
        BrowserAction a = new BrowserAction("Check spelling in current file", 'c', "Check spelling in currently opened file.", iconSpell) {
            public void actionPerformed(Browser b) {
                // Runs the same check-file action the editor offers, passing no event.
                Actions.ACTION_CheckFile.actionPerformed(null);
            }

            // The button is enabled only while the last activated node is a text file.
            public void update(Browser b) {
                super.update(b);
                setEnabled(isTextNode);
            }
        };
        ag.add(a);
        Browser.addToolBarGroup(Browser.getToolBarGroupCount(), ag);
        Browser.addStaticBrowserListener(new MyBrowserListener(this));
    }

    private static class MyBrowserListener extends BrowserAdapter {
        private final SpellCheckerTool tool;

        private MyBrowserListener(SpellCheckerTool tool) {
            this.tool = tool;
        }

        public void browserNodeActivated(Browser browser, Node node) {
            // Activating any node that is not a text file disables the toolbar action.
            tool.isTextNode = node instanceof TextFileNode;
        }

        public void browserNodeClosed(Browser browser, Node node) {
            // Closing a node matters only when none is left open; otherwise the next activation
            // sets the flag.
            if (browser.getOpenNodeCount() == 0) {
                tool.isTextNode = false;
            }
        }
    }
}
