// Stand-in for Applied Energistics 2 (appeng.me.storage): only what this project calls.
package appeng.me.storage;

import appeng.api.config.AccessRestriction;
import appeng.api.config.Actionable;
import appeng.api.implementations.tiles.IChestOrDrive;
import appeng.api.networking.security.BaseActionSource;
import appeng.api.storage.ICellHandler;
import appeng.api.storage.IMEInventory;
import appeng.api.storage.IMEInventoryHandler;
import appeng.api.storage.StorageChannel;
import appeng.api.storage.data.IAEStack;
import appeng.api.storage.data.IItemList;
import net.minecraft.item.ItemStack;

/** Wraps one drive cell: hands every call to the cell and blinks the drive slot on real changes. */
public class DriveWatcher<T extends IAEStack<T>> implements IMEInventoryHandler<T> {
    private final IMEInventory<T> internal;
    private final IChestOrDrive drive;
    private int priority;
    /**
     * Keeps neither the cell stack nor the cell handler, unlike AE2's watcher, which stores both.
     */
    public DriveWatcher(IMEInventory<T> internal, ItemStack stack, ICellHandler handler, IChestOrDrive drive) { this.internal = internal; this.drive = drive; }
    public IMEInventory<T> getInternal() { return internal; }
    public void setPriority(int priority) { this.priority = priority; }
    public int getPriority() { return priority; }
    public T injectItems(T input, Actionable type, BaseActionSource src) {
        T rest = internal.injectItems(input, type, src);
        long size = input == null ? 0 : input.getStackSize();
        if (type == Actionable.MODULATE && (rest == null || rest.getStackSize() != size)) drive.blinkCell(getSlot());
        return rest;
    }
    public T extractItems(T request, Actionable type, BaseActionSource src) {
        T taken = internal.extractItems(request, type, src);
        if (type == Actionable.MODULATE && taken != null) drive.blinkCell(getSlot());
        return taken;
    }
    public IItemList<T> getAvailableItems(IItemList<T> out) { return internal.getAvailableItems(out); }
    public StorageChannel getChannel() { return internal.getChannel(); }
    private IMEInventoryHandler<T> handler() { return internal instanceof IMEInventoryHandler ? (IMEInventoryHandler<T>) internal : null; }
    public AccessRestriction getAccess() { return handler() == null ? AccessRestriction.READ_WRITE : handler().getAccess(); }
    public boolean isPrioritized(T input) { return handler() != null && handler().isPrioritized(input); }
    public boolean canAccept(T input) { return handler() == null || handler().canAccept(input); }
    public int getSlot() { return handler() == null ? 0 : handler().getSlot(); }
    public boolean validForPass(int pass) { return handler() == null || handler().validForPass(pass); }
}
