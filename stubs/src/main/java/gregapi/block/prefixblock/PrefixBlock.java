// Stand-in for GregTech 6's API (gregapi.block.prefixblock): only what this project calls.
package gregapi.block.prefixblock;

import gregapi.oredict.OreDictMaterial;
import gregapi.oredict.OreDictPrefix;

/** A block whose tile entity keeps its whole material id (the world's metadata holds only 4 bits); its drops come from that id. */
public class PrefixBlock extends net.minecraft.block.Block implements gregapi.block.IBlockPlacable {
    public final OreDictPrefix mPrefix;
    public gregapi.block.behaviors.Drops mDrops;
    public PrefixBlock(OreDictPrefix aPrefix, gregapi.block.behaviors.Drops aDrops) { super(net.minecraft.block.material.Material.field_151576_e); mPrefix = aPrefix; mDrops = aDrops; }
    public OreDictMaterial getMetaMaterial(short aMeta) { return aMeta >= 0 && aMeta < OreDictMaterial.MATERIAL_ARRAY.length ? OreDictMaterial.MATERIAL_ARRAY[aMeta] : null; }
    /** Sets the block and puts the material id aMetaData into its tile entity; false for an unknown material or when nothing was set. */
    @Override public boolean placeBlock(net.minecraft.world.World aWorld, int aX, int aY, int aZ, byte aSide, short aMetaData, net.minecraft.nbt.NBTTagCompound aNBT, boolean aCauseBlockUpdates, boolean aForcePlacement) {
        if (getMetaMaterial(aMetaData) == null || !aWorld.func_147465_d(aX, aY, aZ, this, 0, aCauseBlockUpdates ? 3 : 2)) return false;
        if (aWorld.func_147438_o(aX, aY, aZ) instanceof PrefixBlockTileEntity tTile) tTile.mMetaData = aMetaData;
        return true;
    }
    /** Mined with a pickaxe at its material's level; the project gives no material a level, so each answers 0. */
    @Override public String getHarvestTool(int aMeta) { return "pickaxe"; }
    @Override public int getHarvestLevel(int aMeta) { return 0; }
    @Override public boolean hasTileEntity(int aMeta) { return true; }
    @Override public net.minecraft.tileentity.TileEntity createTileEntity(net.minecraft.world.World aWorld, int aMeta) { return new PrefixBlockTileEntity(); }
    /** The tile entity of the block last broken, kept while the world removes it, so the drops of a broken block still know its material. */
    private PrefixBlockTileEntity mBroken;
    @Override public void func_149749_a(net.minecraft.world.World aWorld, int aX, int aY, int aZ, net.minecraft.block.Block aBlock, int aMeta) {
        mBroken = aWorld.func_147438_o(aX, aY, aZ) instanceof PrefixBlockTileEntity tTile ? tTile : null;
    }
    /** What mDrops gives for the material id of the block at x, y, z (or of the one just broken there), its silk drop when the harvesting player's item has Silk Touch. */
    @Override public java.util.ArrayList<net.minecraft.item.ItemStack> getDrops(net.minecraft.world.World aWorld, int aX, int aY, int aZ, int aMeta, int aFortune) {
        PrefixBlockTileEntity tTile = aWorld.func_147439_a(aX, aY, aZ) == this ? (aWorld.func_147438_o(aX, aY, aZ) instanceof PrefixBlockTileEntity t ? t : null)
                : mBroken != null && mBroken.field_145851_c == aX && mBroken.field_145848_d == aY && mBroken.field_145849_e == aZ ? mBroken : null;
        return tTile == null || mDrops == null ? new java.util.ArrayList<>() : mDrops.getDrops(this, aWorld, aX, aY, aZ, tTile.mMetaData, tTile, aFortune, harvesters.get() != null && net.minecraft.enchantment.EnchantmentHelper.func_77502_d(harvesters.get()));
    }
    public net.minecraft.util.IIcon func_149691_a(int a0, int a1) { return null; }
    public net.minecraft.util.IIcon func_149673_e(net.minecraft.world.IBlockAccess a0, int a1, int a2, int a3, int a4) { return null; }
}
