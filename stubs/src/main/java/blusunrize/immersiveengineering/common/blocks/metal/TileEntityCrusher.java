// Stand-in for blusunrize (blusunrize.immersiveengineering.common.blocks.metal): only what this project calls.
package blusunrize.immersiveengineering.common.blocks.metal;

public class TileEntityCrusher {
    public static Object recipeCache;
}
