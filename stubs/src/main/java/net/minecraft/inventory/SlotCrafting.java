// Stand-in for Minecraft (net.minecraft.inventory): only what this project calls.
package net.minecraft.inventory;

/** A crafting grid's result slot: taking the result tells FML and uses up one of each ingredient (leaving containers behind). */
public class SlotCrafting extends net.minecraft.inventory.Slot {
    private final IInventory field_75239_a;
    public SlotCrafting(net.minecraft.entity.player.EntityPlayer a0, IInventory a1, IInventory a2, int a3, int a4, int a5) { super(a2, a3, a4, a5); field_75239_a = a1; }
    @Override public boolean func_75214_a(net.minecraft.item.ItemStack a0) { return false; }
    @Override public void func_82870_a(net.minecraft.entity.player.EntityPlayer a0, net.minecraft.item.ItemStack a1) {
        cpw.mods.fml.common.FMLCommonHandler.instance().bus().post(new cpw.mods.fml.common.gameevent.PlayerEvent.ItemCraftedEvent(a0, a1));
        for (int i = 0; i < field_75239_a.func_70302_i_(); i++) {
            net.minecraft.item.ItemStack s = field_75239_a.func_70301_a(i);
            if (s == null) continue;
            field_75239_a.func_70298_a(i, 1);
            net.minecraft.item.ItemStack left = s.func_77973_b().getContainerItem(s);
            if (left == null) continue;
            if (field_75239_a.func_70301_a(i) == null) field_75239_a.func_70299_a(i, left);
            else if (!a0.field_71071_by.func_70441_a(left)) a0.func_71019_a(left, false);
        }
    }
}
