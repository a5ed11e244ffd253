// Stand-in for GregTech 6's API (gregapi.render): only what this project calls.
package gregapi.render;

/** Draws GT6's fluid blocks tinted by the block's colour at their place (drawing does nothing here). */
public class RendererBlockFluid {
    public int lastColor;
    public boolean renderWorldBlock(net.minecraft.world.IBlockAccess aWorld, int aX, int aY, int aZ, net.minecraft.block.Block aBlock, int aModelID, net.minecraft.client.renderer.RenderBlocks aRenderer) {
        lastColor = aBlock.func_149720_d(aWorld, aX, aY, aZ);
        return true;
    }
}
