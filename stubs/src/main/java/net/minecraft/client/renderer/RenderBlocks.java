// Stand-in for Minecraft (net.minecraft.client.renderer): only what this project calls.
package net.minecraft.client.renderer;

/**
 * Every method here returns false or draws nothing, except func_147721_p, which draws a flat
 * sketch of Minecraft's liquid.
 */
public class RenderBlocks {
    public net.minecraft.world.IBlockAccess field_147845_a;
    public boolean func_147744_b() { return false; }
    public boolean func_147746_l(net.minecraft.block.Block a0, int a1, int a2, int a3) { return false; }
    /** Draws a liquid block: its top tinted by the block's colour, its bottom shaded, each only where the neighbour lets it show. True when a face was drawn. */
    public boolean func_147721_p(net.minecraft.block.Block block, int x, int y, int z) {
        Tessellator tessellator = Tessellator.field_78398_a;
        int color = block.func_149720_d(field_147845_a, x, y, z);
        float red = (float) (color >> 16 & 255) / 255.0F;
        float green = (float) (color >> 8 & 255) / 255.0F;
        float blue = (float) (color & 255) / 255.0F;
        boolean top = block.func_149646_a(field_147845_a, x, y + 1, z, 1);
        boolean bottom = block.func_149646_a(field_147845_a, x, y - 1, z, 0);
        // Only the top and bottom are handled, while Minecraft also draws the four sides and
        // slopes the top by flow level.
        if (top) {
            net.minecraft.util.IIcon icon = block.func_149673_e(field_147845_a, x, y, z, 1);
            tessellator.func_78386_a(red, green, blue);
            func_147806_b(block, x, y, z, icon);
        }
        if (bottom) {
            float shade = 0.5F;
            tessellator.func_78386_a(shade, shade, shade);
            func_147768_a(block, x, y, z, block.func_149673_e(field_147845_a, x, y, z, 0));
        }
        return top || bottom;
    }
    public boolean func_147784_q(net.minecraft.block.Block a0, int a1, int a2, int a3) { return false; }
    public void func_147782_a(double a0, double a1, double a2, double a3, double a4, double a5) { }
    public void func_147768_a(net.minecraft.block.Block a0, double a1, double a2, double a3, net.minecraft.util.IIcon a4) { }
    public void func_147806_b(net.minecraft.block.Block a0, double a1, double a2, double a3, net.minecraft.util.IIcon a4) { }
    public void func_147761_c(net.minecraft.block.Block a0, double a1, double a2, double a3, net.minecraft.util.IIcon a4) { }
    public void func_147734_d(net.minecraft.block.Block a0, double a1, double a2, double a3, net.minecraft.util.IIcon a4) { }
    public void func_147798_e(net.minecraft.block.Block a0, double a1, double a2, double a3, net.minecraft.util.IIcon a4) { }
    public void func_147764_f(net.minecraft.block.Block a0, double a1, double a2, double a3, net.minecraft.util.IIcon a4) { }
    public static boolean func_147739_a(Object a0) { return false; }
    public boolean func_147766_a(net.minecraft.block.BlockRailBase a0, int a1, int a2, int a3) { return false; }
    public void func_147765_a(net.minecraft.util.IIcon a0, double a1, double a2, double a3, float a4) { }
}
