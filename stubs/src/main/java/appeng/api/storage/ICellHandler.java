// Stand-in for Applied Energistics 2 (appeng.api.storage): only what this project calls.
package appeng.api.storage;

import net.minecraft.item.ItemStack;

public interface ICellHandler {
    boolean isCell(ItemStack stack);
    IMEInventoryHandler getCellInventory(ItemStack stack, ISaveProvider host, StorageChannel channel);
    int getStatusForCell(ItemStack stack, IMEInventory handler);
    double cellIdleDrain(ItemStack stack, IMEInventory handler);
}
