// Stand-in for Minecraft (net.minecraft.tileentity): only what this project calls.
package net.minecraft.tileentity;

public class TileEntityFurnace extends net.minecraft.tileentity.TileEntity implements net.minecraft.inventory.IInventory {
    /** Input, fuel and output slots. */
    private final net.minecraft.item.ItemStack[] slots = new net.minecraft.item.ItemStack[3];
    public net.minecraft.item.ItemStack func_70301_a(int a0) { return slots[a0]; }
    public void func_70299_a(int a0, net.minecraft.item.ItemStack a1) { slots[a0] = a1; }
    public int func_70302_i_() { return slots.length; }
    public String func_145825_b() { return "container.furnace"; }
    /** Ticks a fuel item burns for: what the registered fuel handlers give; 0 for nothing. */
    public static int func_145952_a(net.minecraft.item.ItemStack a0) { return a0 == null ? 0 : cpw.mods.fml.common.registry.GameRegistry.getFuelValue(a0); }
    /** Smelts one input item into the output slot, when it has a smelting result that fits there. */
    public void func_145949_j() {
        net.minecraft.item.ItemStack result = net.minecraft.item.crafting.FurnaceRecipes.func_77602_a().getSmeltingResult(slots[0]);
        if (result == null) return;
        if (slots[2] == null) slots[2] = result.func_77946_l();
        else if (slots[2].func_77969_a(result) && slots[2].field_77994_a + result.field_77994_a <= slots[2].func_77976_d()) slots[2].field_77994_a += result.field_77994_a;
        else return;
        slots[0].field_77994_a--;
        if (slots[0].field_77994_a <= 0) slots[0] = null;
    }
    public boolean func_70300_a(net.minecraft.entity.player.EntityPlayer a0) { return inPlaceWithinReach(a0); }

}
