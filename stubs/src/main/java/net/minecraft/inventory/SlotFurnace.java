// Stand-in for Minecraft (net.minecraft.inventory): only what this project calls.
package net.minecraft.inventory;

public class SlotFurnace extends net.minecraft.inventory.Slot {
    public SlotFurnace(net.minecraft.entity.player.EntityPlayer a0, net.minecraft.inventory.IInventory a1, int a2, int a3, int a4) { super(a1, a2, a3, a4); }
    /** Taking smelted items tells FML. */
    @Override public void func_82870_a(net.minecraft.entity.player.EntityPlayer a0, net.minecraft.item.ItemStack a1) {
        // Unlike Minecraft, this gives no smelting experience or achievements first.
        cpw.mods.fml.common.FMLCommonHandler.instance().bus().post(new cpw.mods.fml.common.gameevent.PlayerEvent.ItemSmeltedEvent(a0, a1));
        super.func_82870_a(a0, a1);
    }
    @Override public boolean func_75214_a(net.minecraft.item.ItemStack a0) { return false; }
}
