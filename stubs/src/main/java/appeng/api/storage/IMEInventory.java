// Stand-in for Applied Energistics 2 (appeng.api.storage): only what this project calls.
package appeng.api.storage;

import appeng.api.config.Actionable;
import appeng.api.networking.security.BaseActionSource;
import appeng.api.storage.data.IAEStack;
import appeng.api.storage.data.IItemList;

public interface IMEInventory<T extends IAEStack> {
    T injectItems(T input, Actionable type, BaseActionSource src);
    T extractItems(T request, Actionable mode, BaseActionSource src);
    IItemList<T> getAvailableItems(IItemList<T> out);
    StorageChannel getChannel();
}
