// Stand-in for GregTech 6 (gregtech.blocks.fluids): only what this project calls.
package gregtech.blocks.fluids;

/** GT6's water: every tick, neighbour change and placement makes it run on into the air below or beside it. */
public class BlockWaterlike extends net.minecraft.block.Block {
    public BlockWaterlike() { super(net.minecraft.block.material.Material.field_151586_h); }
    @Override public void func_149695_a(net.minecraft.world.World a0, int a1, int a2, int a3, net.minecraft.block.Block a4) { func_149674_a(a0, a1, a2, a3, a0.field_73012_v); }
    @Override public void func_149726_b(net.minecraft.world.World a0, int a1, int a2, int a3) { func_149674_a(a0, a1, a2, a3, a0.field_73012_v); }
    @Override public void func_149674_a(net.minecraft.world.World a0, int a1, int a2, int a3, java.util.Random a4) {
        for (int[] s : new int[][] {{0, -1, 0}, {-1, 0, 0}, {1, 0, 0}, {0, 0, -1}, {0, 0, 1}})
            if (a0.func_147437_c(a1 + s[0], a2 + s[1], a3 + s[2])) { a0.func_147465_d(a1 + s[0], a2 + s[1], a3 + s[2], this, 0, 3); return; }
    }
}
