// Stand-in for GregTech 6 (gregtech.tileentity.multiblocks): only what this project calls.
package gregtech.tileentity.multiblocks;

/** The smelting crucible: an item thrown in adds the materials its ore dictionary data names. */
public class MultiTileEntityCrucible {
    public final java.util.List<gregapi.oredict.OreDictMaterialStack> mContent = new java.util.ArrayList<>();
    public boolean addStack(net.minecraft.item.ItemStack aStack) {
        gregapi.oredict.OreDictItemData data = gregapi.util.OM.anydata_(aStack);
        if (data == null) return false;
        if (data.mMaterial != null) mContent.add(data.mMaterial);
        for (gregapi.oredict.OreDictMaterialStack m : data.mByProducts) mContent.add(m);
        return true;
    }
}
