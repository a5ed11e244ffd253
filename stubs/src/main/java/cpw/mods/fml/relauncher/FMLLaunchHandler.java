// Stand-in for FML (cpw.mods.fml.relauncher): only what this project calls.
package cpw.mods.fml.relauncher;

/** The side the launcher started; it lives outside the transforming class loader, so the launcher sets it. */
public class FMLLaunchHandler {
    private static Side side = Side.SERVER;
    public static Side side() { return side; }
    public static void setSide(Side launched) { side = launched; }
}
