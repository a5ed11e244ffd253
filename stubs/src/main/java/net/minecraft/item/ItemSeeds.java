// Stand-in for Minecraft (net.minecraft.item): only what this project calls.
package net.minecraft.item;

/** Seeds of a crop: used on the top of a block that sustains the crop, with air above, they set the crop there. */
public class ItemSeeds extends net.minecraft.item.Item implements net.minecraftforge.common.IPlantable {
    private final net.minecraft.block.Block crop, soil;
    public ItemSeeds(net.minecraft.block.Block a0, net.minecraft.block.Block a1) { crop = a0; soil = a1; }
    @Override public net.minecraft.block.Block getPlant(net.minecraft.world.IBlockAccess a0, int a1, int a2, int a3) { return crop; }
    /** On the top face, where the player may edit both blocks, the block asked (canSustainPlant) holds the crop and air is above: the crop is set there and one seed used. */
    @Override public boolean func_77648_a(ItemStack a0, net.minecraft.entity.player.EntityPlayer a1, net.minecraft.world.World a2, int a3, int a4, int a5, int a6, float a7, float a8, float a9) {
        if (a6 != 1 || !a1.func_82247_a(a3, a4, a5, a6, a0) || !a1.func_82247_a(a3, a4 + 1, a5, a6, a0)) return false;
        if (!a2.func_147439_a(a3, a4, a5).canSustainPlant(a2, a3, a4, a5, net.minecraftforge.common.util.ForgeDirection.UP, this) || !a2.func_147437_c(a3, a4 + 1, a5)) return false;
        a2.func_147449_b(a3, a4 + 1, a5, crop);
        a0.field_77994_a--;
        return true;
    }
}
