// Stand-in for GalaxySpace (galaxyspace.core.util): only what this project calls.
package galaxyspace.core.util;

public class GSRecipeUtil {
    private static final java.util.Map<String, java.util.List<micdoodle8.mods.galacticraft.api.recipe.INasaWorkbenchRecipe>> recipes = new java.util.HashMap<>();
    private static java.util.List<micdoodle8.mods.galacticraft.api.recipe.INasaWorkbenchRecipe> list(String k) { return recipes.computeIfAbsent(k, x -> new java.util.ArrayList<>()); }
    public static java.util.List<micdoodle8.mods.galacticraft.api.recipe.INasaWorkbenchRecipe> getConeRecipes() { return list("Cone"); }
    public static java.util.List<micdoodle8.mods.galacticraft.api.recipe.INasaWorkbenchRecipe> getBodyRecipes() { return list("Body"); }
    public static java.util.List<micdoodle8.mods.galacticraft.api.recipe.INasaWorkbenchRecipe> getEngineRecipes() { return list("Engine"); }
    public static java.util.List<micdoodle8.mods.galacticraft.api.recipe.INasaWorkbenchRecipe> getBoosterRecipes() { return list("Booster"); }
    public static java.util.List<micdoodle8.mods.galacticraft.api.recipe.INasaWorkbenchRecipe> getFinsRecipes() { return list("Fins"); }
    public static java.util.List<micdoodle8.mods.galacticraft.api.recipe.INasaWorkbenchRecipe> getRocketT2Recipes() { return list("RocketT2"); }
    public static java.util.List<micdoodle8.mods.galacticraft.api.recipe.INasaWorkbenchRecipe> getOxTankRecipes() { return list("OxTank"); }
    public static java.util.List<micdoodle8.mods.galacticraft.api.recipe.INasaWorkbenchRecipe> getPNRRecipes() { return list("PNR"); }
}
