// Stand-in for GregTech 6 (gregtech.blocks.fluids): only what this project calls.
package gregtech.blocks.fluids;

public class BlockOcean extends BlockWaterlike {
    /** Sea water lets less light through than air. */
    @Override public int getLightOpacity(net.minecraft.world.IBlockAccess a0, int a1, int a2, int a3) { return 1; }
}
