// Stand-in for GregTech 6's API (gregapi.item.multiitem): only what this project calls.
package gregapi.item.multiitem;

public class MultiItemTool extends net.minecraft.item.Item {
    /** Its tools' stats by the stack's damage, as the mod adds them. */
    public final java.util.Map<Integer, gregapi.item.multiitem.tools.IToolStats> mToolStats = new java.util.HashMap<>();
    public gregapi.item.multiitem.tools.IToolStats getToolStats(net.minecraft.item.ItemStack a0) { return mToolStats.get(a0.func_77960_j()); }
    /** The tool's speed on a block that its kind of tool harvests; 0 on any other. */
    public float getDigSpeed(net.minecraft.item.ItemStack a0, net.minecraft.block.Block a1, int a2) {
        gregapi.item.multiitem.tools.IToolStats stats = getToolStats(a0);
        return stats != null && stats.mTool.equals(a1.getHarvestTool(a2)) ? stats.mSpeed : 0;
    }
    public void doDamage(net.minecraft.item.ItemStack a0, Object a1, net.minecraft.entity.player.EntityPlayer a2) { }
}
