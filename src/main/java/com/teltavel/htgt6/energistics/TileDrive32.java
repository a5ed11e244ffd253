/*
 * Holds up to 32 storage cells for an applied energistics network and offers each one to the grid
 * as a prioritised storage handler on the item or fluid channel. The handlers and watchers are
 * built lazily by rebuild and cached until an inventory change, a priority change or a saved-data
 * read clears the cache flag. Inventory, power and channel events refresh that cache, post a
 * cell-array update to the grid and recompute a packed per-slot status word. The server sends that
 * word and a power flag to clients, which then answer status and power queries from it instead of
 * from the grid.
 */
package com.teltavel.htgt6.energistics;

import appeng.api.AEApi;
import appeng.api.config.Actionable;
import appeng.api.config.SecurityPermissions;
import appeng.api.implementations.tiles.IChestOrDrive;
import appeng.api.networking.GridFlags;
import appeng.api.networking.events.MENetworkCellArrayUpdate;
import appeng.api.networking.events.MENetworkChannelsChanged;
import appeng.api.networking.events.MENetworkEventSubscribe;
import appeng.api.networking.events.MENetworkPowerStatusChange;
import appeng.api.networking.security.BaseActionSource;
import appeng.api.networking.security.MachineSource;
import appeng.api.storage.ICellHandler;
import appeng.api.storage.IMEInventory;
import appeng.api.storage.IMEInventoryHandler;
import appeng.api.storage.StorageChannel;
import appeng.api.storage.data.IAEStack;
import appeng.api.util.AECableType;
import appeng.api.util.DimensionalCoord;
import appeng.helpers.IPriorityHost;
import appeng.me.GridAccessException;
import appeng.me.storage.DriveWatcher;
import appeng.tile.TileEvent;
import appeng.tile.events.TileEventType;
import appeng.tile.grid.AENetworkInvTile;
import appeng.tile.inventory.AppEngInternalInventory;
import appeng.tile.inventory.InvOperation;
import appeng.util.Platform;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.common.util.ForgeDirection;

public final class TileDrive32 extends AENetworkInvTile implements IChestOrDrive, IPriorityHost {
    public static final int CELL_COUNT = 32;

    private final AppEngInternalInventory inventory = new AppEngInternalInventory(this, CELL_COUNT, 1);
    /**
     * Parallel to the inventory: index n holds the handler for the cell in slot n, or null when
     * that slot is empty or no handler or inventory could be built.
     */
    private final ICellHandler[] handlers = new ICellHandler[CELL_COUNT];
    /**
     * Same indexing as handlers; a non-null watcher is what getCellStatus checks before asking the
     * handler for a status.
     */
    private final DriveWatcher[] watchers = new DriveWatcher[CELL_COUNT];
    /**
     * Watchers grouped by the channel their cell reports; getCellArray hands out copies of these
     * lists.
     */
    private final List<IMEInventoryHandler> items = new ArrayList<IMEInventoryHandler>();
    private final List<IMEInventoryHandler> fluids = new ArrayList<IMEInventoryHandler>();
    /**
     * False means the arrays and lists above are stale, so the next rebuild must repopulate them.
     */
    private boolean cached;
    private int priority;
    /**
     * Two bits per slot, with slot n at bits 2n and 2n+1, so 32 slots use all 64 bits of the long.
     */
    private long displayCells;
    private boolean displayPowered;
    /**
     * False until a display state has been computed or received, which forces the next comparison
     * to count as a change.
     */
    private boolean displayKnown;
    /**
     * Number of simulated inject or extract calls in progress; while it is above zero, blinkCell
     * leaves the display alone.
     */
    private int displaySimulationDepth;

    public TileDrive32() {
        getProxy().setFlags(GridFlags.REQUIRE_CHANNEL);
        // Base idle draw; rebuild recomputes the usage as this base plus each cell's drain.
        getProxy().setIdlePowerUsage(2.0);
    }

    protected ItemStack getItemFromTile(Object obj) {
        return HiTech6Energistics.drive == null ? null : new ItemStack(HiTech6Energistics.drive);
    }

    public IInventory getInternalInventory() {
        return inventory;
    }

    @Override
    public int func_70297_j_() {
        // Each cell slot takes a single item.
        return 1;
    }

    public int getCellCount() {
        return CELL_COUNT;
    }

    public int[] getAccessibleSlotsBySide(ForgeDirection side) {
        // No slot is exposed to sided access from any direction.
        return new int[0];
    }

    @Override
    public boolean func_94041_b(int slotIndex, ItemStack itemStack) {
        // Accepts a stack only for an in-range slot and only when the cell registry can handle it.
        return slotIndex >= 0
                && slotIndex < CELL_COUNT
                && itemStack != null
                && AEApi.instance().registries().cell().isCellHandled(itemStack);
    }

    public AECableType getCableConnectionType(ForgeDirection dir) {
        return AECableType.SMART;
    }

    public DimensionalCoord getLocation() {
        return new DimensionalCoord(this);
    }

    public boolean isPowered() {
        // On the client the power flag received in readDisplay is used; on the server it is the
        // proxy's live active state.
        return field_145850_b != null && field_145850_b.field_72995_K
                ? displayPowered
                : getProxy().isActive();
    }

    public boolean isCellBlinking(int slot) {
        return false;
    }

    public void blinkCell(int slot) {
        // Only real (non-simulated) server-side operations update the packed display state.
        if (field_145850_b == null || field_145850_b.field_72995_K || displaySimulationDepth != 0 || slot < 0
                || slot >= CELL_COUNT) {
            return;
        }

        // Clears this slot's two bits and shifts its fresh status in; for slot 3 the mask ~(3L <<
        // 6) clears bits 6 and 7, and the status then lands at bit 6.
        long packed = displayCells & ~(3L << (slot * 2));
        packed |= (long) renderStatus(slot) << (slot * 2);
        updateDisplay(packed);
    }

    public int getCellStatus(int slot) {
        if (slot < 0 || slot >= CELL_COUNT) {
            return 0;
        }
        // The client reads the synced word: it shifts the slot's pair down and masks off two bits.
        if (field_145850_b != null && field_145850_b.field_72995_K) {
            return (int) (displayCells >>> (slot * 2)) & 3;
        }

        // The server makes sure the watchers exist before it asks a cell handler for a status.
        rebuild();

        if (watchers[slot] == null) {
            return 0;
        }

        // The status comes from the slot's handler, applied to the slot's stack and to the
        // inventory the watcher wraps.
        return handlers[slot].getStatusForCell(
                inventory.func_70301_a(slot),
                watchers[slot].getInternal());
    }

    @Override
    public void saveChanges(IMEInventory cellInventory) {
        // Cell content changes are persisted by marking the tile dirty.
        func_70296_d();
    }

    @Override
    public void onReady() {
        // Once the grid node is ready, the cells are built, announced to the grid and drawn into
        // the display word.
        super.onReady();
        rebuild();
        notifyGrid();
        refreshDisplay();
    }

    private int renderStatus(int slot) {
        // An occupied slot always shows at least status 1, clamped to the two-bit range.
        if (inventory.func_70301_a(slot) == null) {
            return 0;
        }
        // Clamps the status, so 0 becomes 1 and 5 becomes 3; an occupied slot never looks empty.
        return Math.max(1, Math.min(3, getCellStatus(slot)));
    }

    private long collectDisplay() {
        // Two status bits per slot.
        long packed = 0;
        for (int slot = 0; slot < CELL_COUNT; slot++) {
            packed |= (long) renderStatus(slot) << (slot * 2);
        }
        return packed;
    }

    private void updateDisplay(long packed) {
        boolean powered = getProxy().isActive();
        // Only a real change, or the first computation, marks the tile for a client update.
        if (!displayKnown || packed != displayCells || powered != displayPowered) {
            displayCells = packed;
            displayPowered = powered;
            displayKnown = true;
            markForUpdate();
        }
    }

    private void refreshDisplay() {
        // A client takes its copy only from readDisplay, never by computing it.
        if (field_145850_b == null || field_145850_b.field_72995_K) {
            return;
        }
        updateDisplay(collectDisplay());
    }

    @TileEvent(TileEventType.NETWORK_WRITE)
    public void writeDisplay(ByteBuf data) {
        // The write order must match readDisplay: the packed long first, then the power flag.
        data.writeLong(collectDisplay());
        data.writeBoolean(getProxy().isActive());
    }

    @TileEvent(TileEventType.NETWORK_READ)
    public boolean readDisplay(ByteBuf data) {
        long packed = data.readLong();
        boolean powered = data.readBoolean();
        // Returns true only when the received state differs from the held one, or when no state
        // was held yet.
        boolean changed = !displayKnown || packed != displayCells || powered != displayPowered;
        displayCells = packed;
        displayPowered = powered;
        displayKnown = true;
        return changed;
    }

    private void rebuild() {
        // A valid cache returns at once, so the frequent calls from getCellStatus and getCellArray
        // cost nothing until something invalidates it.
        if (cached) {
            return;
        }

        items.clear();
        fluids.clear();
        // Starts again from the base draw; each cell that gets built adds its handler's idle
        // drain.
        double idle = 2.0;
        for (int slot = 0; slot < CELL_COUNT; slot++) {
            // Clears stale entries first, so an empty or unsupported slot ends up null.
            watchers[slot] = null;
            handlers[slot] = null;
            ItemStack stack = inventory.func_70301_a(slot);
            if (stack == null) {
                continue;
            }

            ICellHandler handler = AEApi.instance().registries().cell().getHandler(stack);
            if (handler == null) {
                continue;
            }

            // The item channel is tried first; a cell that yields neither an item nor a fluid
            // inventory is skipped.
            IMEInventoryHandler cell = handler.getCellInventory(stack, this, StorageChannel.ITEMS);
            if (cell == null) {
                cell = handler.getCellInventory(stack, this, StorageChannel.FLUIDS);
            }
            if (cell == null) {
                continue;
            }

            // A final copy of the loop index, for the anonymous watcher to capture.
            final int cellSlot = slot;
            DriveWatcher watcher = new DriveWatcher(cell, stack, handler, this) {
                public int getSlot() {
                    return cellSlot;
                }

                @Override
                public IAEStack injectItems(
                        IAEStack input,
                        Actionable type,
                        BaseActionSource src) {
                    // A simulated call raises the depth for as long as it runs, so any blinkCell
                    // made meanwhile leaves the display unchanged; the finally block restores the
                    // count even if super throws.
                    boolean simulation = type == Actionable.SIMULATE;
                    if (simulation) {
                        displaySimulationDepth++;
                    }
                    IAEStack remaining;
                    try {
                        remaining = super.injectItems(input, type, src);
                    } finally {
                        if (simulation) {
                            displaySimulationDepth--;
                        }
                    }
                    return remaining;
                }

                @Override
                public IAEStack extractItems(
                        IAEStack request,
                        Actionable type,
                        BaseActionSource src) {
                    // The same depth bookkeeping as injectItems, applied to extraction.
                    boolean simulation = type == Actionable.SIMULATE;
                    if (simulation) {
                        displaySimulationDepth++;
                    }
                    IAEStack extracted;
                    try {
                        extracted = super.extractItems(request, type, src);
                    } finally {
                        if (simulation) {
                            displaySimulationDepth--;
                        }
                    }
                    return extracted;
                }
            };
            // The priority is copied in at build time, which is why setPriority forces a rebuild.
            watcher.setPriority(priority);
            handlers[slot] = handler;
            watchers[slot] = watcher;
            (cell.getChannel() == StorageChannel.ITEMS ? items : fluids).add(watcher);
            idle += handler.cellIdleDrain(stack, cell);
        }
        // For example, two cells that drain 0.5 each give 2.0 + 1.0 = 3.0.
        getProxy().setIdlePowerUsage(idle);
        cached = true;
    }

    public List<IMEInventoryHandler> getCellArray(StorageChannel channel) {
        // An inactive proxy offers no cells on any channel.
        if (!getProxy().isActive()) {
            return Collections.emptyList();
        }
        rebuild();
        if (channel == StorageChannel.ITEMS) {
            // Returns copies, so the lists rebuild clears are never the ones the caller holds.
            return new ArrayList<IMEInventoryHandler>(items);
        }
        if (channel == StorageChannel.FLUIDS) {
            return new ArrayList<IMEInventoryHandler>(fluids);
        }
        return Collections.emptyList();
    }

    public void onChangeInventory(
            IInventory inv,
            int slot,
            InvOperation operation,
            ItemStack removed,
            ItemStack added) {
        // The cache is cleared on both sides, but only the server rebuilds and informs the grid.
        cached = false;
        if (field_145850_b == null || field_145850_b.field_72995_K) {
            return;
        }
        rebuild();
        notifyGrid();

        // Posts the removed stack and then the added one to the network's storage; when no grid
        // can be reached, the exception is dropped.
        try {
            if (removed != null) {
                Platform.postChanges(getProxy().getStorage(), removed, null, new MachineSource(this));
            }
            if (added != null) {
                Platform.postChanges(getProxy().getStorage(), null, added, new MachineSource(this));
            }
        } catch (GridAccessException ignored) {
        }

        // Saves the new slot contents and then refreshes the packed display from the rebuilt
        // watchers.
        func_70296_d();
        refreshDisplay();
    }

    private void notifyGrid() {
        try {
            // Asks the grid to fetch the cell arrays again; it is skipped silently when the node
            // has no grid.
            getProxy().getGrid().postEvent(new MENetworkCellArrayUpdate());
        } catch (GridAccessException ignored) {
        }
    }

    @MENetworkEventSubscribe
    public void powerChanged(MENetworkPowerStatusChange event) {
        // A change in power or channels alters what getCellArray returns and the powered flag, so
        // the drive re-announces itself and redraws.
        notifyGrid();
        refreshDisplay();
    }

    @MENetworkEventSubscribe
    public void channelsChanged(MENetworkChannelsChanged event) {
        notifyGrid();
        refreshDisplay();
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
        // The watchers carry the priority, so they are rebuilt before the grid is told.
        cached = false;
        rebuild();
        func_70296_d();
        notifyGrid();
    }

    @TileEvent(TileEventType.WORLD_NBT_READ)
    public void readDriveData(NBTTagCompound tag) {
        // Only the priority is stored; the cell cache and the display state are forced to
        // recompute afterwards.
        priority = tag.func_74762_e("priority");
        cached = false;
        displayKnown = false;
    }

    @TileEvent(TileEventType.WORLD_NBT_WRITE)
    public void writeDriveData(NBTTagCompound tag) {
        tag.func_74768_a("priority", priority);
    }

    public boolean canManage(EntityPlayer player) {
        // The player must first pass the inventory's use check and then hold build permission in
        // the grid's security; when no grid is reachable, access is granted.
        if (!func_70300_a(player)) {
            return false;
        }
        try {
            return getProxy().getSecurity().hasPermission(player, SecurityPermissions.BUILD);
        } catch (GridAccessException ignored) {
            return true;
        }
    }
}
