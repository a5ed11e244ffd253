// Stand-in for Minecraft (net.minecraft.inventory): only what this project calls.
package net.minecraft.inventory;

public class ContainerChest extends net.minecraft.inventory.Container {
    private final IInventory chest;
    private final int rows;
    /** The chest's slots (9 per row), then the player's 27 main and 9 hotbar slots. */
    public ContainerChest(IInventory a0, IInventory a1) {
        chest = a1; rows = a1.func_70302_i_() / 9;
        for (int r = 0; r < rows; r++) for (int c = 0; c < 9; c++) func_75146_a(new Slot(a1, c + r * 9, 8 + c * 18, 18 + r * 18));
        for (int r = 0; r < 3; r++) for (int c = 0; c < 9; c++) func_75146_a(new Slot(a0, c + r * 9 + 9, 8 + c * 18, 103 + r * 18 + (rows - 4) * 18));
        for (int c = 0; c < 9; c++) func_75146_a(new Slot(a0, c, 8 + c * 18, 161 + (rows - 4) * 18));
    }
    public IInventory func_85151_d() { return chest; }
    public boolean func_75145_c(net.minecraft.entity.player.EntityPlayer a0) { return chest.func_70300_a(a0); }
}
