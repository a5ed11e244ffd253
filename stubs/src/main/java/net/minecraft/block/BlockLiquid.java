// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public class BlockLiquid extends net.minecraft.block.Block {
    protected BlockLiquid(net.minecraft.block.material.Material a0) { super(a0); }
    @Override public void func_149726_b(net.minecraft.world.World a0, int a1, int a2, int a3) { func_149805_n(a0, a1, a2, a3); }
    @Override public void func_149695_a(net.minecraft.world.World a0, int a1, int a2, int a3, Block a4) { func_149805_n(a0, a1, a2, a3); }
    /** Lava with water above or beside it hardens: a source (metadata 0) into field_150343_Z, flowing lava into field_150347_e. */
    private void func_149805_n(net.minecraft.world.World a0, int a1, int a2, int a3) {
        if (a0.func_147439_a(a1, a2, a3) != this || func_149688_o() != net.minecraft.block.material.Material.field_151587_i) return;
        int[][] sides = {{0, 1, 0}, {0, 0, -1}, {0, 0, 1}, {-1, 0, 0}, {1, 0, 0}};
        for (int[] s : sides) {
            if (a0.func_147439_a(a1 + s[0], a2 + s[1], a3 + s[2]).func_149688_o() != net.minecraft.block.material.Material.field_151586_h) continue;
            a0.func_147449_b(a1, a2, a3, a0.func_72805_g(a1, a2, a3) == 0 ? net.minecraft.init.Blocks.field_150343_Z : net.minecraft.init.Blocks.field_150347_e);
            return;
        }
    }
    /** The fizz where lava meets water: a sound at the block, its pitch drawn from the world's random. */
    protected void func_149799_m(net.minecraft.world.World a0, int a1, int a2, int a3) { a0.func_72908_a(a1 + 0.5D, a2 + 0.5D, a3 + 0.5D, "random.fizz", 0.5F, 2.0F + a0.field_73012_v.nextFloat()); }
    /** A ray hits a liquid only when it asks for liquids (a1), and only a source (metadata 0). */
    @Override public boolean func_149678_a(int a0, boolean a1) { return a1 && a0 == 0; }
    /** How far down from the top of its block a liquid of this metadata stands (metadata 8 and up count as 0). */ public static float func_149801_b(int a0) { if (a0 >= 8) a0 = 0; return (a0 + 1) / 9.0F; }
}
