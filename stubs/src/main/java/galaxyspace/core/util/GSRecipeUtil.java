// Stand-in for GalaxySpace (galaxyspace.core.util): only what this project calls.
package galaxyspace.core.util;

public class GSRecipeUtil {
    private static final java.util.Map<String, java.util.List<micdoodle8.mods.galacticraft.api.recipe.INasaWorkbenchRecipe>> recipes = new java.util.HashMap<>();
    private static java.util.List<micdoodle8.mods.galacticraft.api.recipe.INasaWorkbenchRecipe> list(String k) { return recipes.computeIfAbsent(k, x -> new java.util.ArrayList<>()); }
    /** Each part list holds one rocket part (its damage the part: cone, body, engine, booster, fins) from iron plates; the tier-2 rocket is built from the five. */
    static {
        String[] parts = {"Cone", "Body", "Engine", "Booster", "Fins"};
        java.util.HashMap<Integer, net.minecraft.item.ItemStack> rocket = new java.util.HashMap<>();
        for (int part = 0; part < parts.length; part++) {
            java.util.HashMap<Integer, net.minecraft.item.ItemStack> in = new java.util.HashMap<>();
            for (int slot = 1; slot <= 3; slot++) in.put(slot, new net.minecraft.item.ItemStack(net.minecraft.init.Items.field_151042_j));
            add(parts[part], in, new net.minecraft.item.ItemStack(galaxyspace.core.registers.items.GSItems.RocketParts, 1, part));
            rocket.put(part + 1, new net.minecraft.item.ItemStack(galaxyspace.core.registers.items.GSItems.RocketParts, 1, part));
        }
        add("RocketT2", rocket, new net.minecraft.item.ItemStack(new net.minecraft.item.Item().func_77655_b("RocketT2")));
    }
    private static void add(String list, java.util.HashMap<Integer, net.minecraft.item.ItemStack> in, net.minecraft.item.ItemStack out) {
        list(list).add(new micdoodle8.mods.galacticraft.api.recipe.INasaWorkbenchRecipe() {
            public java.util.HashMap<Integer, net.minecraft.item.ItemStack> getRecipeInput() { return in; }
            public net.minecraft.item.ItemStack getRecipeOutput() { return out; }
        });
    }
    public static java.util.List<micdoodle8.mods.galacticraft.api.recipe.INasaWorkbenchRecipe> getConeRecipes() { return list("Cone"); }
    public static java.util.List<micdoodle8.mods.galacticraft.api.recipe.INasaWorkbenchRecipe> getBodyRecipes() { return list("Body"); }
    public static java.util.List<micdoodle8.mods.galacticraft.api.recipe.INasaWorkbenchRecipe> getEngineRecipes() { return list("Engine"); }
    public static java.util.List<micdoodle8.mods.galacticraft.api.recipe.INasaWorkbenchRecipe> getBoosterRecipes() { return list("Booster"); }
    public static java.util.List<micdoodle8.mods.galacticraft.api.recipe.INasaWorkbenchRecipe> getFinsRecipes() { return list("Fins"); }
    public static java.util.List<micdoodle8.mods.galacticraft.api.recipe.INasaWorkbenchRecipe> getRocketT2Recipes() { return list("RocketT2"); }
    /**
     * Nothing is ever added under OxTank or PNR, so these two lists stay empty in this stub,
     * whereas GalaxySpace fills them with its workbench recipes.
     */
    public static java.util.List<micdoodle8.mods.galacticraft.api.recipe.INasaWorkbenchRecipe> getOxTankRecipes() { return list("OxTank"); }
    public static java.util.List<micdoodle8.mods.galacticraft.api.recipe.INasaWorkbenchRecipe> getPNRRecipes() { return list("PNR"); }
}
