// Stand-in for appeng (appeng.core.sync): only what this project calls.
package appeng.core.sync;

public class GuiHostType {
    public static Object WORLD;
}
