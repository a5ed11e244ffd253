// Stand-in for Minecraft (net.minecraft.inventory): only what this project calls.
package net.minecraft.inventory;

/** The crafting table's container: slot 0 the result, 1-9 the 3x3 grid, 10-36 the main slots, 37-45 the hotbar. */
public class ContainerWorkbench extends net.minecraft.inventory.Container {
    public InventoryCrafting craftMatrix = new InventoryCrafting(this, 3, 3);
    public IInventory craftResult = new InventoryCraftResult();
    private final net.minecraft.world.World world;
    private final int x, y, z;
    public ContainerWorkbench(net.minecraft.entity.player.InventoryPlayer a0, net.minecraft.world.World a1, int a2, int a3, int a4) {
        world = a1; x = a2; y = a3; z = a4;
        func_75146_a(new SlotCrafting(a0.field_70458_d, craftMatrix, craftResult, 0, 124, 35));
        for (int i = 0; i < 9; i++) func_75146_a(new Slot(craftMatrix, i, 30 + i % 3 * 18, 17 + i / 3 * 18));
        for (int row = 0; row < 3; row++) for (int col = 0; col < 9; col++) func_75146_a(new Slot(a0, col + (row + 1) * 9, 8 + col * 18, 84 + row * 18));
        for (int col = 0; col < 9; col++) func_75146_a(new Slot(a0, col, 8 + col * 18, 142));
    }
    /** A change of the grid shows the matching recipe's result. */
    @Override public void func_75130_a(IInventory a0) { craftResult.func_70299_a(0, net.minecraft.item.crafting.CraftingManager.func_77594_a().func_82787_a(craftMatrix, world)); }
    /** Shift-click: the result and grid go to the main slots and hotbar, main slots to the hotbar and back; taking the result uses up the grid. */
    @Override public net.minecraft.item.ItemStack func_82846_b(net.minecraft.entity.player.EntityPlayer a0, int a1) { return shiftClickCrafting(a0, a1, 10, 37, 46); }
    /** Usable while the crafting table stands at its place and the player is within 8 blocks of its centre. */
    @Override public boolean func_75145_c(net.minecraft.entity.player.EntityPlayer a0) { return world.func_147439_a(x, y, z) == net.minecraft.init.Blocks.field_150462_ai && a0.func_70092_e(x + 0.5D, y + 0.5D, z + 0.5D) <= 64.0D; }
    /** On close, on the server, the grid's stacks go back to the player. */
    @Override public void func_75134_a(net.minecraft.entity.player.EntityPlayer a0) {
        super.func_75134_a(a0);
        if (world.field_72995_K) return;
        for (int i = 0; i < 9; i++) { net.minecraft.item.ItemStack s = craftMatrix.func_70304_b(i); if (s != null) a0.func_71019_a(s, false); }
    }
}
