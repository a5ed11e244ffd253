// Stand-in for Applied Energistics 2 (appeng.me.storage): only what this project calls.
package appeng.me.storage;

import appeng.api.AEApi;
import appeng.api.config.AccessRestriction;
import appeng.api.config.Actionable;
import appeng.api.networking.security.BaseActionSource;
import appeng.api.storage.IMEInventoryHandler;
import appeng.api.storage.ISaveProvider;
import appeng.api.storage.StorageChannel;
import appeng.api.storage.data.IAEItemStack;
import appeng.api.storage.data.IItemList;
import appeng.items.storage.ItemBasicStorageCell;
import appeng.util.item.AEItemStack;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

/**
 * The items of one basic cell, kept in the cell stack's tag as "items", a list of item tags with a long "Cnt".
 * Each stored type takes the cell's bytes per type and each item one byte of its total bytes; a cell holds as
 * many types as its config inventory has slots.
 */
public class CellInventory implements IMEInventoryHandler<IAEItemStack> {
    private final ItemStack cell;
    private final ISaveProvider host;
    private final ItemBasicStorageCell item;
    private final IItemList<IAEItemStack> items = AEApi.instance().storage().createItemList();

    public CellInventory(ItemStack cell, ISaveProvider host) {
        this.cell = cell;
        this.host = host;
        item = (ItemBasicStorageCell) cell.func_77973_b();
        NBTTagCompound tag = cell.func_77978_p();
        if (tag == null) return;
        NBTTagList list = tag.func_150295_c("items", 10);
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound entry = list.func_150305_b(i);
            ItemStack stack = ItemStack.func_77949_a(entry);
            if (stack != null) items.add(AEItemStack.create(stack).setStackSize(entry.func_74763_f("Cnt")));
        }
    }

    private int types() { int n = 0; for (IAEItemStack s : items) if (s.getStackSize() > 0) n++; return n; }
    private int maxTypes() { return item.getConfigInventory(cell).func_70302_i_(); }

    /**
     * Counts one byte for each stored item, whereas AE2 counts one byte per eight items, so this
     * stub fills a cell about eight times sooner.
     */
    public long getFreeBytes() {
        long used = (long) types() * item.getBytesPerType();
        for (IAEItemStack s : items) if (s.getStackSize() > 0) used += s.getStackSize();
        return item.getTotalBytes() - used;
    }

    /** 1 while the cell takes more, 2 when it has no free type left, 3 when its bytes are used up. */
    public int getStatus() { return getFreeBytes() <= 0 ? 3 : types() >= maxTypes() ? 2 : 1; }

    private void save() {
        NBTTagList list = new NBTTagList();
        for (IAEItemStack s : items) {
            if (s.getStackSize() <= 0) continue;
            NBTTagCompound entry = s.getItemStack().func_77955_b(new NBTTagCompound());
            entry.func_74772_a("Cnt", s.getStackSize());
            list.func_74742_a(entry);
        }
        if (!cell.func_77942_o()) cell.func_77982_d(new NBTTagCompound());
        cell.func_77978_p().func_74782_a("items", list);
        if (host != null) host.saveChanges(this);
    }

    public IAEItemStack injectItems(IAEItemStack input, Actionable mode, BaseActionSource src) {
        if (input == null || input.getStackSize() <= 0) return null;
        if (!canAccept(input)) return input;
        IAEItemStack stored = items.findPrecise(input);
        long room = getFreeBytes() - (stored != null && stored.getStackSize() > 0 ? 0 : item.getBytesPerType());
        long accepted = Math.min(room, input.getStackSize());
        if (accepted <= 0) return input;
        if (mode == Actionable.MODULATE) {
            if (stored == null) items.add(stored = AEItemStack.create(input.getItemStack()).setStackSize(0));
            stored.setStackSize(stored.getStackSize() + accepted);
            save();
        }
        if (accepted == input.getStackSize()) return null;
        return AEItemStack.create(input.getItemStack()).setStackSize(input.getStackSize() - accepted);
    }

    public IAEItemStack extractItems(IAEItemStack request, Actionable mode, BaseActionSource src) {
        IAEItemStack stored = request == null ? null : items.findPrecise(request);
        if (stored == null || stored.getStackSize() <= 0) return null;
        long taken = Math.min(stored.getStackSize(), request.getStackSize());
        if (mode == Actionable.MODULATE) {
            stored.setStackSize(stored.getStackSize() - taken);
            save();
        }
        return request.copy().setStackSize(taken);
    }

    public IItemList<IAEItemStack> getAvailableItems(IItemList<IAEItemStack> out) {
        for (IAEItemStack s : items) if (s.getStackSize() > 0) out.add(s.copy());
        return out;
    }

    public StorageChannel getChannel() { return StorageChannel.ITEMS; }
    public AccessRestriction getAccess() { return AccessRestriction.READ_WRITE; }
    /**
     * Prioritizes only types already stored, and canAccept ignores the config inventory's
     * partition and the fuzzy mode; in AE2 a separate cell handler wraps the inventory and applies
     * both.
     */
    public boolean isPrioritized(IAEItemStack input) { IAEItemStack s = input == null ? null : items.findPrecise(input); return s != null && s.getStackSize() > 0; }
    /** A new type needs a free type slot. */
    public boolean canAccept(IAEItemStack input) { return input != null && (isPrioritized(input) || types() < maxTypes()); }
    public int getPriority() { return 0; }
    public int getSlot() { return 0; }
    public boolean validForPass(int pass) { return true; }
}
