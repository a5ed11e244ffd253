// Stand-in for appeng (appeng.api.storage): only what this project calls.
package appeng.api.storage;

public class ICellHandler {
    public Object cellIdleDrain(net.minecraft.item.ItemStack a0, appeng.api.storage.IMEInventoryHandler a1) { return null; }
}
