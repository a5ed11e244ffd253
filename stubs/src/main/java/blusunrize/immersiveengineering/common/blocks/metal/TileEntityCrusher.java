// Stand-in for Immersive Engineering (blusunrize.immersiveengineering.common.blocks.metal): only what this project calls.
package blusunrize.immersiveengineering.common.blocks.metal;

public class TileEntityCrusher {
    /** Recipes already looked up, by input. */
    public static java.util.Map<Object, blusunrize.immersiveengineering.api.crafting.CrusherRecipe> recipeCache = new java.util.HashMap<>();
}
