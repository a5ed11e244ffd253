// Stand-in for Forge (net.minecraftforge.common.util): only what this project calls.
package net.minecraftforge.common.util;

/** A block, its metadata and tile entity data at one position, captured so it can be put back. */
public class BlockSnapshot {
    public final net.minecraft.world.World world;
    public final int x, y, z;
    public final net.minecraft.block.Block replacedBlock;
    public final int meta;
    private final net.minecraft.nbt.NBTTagCompound nbt;
    public BlockSnapshot(net.minecraft.world.World world, int x, int y, int z, net.minecraft.block.Block block, int meta) {
        this.world = world; this.x = x; this.y = y; this.z = z; replacedBlock = block; this.meta = meta;
        net.minecraft.tileentity.TileEntity te = world.func_147438_o(x, y, z);
        if (te != null) { nbt = new net.minecraft.nbt.NBTTagCompound(); te.func_145841_b(nbt); } else nbt = null;
    }
    public static BlockSnapshot getBlockSnapshot(net.minecraft.world.World a0, int a1, int a2, int a3) { return new BlockSnapshot(a0, a1, a2, a3, a0.func_147439_a(a1, a2, a3), a0.func_72805_g(a1, a2, a3)); }
    /** Puts the captured block back; a0 forces it over a different block, a1 notifies the neighbours. */
    public boolean restore(boolean a0, boolean a1) {
        if (world.func_147439_a(x, y, z) != replacedBlock && !a0) return false;
        world.func_147465_d(x, y, z, replacedBlock, meta, a1 ? 3 : 2);
        net.minecraft.tileentity.TileEntity te = nbt == null ? null : world.func_147438_o(x, y, z);
        if (te != null) te.func_145839_a(nbt);
        return true;
    }
    public net.minecraft.block.Block getReplacedBlock() { return replacedBlock; }
}
