// Stand-in for GregTech 6's API (gregapi.block.prefixblock): only what this project calls.
package gregapi.block.prefixblock;

/** A prefix block's item: its damage is the material id, which it keeps when placed. */
public class PrefixBlockItem extends net.minecraft.item.ItemBlock {
    public PrefixBlockItem(net.minecraft.block.Block aBlock) { super(aBlock); func_77627_a(true); }
    @Override public boolean placeBlockAt(net.minecraft.item.ItemStack aStack, net.minecraft.entity.player.EntityPlayer aPlayer, net.minecraft.world.World aWorld, int aX, int aY, int aZ, int aSide, float aHitX, float aHitY, float aHitZ, int aMeta) {
        return ((PrefixBlock) field_150939_a).placeBlock(aWorld, aX, aY, aZ, (byte) aSide, (short) aStack.func_77960_j(), null, true, false);
    }
}
