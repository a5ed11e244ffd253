// Stand-in for GregTech 6's API (gregapi.item.multiitem): only what this project calls.
package gregapi.item.multiitem;

/** One item for many tools: a stack's damage picks its tool's stats. */
public class MultiItemTool extends net.minecraft.item.Item {
    public final java.util.Map<Short, gregapi.item.multiitem.tools.IToolStats> mToolStats = new java.util.HashMap<>();
    public MultiItemTool() { func_77627_a(true); }
    public gregapi.item.multiitem.tools.IToolStats getToolStats(net.minecraft.item.ItemStack a0) { return a0 == null ? null : mToolStats.get((short) a0.func_77960_j()); }
    /** The tool's speed on a block it mines; a hand's on any other. */
    public float getDigSpeed(net.minecraft.item.ItemStack a0, net.minecraft.block.Block a1, int a2) {
        gregapi.item.multiitem.tools.IToolStats tStats = getToolStats(a0);
        return tStats != null && tStats.isMinableBlock(a1, (byte) a2) ? tStats.getDigSpeed() : super.getDigSpeed(a0, a1, a2);
    }
    /** A tool stays in the crafting grid when a recipe using it is made. */
    @Override public boolean hasContainerItem(net.minecraft.item.ItemStack a0) { return getToolStats(a0) != null; }
    @Override public net.minecraft.item.ItemStack getContainerItem(net.minecraft.item.ItemStack a0) {
        if (!hasContainerItem(a0)) return null;
        net.minecraft.item.ItemStack tool = a0.func_77946_l();
        tool.field_77994_a = 1;
        return tool;
    }
    public void doDamage(net.minecraft.item.ItemStack a0, Object a1, net.minecraft.entity.player.EntityPlayer a2) { }
}
