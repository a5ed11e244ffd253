// Stand-in for Applied Energistics 2 (appeng.items.storage): only what this project calls.
package appeng.items.storage;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;

public class ItemBasicStorageCell extends net.minecraft.item.Item implements appeng.api.storage.ICellWorkbenchItem {
    protected long totalBytes;
    protected int perType;
    protected double idleDrain;
    /**
     * Ignores the mode, and getFuzzyMode always gives IGNORE_ALL; AE2 keeps the mode in the cell
     * stack's tag.
     */
    public ItemBasicStorageCell(com.google.common.base.Optional<String> subName) { }
    public long getTotalBytes() { return totalBytes; }
    public int getBytesPerType() { return perType; }
    public double getIdleDrain() { return idleDrain; }
    public boolean isEditable(ItemStack stack) { return true; }
    public IInventory getUpgradesInventory(ItemStack stack) { return new net.minecraft.inventory.InventoryBasic("upgrades", false, 2); }
    public IInventory getConfigInventory(ItemStack stack) { return new net.minecraft.inventory.InventoryBasic("config", false, 63); }
    public appeng.api.config.FuzzyMode getFuzzyMode(ItemStack stack) { return appeng.api.config.FuzzyMode.IGNORE_ALL; }
    public void setFuzzyMode(ItemStack stack, appeng.api.config.FuzzyMode mode) { }
}
