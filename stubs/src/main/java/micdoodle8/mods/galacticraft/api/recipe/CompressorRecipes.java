// Stand-in for Galacticraft (micdoodle8.mods.galacticraft.api.recipe): only what this project calls.
package micdoodle8.mods.galacticraft.api.recipe;

public class CompressorRecipes {
    /** The registered compressor recipes (normal and adventure mode); read by reflection. */
    private static final java.util.List<Object> recipes = new java.util.ArrayList<>(), recipesAdventure = new java.util.ArrayList<>();
}
