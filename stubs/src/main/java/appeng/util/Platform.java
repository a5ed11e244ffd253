// Stand-in for appeng (appeng.util): only what this project calls.
package appeng.util;

public class Platform {
    public static void spawnDrops(net.minecraft.world.World a0, int a1, int a2, int a3, java.util.List a4) { }
    public static boolean isClient() { return false; }
}
