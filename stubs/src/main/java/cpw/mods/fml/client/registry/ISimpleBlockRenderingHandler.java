// Stand-in for FML (cpw.mods.fml.client.registry): only what this project calls.
package cpw.mods.fml.client.registry;

public interface ISimpleBlockRenderingHandler {
    void renderInventoryBlock(net.minecraft.block.Block block, int metadata, int modelId, net.minecraft.client.renderer.RenderBlocks renderer);
    boolean renderWorldBlock(net.minecraft.world.IBlockAccess world, int x, int y, int z, net.minecraft.block.Block block, int modelId, net.minecraft.client.renderer.RenderBlocks renderer);
    boolean shouldRender3DInInventory(int modelId);
    int getRenderId();
}
