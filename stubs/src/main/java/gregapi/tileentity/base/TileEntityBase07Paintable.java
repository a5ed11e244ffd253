// Stand-in for GregTech 6's API (gregapi.tileentity.base): only what this project calls.
package gregapi.tileentity.base;

public class TileEntityBase07Paintable {
    /** The colour, whether it was painted over, and the material it is made of. */
    public int mRGBa = 0xffffff;
    public boolean mIsPainted;
    public gregapi.oredict.OreDictMaterial mMaterial;
    /** Loads the paint ("rgba", "painted") from the tile's NBT. */
    public void readFromNBT2(net.minecraft.nbt.NBTTagCompound aNBT) {
        mIsPainted = aNBT.func_74767_n("painted");
        if (aNBT.func_74764_b("rgba")) mRGBa = aNBT.func_74762_e("rgba");
    }
}
