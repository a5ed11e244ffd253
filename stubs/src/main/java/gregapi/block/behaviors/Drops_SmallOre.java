// Stand-in for GregTech 6's API (gregapi.block.behaviors): only what this project calls.
package gregapi.block.behaviors;

/** Small ore drops; aSecondaryMaterial is the host stone's material. */
public class Drops_SmallOre extends Drops {
    public final gregapi.oredict.OreDictMaterial mSecondaryDrop;
    public Drops_SmallOre(gregapi.oredict.OreDictMaterial aSecondaryMaterial) { super(null, null); mSecondaryDrop = aSecondaryMaterial; }
    /** What a broken small ore of material id aMetaData drops: the ore block itself (GT6's own product tables are not rebuilt); nothing for an unknown id. */
    public java.util.ArrayList<net.minecraft.item.ItemStack> getDrops(gregapi.block.prefixblock.PrefixBlock aBlock, net.minecraft.world.World aWorld, int aX, int aY, int aZ, short aMetaData, net.minecraft.tileentity.TileEntity aTileEntity, int aFortune, boolean aSilkTouch) {
        java.util.ArrayList<net.minecraft.item.ItemStack> rList = new java.util.ArrayList<>();
        if (aBlock.getMetaMaterial(aMetaData) != null) rList.add(new net.minecraft.item.ItemStack(aBlock, 1, aMetaData));
        return rList;
    }
}
