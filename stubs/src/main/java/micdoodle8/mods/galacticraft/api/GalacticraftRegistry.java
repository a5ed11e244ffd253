// Stand-in for Galacticraft (micdoodle8.mods.galacticraft.api): only what this project calls.
package micdoodle8.mods.galacticraft.api;

public class GalacticraftRegistry {
    private static final java.util.Map<String, java.util.List<micdoodle8.mods.galacticraft.api.recipe.INasaWorkbenchRecipe>> recipes = new java.util.HashMap<>();
    private static java.util.List<micdoodle8.mods.galacticraft.api.recipe.INasaWorkbenchRecipe> list(String k) { return recipes.computeIfAbsent(k, x -> new java.util.ArrayList<>()); }
    /** Each rocket list holds the one rocket the workbench builds: nose cone in slot 1, a body of more plates the bigger the rocket, then fins and engine. */
    static {
        // Galacticraft's rocket recipe lists start empty until recipes are added; this stub fills
        // one recipe per rocket kind when the class loads, and its output is a plain Item. For r =
        // 0 (RocketT1), plates fill slots 2–5, fins slot 6 and the engine slot 7; for r = 3
        // (CargoRocket), plates fill 2–8, fins 9 and the engine 10.
        String[] rockets = {"RocketT1", "RocketT2", "RocketT3", "CargoRocket"};
        for (int r = 0; r < rockets.length; r++) {
            String rocket = rockets[r];
            java.util.HashMap<Integer, net.minecraft.item.ItemStack> in = new java.util.HashMap<>();
            in.put(1, new net.minecraft.item.ItemStack(micdoodle8.mods.galacticraft.core.items.GCItems.partNoseCone));
            for (int slot = 2; slot <= 5 + r; slot++) in.put(slot, new net.minecraft.item.ItemStack(net.minecraft.init.Items.field_151042_j));
            in.put(6 + r, new net.minecraft.item.ItemStack(micdoodle8.mods.galacticraft.core.items.GCItems.partFins));
            in.put(7 + r, new net.minecraft.item.ItemStack(micdoodle8.mods.galacticraft.core.items.GCItems.rocketEngine));
            net.minecraft.item.ItemStack out = new net.minecraft.item.ItemStack(new net.minecraft.item.Item().func_77655_b(rocket));
            list(rocket).add(new micdoodle8.mods.galacticraft.api.recipe.INasaWorkbenchRecipe() {
                public java.util.HashMap<Integer, net.minecraft.item.ItemStack> getRecipeInput() { return in; }
                public net.minecraft.item.ItemStack getRecipeOutput() { return out; }
            });
        }
    }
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
