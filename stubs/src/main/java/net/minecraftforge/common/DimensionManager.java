// Stand-in for Forge (net.minecraftforge.common): only what this project calls.
package net.minecraftforge.common;

public class DimensionManager {
    public static java.util.List getWorlds() { return null; }
    public static net.minecraft.world.WorldServer getWorld(int a0) { return null; }
    public static net.minecraft.world.WorldProvider createProviderFor(int a0) { return null; }
    public static int getProviderType(int a0) { return 0; }
    public static boolean shouldLoadSpawn(int a0) { return false; }
    public static void unregisterProviderType(int a0) { }
    public static boolean registerProviderType(int a0, Object a1, boolean a2) { return false; }
    public static boolean isDimensionRegistered(int a0) { return false; }
    public static void initDimension(int a0) { }
    public static Integer[] getStaticDimensionIDs() { return null; }
    public static void registerDimension(int a0, int a1) { }
    public static void unregisterDimension(int a0) { }
    public static int getNextFreeDimId() { return 0; }
    public static java.io.File getCurrentSaveRootDirectory() { return null; }
}
