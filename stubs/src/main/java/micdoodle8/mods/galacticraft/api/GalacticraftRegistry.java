// Stand-in for Galacticraft (micdoodle8.mods.galacticraft.api): only what this project calls.
package micdoodle8.mods.galacticraft.api;

public class GalacticraftRegistry {
    private static final java.util.Map<String, java.util.List<micdoodle8.mods.galacticraft.api.recipe.INasaWorkbenchRecipe>> recipes = new java.util.HashMap<>();
    private static java.util.List<micdoodle8.mods.galacticraft.api.recipe.INasaWorkbenchRecipe> list(String k) { return recipes.computeIfAbsent(k, x -> new java.util.ArrayList<>()); }
    private static final java.util.Map<Integer, java.util.List<net.minecraft.item.ItemStack>> dungeonLoot = new java.util.HashMap<>();
    private static final java.util.Map<Class<?>, Object> teleportTypes = new java.util.HashMap<>();
    public static void registerTeleportType(Class<? extends net.minecraft.world.WorldProvider> a0, Object a1) { teleportTypes.putIfAbsent(a0, a1); }
    /** Registers the provider class under the dimension id with Forge, and the dimension of that id with it. */
    public static void registerProvider(int a0, Class<? extends net.minecraft.world.WorldProvider> a1, boolean a2, int a3) {
        if (net.minecraftforge.common.DimensionManager.registerProviderType(a0, a1, a2) && !net.minecraftforge.common.DimensionManager.isDimensionRegistered(a0))
            net.minecraftforge.common.DimensionManager.registerDimension(a0, a0);
    }
    public static java.util.List<micdoodle8.mods.galacticraft.api.recipe.INasaWorkbenchRecipe> getRocketT1Recipes() { return list("RocketT1"); }
    public static java.util.List<micdoodle8.mods.galacticraft.api.recipe.INasaWorkbenchRecipe> getRocketT2Recipes() { return list("RocketT2"); }
    public static java.util.List<micdoodle8.mods.galacticraft.api.recipe.INasaWorkbenchRecipe> getRocketT3Recipes() { return list("RocketT3"); }
    public static java.util.List<micdoodle8.mods.galacticraft.api.recipe.INasaWorkbenchRecipe> getCargoRocketRecipes() { return list("CargoRocket"); }
    public static java.util.List<micdoodle8.mods.galacticraft.api.recipe.INasaWorkbenchRecipe> getBuggyBenchRecipes() { return list("BuggyBench"); }
    public static java.util.List<micdoodle8.mods.galacticraft.api.recipe.INasaWorkbenchRecipe> getAstroMinerRecipes() { return list("AstroMiner"); }
    public static java.util.List<net.minecraft.item.ItemStack> getDungeonLoot(int a0) { return dungeonLoot.computeIfAbsent(a0, x -> new java.util.ArrayList<>()); }
}
