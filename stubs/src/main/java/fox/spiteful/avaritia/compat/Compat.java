// Stand-in for Avaritia (fox.spiteful.avaritia.compat): only what this project calls.
package fox.spiteful.avaritia.compat;

/** Avaritia's integrations with other mods, each switched on by its flag when those mods are loaded. */
public class Compat {
    public static boolean nei = cpw.mods.fml.common.Loader.isModLoaded("NotEnoughItems");
    public static boolean gt = cpw.mods.fml.common.Loader.isModLoaded("gregtech");
    public static final java.util.List<String> loaded = new java.util.ArrayList<>();
    public static void compatify() {
        if (nei) loaded.add("nei");
        if (gt) loaded.add("gt");
    }
}
