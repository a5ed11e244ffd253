// Stand-in for Applied Energistics 2 (appeng.api.storage): only what this project calls.
package appeng.api.storage;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;

public interface ICellWorkbenchItem {
    boolean isEditable(ItemStack stack);
    IInventory getUpgradesInventory(ItemStack stack);
    IInventory getConfigInventory(ItemStack stack);
    appeng.api.config.FuzzyMode getFuzzyMode(ItemStack stack);
    void setFuzzyMode(ItemStack stack, appeng.api.config.FuzzyMode mode);
}
