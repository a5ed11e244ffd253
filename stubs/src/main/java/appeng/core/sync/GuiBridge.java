// Stand-in for appeng (appeng.core.sync): only what this project calls.
package appeng.core.sync;

public class GuiBridge {
    public static Object GUI_CRAFTING_STATUS;
}
