// Stand-in for micdoodle8 (micdoodle8.mods.galacticraft.api): only what this project calls.
package micdoodle8.mods.galacticraft.api;

public class GalacticraftRegistry {
    public static Object getRocketT1Recipes() { return null; }
    public static Object getRocketT2Recipes() { return null; }
    public static Object getRocketT3Recipes() { return null; }
    public static Object getCargoRocketRecipes() { return null; }
    public static Object getBuggyBenchRecipes() { return null; }
    public static Object getAstroMinerRecipes() { return null; }
    public static java.util.List getDungeonLoot(int a0) { return null; }
}
