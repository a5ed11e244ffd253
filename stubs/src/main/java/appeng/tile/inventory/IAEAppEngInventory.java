// Stand-in for Applied Energistics 2 (appeng.tile.inventory): only what this project calls.
package appeng.tile.inventory;

public interface IAEAppEngInventory {
    void onChangeInventory(net.minecraft.inventory.IInventory inv, int slot, InvOperation operation, net.minecraft.item.ItemStack removed, net.minecraft.item.ItemStack added);
}
