// Stand-in for Avaritia (fox.spiteful.avaritia.items.tools): only what this project calls.
package fox.spiteful.avaritia.items.tools;

/** Avaritia's area breaking: a block is removed when it is the given one (or any) and of a listed material (or any). */
public class ToolHelper {
    public static void removeBlockWithDrops(net.minecraft.entity.player.EntityPlayer player, net.minecraft.item.ItemStack stack, net.minecraft.world.World world, int x, int y, int z,
            net.minecraft.block.Block block, net.minecraft.block.material.Material[] materials, boolean silk, int fortune, float hardness, boolean dispose) {
        net.minecraft.block.Block found = world.func_147439_a(x, y, z);
        if (block != null && found != block || world.func_147437_c(x, y, z)) return;
        if (materials != null && !java.util.Arrays.asList(materials).contains(found.func_149688_o())) return;
        world.func_147468_f(x, y, z);
    }
}
