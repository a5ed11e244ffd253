// Stand-in for GregTech 6's API (gregapi.block.prefixblock): only what this project calls.
package gregapi.block.prefixblock;

import gregapi.oredict.OreDictMaterial;
import gregapi.oredict.OreDictPrefix;

/** A block whose meta (here stored whole by the world) is the material id. */
public class PrefixBlock extends net.minecraft.block.Block implements gregapi.block.IBlockPlacable {
    public final OreDictPrefix mPrefix;
    public gregapi.block.behaviors.Drops mDrops;
    public PrefixBlock(OreDictPrefix aPrefix, gregapi.block.behaviors.Drops aDrops) { super(net.minecraft.block.material.Material.field_151576_e); mPrefix = aPrefix; mDrops = aDrops; }
    public OreDictMaterial getMetaMaterial(short aMeta) { return aMeta >= 0 && aMeta < OreDictMaterial.MATERIAL_ARRAY.length ? OreDictMaterial.MATERIAL_ARRAY[aMeta] : null; }
    @Override public boolean placeBlock(net.minecraft.world.World aWorld, int aX, int aY, int aZ, byte aSide, short aMetaData, net.minecraft.nbt.NBTTagCompound aNBT, boolean aCauseBlockUpdates, boolean aForcePlacement) {
        if (getMetaMaterial(aMetaData) == null) return false;
        return aWorld.func_147465_d(aX, aY, aZ, this, aMetaData, aCauseBlockUpdates ? 3 : 2);
    }
    public net.minecraft.util.IIcon func_149691_a(int a0, int a1) { return null; }
    public net.minecraft.util.IIcon func_149673_e(net.minecraft.world.IBlockAccess a0, int a1, int a2, int a3, int a4) { return null; }
}
