// Stand-in for Minecraft (net.minecraft.inventory): only what this project calls.
package net.minecraft.inventory;

/** The trading window with a villager: the player's main slots and hotbar (the trade slots are not rebuilt); on close the villager has no customer any more. */
public class ContainerMerchant extends net.minecraft.inventory.Container {
    private final net.minecraft.entity.passive.EntityVillager merchant;
    public ContainerMerchant(net.minecraft.entity.player.InventoryPlayer a0, net.minecraft.entity.passive.EntityVillager a1, net.minecraft.world.World a2) {
        merchant = a1;
        for (int row = 0; row < 3; row++) for (int col = 0; col < 9; col++) func_75146_a(new Slot(a0, col + (row + 1) * 9, 8 + col * 18, 84 + row * 18));
        for (int col = 0; col < 9; col++) func_75146_a(new Slot(a0, col, 8 + col * 18, 142));
    }
    @Override public boolean func_75145_c(net.minecraft.entity.player.EntityPlayer a0) { return merchant.func_70931_l_() == a0; }
    @Override public void func_75134_a(net.minecraft.entity.player.EntityPlayer a0) { super.func_75134_a(a0); merchant.func_70932_a_(null); }
}
