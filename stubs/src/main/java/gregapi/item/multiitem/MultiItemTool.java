// Stand-in for GregTech 6's API (gregapi.item.multiitem): only what this project calls.
package gregapi.item.multiitem;

public class MultiItemTool extends net.minecraft.item.Item {
    public gregapi.item.multiitem.tools.IToolStats getToolStats(net.minecraft.item.ItemStack a0) { return null; }
    public float getDigSpeed(net.minecraft.item.ItemStack a0, net.minecraft.block.Block a1, int a2) { return 0; }
    public void doDamage(net.minecraft.item.ItemStack a0, Object a1, net.minecraft.entity.player.EntityPlayer a2) { }
}
