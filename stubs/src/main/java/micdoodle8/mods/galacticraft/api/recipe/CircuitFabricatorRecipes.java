// Stand-in for Galacticraft (micdoodle8.mods.galacticraft.api.recipe): only what this project calls.
package micdoodle8.mods.galacticraft.api.recipe;

public class CircuitFabricatorRecipes {
    /** Inputs (five slots) to output, as registered; read by reflection. */
    private static final java.util.Map<net.minecraft.item.ItemStack[], net.minecraft.item.ItemStack> recipes = new java.util.LinkedHashMap<>();
}
