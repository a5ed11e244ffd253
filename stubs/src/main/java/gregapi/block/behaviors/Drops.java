// Stand-in for GregTech 6's API (gregapi.block.behaviors): only what this project calls.
package gregapi.block.behaviors;

/** What a prefix block drops: the block for a normal break and the one for silk touch. */
public class Drops {
    public final net.minecraft.block.Block mDropNormal, mDropSilk;
    public Drops(net.minecraft.block.Block aDropNormal, net.minecraft.block.Block aDropSilk) { mDropNormal = aDropNormal; mDropSilk = aDropSilk; }
    /** What a broken prefix block of material id aMetaData drops: one of its drop block (the silk one for silk touch) with that id; nothing for an unknown id or a drop block without an item. */
    public java.util.ArrayList<net.minecraft.item.ItemStack> getDrops(gregapi.block.prefixblock.PrefixBlock aBlock, net.minecraft.world.World aWorld, int aX, int aY, int aZ, short aMetaData, net.minecraft.tileentity.TileEntity aTileEntity, int aFortune, boolean aSilkTouch) {
        java.util.ArrayList<net.minecraft.item.ItemStack> rList = new java.util.ArrayList<>();
        net.minecraft.item.Item tItem = net.minecraft.item.Item.func_150898_a(aSilkTouch ? mDropSilk : mDropNormal);
        if (tItem != null && aBlock.getMetaMaterial(aMetaData) != null) rList.add(new net.minecraft.item.ItemStack(tItem, 1, aMetaData));
        return rList;
    }
}
