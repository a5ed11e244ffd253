// Stand-in for GregTech 6 (gregtech.blocks.fluids): only what this project calls.
package gregtech.blocks.fluids;

public class BlockRiver extends BlockWaterlike {
    @Override public void func_149674_a(net.minecraft.world.World a0, int a1, int a2, int a3, java.util.Random a4) { super.func_149674_a(a0, a1, a2, a3, a4); }
}
