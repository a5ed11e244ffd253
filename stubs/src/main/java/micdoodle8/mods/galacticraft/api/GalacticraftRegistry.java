// Stand-in for micdoodle8 (micdoodle8.mods.galacticraft.api): only what this project calls.
package micdoodle8.mods.galacticraft.api;

public class GalacticraftRegistry {
    private static final java.util.Map<Class<?>, Object> teleportTypes = new java.util.HashMap<>();
    public static void registerTeleportType(Class<? extends net.minecraft.world.WorldProvider> a0, Object a1) { teleportTypes.putIfAbsent(a0, a1); }
    public static Object getTeleportTypeForDimension(Class<? extends net.minecraft.world.WorldProvider> a0) { return teleportTypes.get(a0); }
    /** Registers the provider class for the dimension id with Forge. */
    public static void registerProvider(int a0, Class<? extends net.minecraft.world.WorldProvider> a1, boolean a2, int a3) { net.minecraftforge.common.DimensionManager.registerProviderType(a0, a1, a2); }
    public static Object getRocketT1Recipes() { return null; }
    public static Object getRocketT2Recipes() { return null; }
    public static Object getRocketT3Recipes() { return null; }
    public static Object getCargoRocketRecipes() { return null; }
    public static Object getBuggyBenchRecipes() { return null; }
    public static Object getAstroMinerRecipes() { return null; }
    public static java.util.List getDungeonLoot(int a0) { return null; }
}
