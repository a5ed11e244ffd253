// Stand-in for GregTech 6's API (gregapi.block.prefixblock): only what this project calls.
package gregapi.block.prefixblock;

/** What a prefix block keeps at its place: its whole material id, saved with the chunk; it does not tick. */
public class PrefixBlockTileEntity extends net.minecraft.tileentity.TileEntity {
    public short mMetaData;
    @Override public void func_145841_b(net.minecraft.nbt.NBTTagCompound a0) { super.func_145841_b(a0); a0.func_74777_a("m", mMetaData); }
    @Override public void func_145839_a(net.minecraft.nbt.NBTTagCompound a0) { super.func_145839_a(a0); mMetaData = a0.func_74765_d("m"); }
    @Override public boolean canUpdate() { return false; }
}
