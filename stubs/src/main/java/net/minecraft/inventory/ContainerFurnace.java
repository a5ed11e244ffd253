// Stand-in for Minecraft (net.minecraft.inventory): only what this project calls.
package net.minecraft.inventory;

public class ContainerFurnace extends net.minecraft.inventory.Container {
    private final net.minecraft.tileentity.TileEntityFurnace furnace;
    /** Input, fuel and output slots, then the player's 27 main and 9 hotbar slots. */
    public ContainerFurnace(net.minecraft.entity.player.InventoryPlayer a0, net.minecraft.tileentity.TileEntityFurnace a1) {
        furnace = a1;
        for (int i = 0; i < 2; i++) func_75146_a(new Slot(a1, i, 0, 0));
        func_75146_a(new SlotFurnace(a0.field_70458_d, a1, 2, 0, 0));
        for (int r = 0; r < 3; r++) for (int c = 0; c < 9; c++) func_75146_a(new Slot(a0, c + r * 9 + 9, 8 + c * 18, 84 + r * 18));
        for (int c = 0; c < 9; c++) func_75146_a(new Slot(a0, c, 8 + c * 18, 142));
    }
    public boolean func_75145_c(net.minecraft.entity.player.EntityPlayer a0) { return furnace.func_70300_a(a0); }
}
