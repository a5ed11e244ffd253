// Stand-in for Minecraft (net.minecraft.inventory): only what this project calls.
package net.minecraft.inventory;

public class ContainerPlayer extends net.minecraft.inventory.Container {
    /** The 2x2 crafting grid and its result. */
    public InventoryCrafting craftMatrix = new InventoryCrafting(this, 2, 2);
    public IInventory craftResult = new InventoryCraftResult();
    private final net.minecraft.entity.player.EntityPlayer player;
    /** Slot 0 the crafting result, 1-4 the grid, 5-8 the armour (helmet first, each taking only its armour type), 9-35 the main slots, 36-44 the hotbar. */
    public ContainerPlayer(net.minecraft.entity.player.InventoryPlayer a0, boolean a1, net.minecraft.entity.player.EntityPlayer a2) {
        player = a2;
        func_75146_a(new SlotCrafting(a2, craftMatrix, craftResult, 0, 0, 0));
        for (int i = 0; i < 4; i++) func_75146_a(new Slot(craftMatrix, i, 0, 0));
        for (int i = 0; i < 4; i++) {
            final int type = i;
            func_75146_a(new Slot(a0, a0.func_70302_i_() - 1 - i, 8, 8 + i * 18) {
                @Override public int func_75219_a() { return 1; }
                @Override public boolean func_75214_a(net.minecraft.item.ItemStack s) { return s != null && s.func_77973_b() instanceof net.minecraft.item.ItemArmor && ((net.minecraft.item.ItemArmor) s.func_77973_b()).field_77881_a == type; }
            });
        }
        for (int row = 0; row < 3; row++) for (int col = 0; col < 9; col++) func_75146_a(new Slot(a0, col + (row + 1) * 9, 8 + col * 18, 84 + row * 18));
        for (int col = 0; col < 9; col++) func_75146_a(new Slot(a0, col, 8 + col * 18, 142));
    }
    /** Shift-click: the result and grid go to the main slots and hotbar, main slots to the hotbar and back; taking the result uses up the grid. */
    @Override public net.minecraft.item.ItemStack func_82846_b(net.minecraft.entity.player.EntityPlayer a0, int a1) { return shiftClickCrafting(a0, a1, 9, 36, 45); }
    public boolean func_75145_c(net.minecraft.entity.player.EntityPlayer a0) { return true; }
    /** A change of the grid shows the matching recipe's result. */
    @Override public void func_75130_a(IInventory a0) { craftResult.func_70299_a(0, net.minecraft.item.crafting.CraftingManager.func_77594_a().func_82787_a(craftMatrix, player.field_70170_p)); }
}
