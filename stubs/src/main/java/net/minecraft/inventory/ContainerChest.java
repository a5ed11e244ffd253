// Stand-in for Minecraft (net.minecraft.inventory): only what this project calls.
package net.minecraft.inventory;

public class ContainerChest extends net.minecraft.inventory.Container {
    private final IInventory chest;
    private final int rows;
    /** The chest's slots (9 per row), then the player's 27 main and 9 hotbar slots below them, where the chest screen shows them; the chest is opened. */
    public ContainerChest(IInventory a0, IInventory a1) {
        chest = a1; rows = a1.func_70302_i_() / 9;
        int below = (rows - 4) * 18;
        for (int i = 0; i < rows * 9; i++) func_75146_a(new Slot(a1, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
        for (int i = 9; i < 36; i++) func_75146_a(new Slot(a0, i, 8 + i % 9 * 18, 85 + i / 9 * 18 + below));
        for (int i = 0; i < 9; i++) func_75146_a(new Slot(a0, i, 8 + i * 18, 161 + below));
        a1.func_70295_k_();
    }
    public IInventory func_85151_d() { return chest; }
    /** Closing the container closes the chest. */
    @Override public void func_75134_a(net.minecraft.entity.player.EntityPlayer a0) { super.func_75134_a(a0); chest.func_70305_f(); }
    public boolean func_75145_c(net.minecraft.entity.player.EntityPlayer a0) { return chest.func_70300_a(a0); }
}
