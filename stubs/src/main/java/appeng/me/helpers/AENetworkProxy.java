// Stand-in for Applied Energistics 2 (appeng.me.helpers): only what this project calls.
package appeng.me.helpers;

import appeng.api.config.Actionable;
import appeng.api.config.PowerMultiplier;
import appeng.api.config.SecurityPermissions;
import appeng.api.networking.GridFlags;
import appeng.api.networking.IGridNode;
import appeng.api.networking.security.BaseActionSource;
import appeng.api.networking.ticking.IGridTickable;
import appeng.api.networking.ticking.TickRateModulation;
import appeng.api.storage.IMEInventory;
import appeng.api.storage.IMEInventoryHandler;
import appeng.api.storage.StorageChannel;
import appeng.api.storage.data.IAEItemStack;
import appeng.api.storage.data.IAEStack;
import appeng.api.storage.data.IItemList;
import appeng.me.GridAccessException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The network side of a machine: its node and, once connected, the grid it belongs to. */
public class AENetworkProxy {
    private final Object machine;
    private final IGridNode node;
    public Grid grid;
    public final Set<GridFlags> flags = EnumSet.noneOf(GridFlags.class);
    public double idlePowerUsage;
    public net.minecraft.entity.player.EntityPlayer owner;

    public AENetworkProxy(Object machine) {
        this.machine = machine;
        node = new appeng.me.GridNode(machine);
    }
    /** Whether the node is ready: it then belongs to a grid, with the ready nodes it touches. */
    private boolean ready;

    /**
     * The node became ready: it joins the grid of the ready nodes beside it (those at its own place, the other parts of its
     * cable bus, and on the six tiles around), merging their grids when they differ, or else forms a grid of its own.
     */
    public void onReady() {
        if (ready) return;
        ready = true;
        Grid joined = grid;
        for (AENetworkProxy other : neighbours()) if (other.grid != null && other.grid != joined) joined = joined == null ? other.grid : merge(joined, other.grid);
        grid = joined == null ? new Grid() : joined;
        grid.members.add(this);
        GRIDS.add(grid);
        grid.tick.add(this);
    }

    /** The node leaves its grid; the nodes left re-form it, each group that still touches becoming a grid (the first keeps the old one). */
    public void invalidate() {
        if (!ready) return;
        ready = false;
        Grid old = grid;
        grid = null;
        if (old == null) return;
        old.members.remove(this);
        old.tick.awake.remove(node);
        GRIDS.remove(old);
        List<AENetworkProxy> left = new ArrayList<>(old.members);
        old.members.clear();
        for (AENetworkProxy node : left) node.grid = null;
        for (AENetworkProxy first : left) {
            if (first.grid != null) continue;
            Grid formed = old.members.isEmpty() ? old : new Grid();
            java.util.ArrayDeque<AENetworkProxy> todo = new java.util.ArrayDeque<>(List.of(first));
            first.grid = formed;
            GRIDS.add(formed);
            while (!todo.isEmpty()) {
                AENetworkProxy node = todo.poll();
                formed.members.add(node);
                formed.tick.add(node);
                for (AENetworkProxy next : node.neighbours()) if (next.grid == null && left.contains(next)) { next.grid = formed; todo.add(next); }
            }
        }
    }

    /** Moves the second grid's nodes (and with them their cells), energy and storage listeners into the first. */
    private static Grid merge(Grid into, Grid from) {
        for (AENetworkProxy node : from.members) { node.grid = into; into.members.add(node); }
        from.members.clear();
        GRIDS.remove(from);
        into.tick.awake.addAll(from.tick.awake);
        into.energy.stored += from.energy.stored;
        into.storage.listeners.addAll(from.storage.listeners);
        return into;
    }

    /** The nodes at this node's place and at the six places beside it. */
    private List<AENetworkProxy> neighbours() {
        List<AENetworkProxy> out = new ArrayList<>();
        net.minecraft.tileentity.TileEntity place = machine instanceof net.minecraft.tileentity.TileEntity tile ? tile
                : machine instanceof appeng.parts.AEBasePart part && part.getHost() != null ? part.getHost().getTile() : null;
        if (place == null || place.field_145850_b == null) return out;
        nodesAt(place, out);
        for (net.minecraftforge.common.util.ForgeDirection side : net.minecraftforge.common.util.ForgeDirection.VALID_DIRECTIONS) {
            int x = place.field_145851_c + side.offsetX, y = place.field_145848_d + side.offsetY, z = place.field_145849_e + side.offsetZ;
            if (place.field_145850_b.func_72899_e(x, y, z)) nodesAt(place.field_145850_b.func_147438_o(x, y, z), out);
        }
        out.remove(this);
        return out;
    }

    /** A network tile's node, or each node of a cable bus's parts. */
    private static void nodesAt(net.minecraft.tileentity.TileEntity tile, List<AENetworkProxy> out) {
        if (tile instanceof appeng.tile.grid.AENetworkTile networked) out.add(networked.getProxy());
        if (tile instanceof appeng.api.parts.IPartHost host)
            for (int side = 0; side <= 6; side++) if (host.getPart(net.minecraftforge.common.util.ForgeDirection.getOrientation(side)) instanceof appeng.parts.AEBasePart part) out.add(part.getProxy());
    }

    public void setFlags(GridFlags... requested) { for (GridFlags flag : requested) flags.add(flag); }
    public void setIdlePowerUsage(double usage) { idlePowerUsage = usage; }
    public void setOwner(net.minecraft.entity.player.EntityPlayer player) { owner = player; }
    public IGridNode getNode() { return node; }
    public boolean isActive() { return grid != null && grid.energy.isNetworkPowered(); }
    public Grid getGrid() throws GridAccessException { if (grid == null) throw new GridAccessException(); return grid; }
    public Storage getStorage() throws GridAccessException { return getGrid().storage; }
    public Security getSecurity() throws GridAccessException { return getGrid().security; }
    public Energy getEnergy() throws GridAccessException { return getGrid().energy; }
    public Tick getTick() throws GridAccessException { return getGrid().tick; }

    /** The grids of ready nodes, which the tick manager ticks each server tick. */
    public static final Set<Grid> GRIDS = new java.util.LinkedHashSet<>();
    /** The server's ticks so far. */
    private static long serverTicks;

    /** One server tick: each grid ticks its awake devices. */
    public static void tickGrids() {
        serverTicks++;
        for (Grid grid : List.copyOf(GRIDS)) grid.tick.tick(grid);
    }

    public static class Grid {
        public final Storage storage = new Storage(this);
        public final Security security = new Security();
        public final Energy energy = new Energy();
        public final Tick tick = new Tick();
        public final List<Object> events = new ArrayList<>();
        /** The ready nodes that make up the grid. */
        public final Set<AENetworkProxy> members = new java.util.LinkedHashSet<>();
        public Object postEvent(Object event) { events.add(event); return event; }
    }

    /**
     * Network storage: the cells of the drives on the grid (their getCellArray), highest priority first. Items go first
     * into cells that already hold their type, then into any that take them; they are taken from the lowest priority up.
     * Listeners (open terminals) are told which stacks changed.
     */
    public static class Storage {
        private final Grid grid;
        public final Set<java.util.function.Consumer<List<IAEStack>>> listeners = new java.util.LinkedHashSet<>();
        private final Inventory items = new Inventory(StorageChannel.ITEMS), fluids = new Inventory(StorageChannel.FLUIDS);
        public Storage(Grid grid) { this.grid = grid; }
        public IMEInventory<IAEItemStack> getItemInventory() { return items; }
        public IMEInventory<appeng.api.storage.data.IAEFluidStack> getFluidInventory() { return fluids; }
        public void postChanges(List<IAEStack> changed) { if (!changed.isEmpty()) for (var listener : List.copyOf(listeners)) listener.accept(changed); }

        private List<IMEInventoryHandler> cells(StorageChannel channel) {
            List<IMEInventoryHandler> cells = new ArrayList<>();
            for (AENetworkProxy node : List.copyOf(grid.members)) if (node.machine instanceof appeng.api.implementations.tiles.IChestOrDrive drive) cells.addAll(drive.getCellArray(channel));
            cells.sort((a, b) -> Integer.compare(b.getPriority(), a.getPriority()));
            return cells;
        }

        private class Inventory implements IMEInventory {
            private final StorageChannel channel;
            Inventory(StorageChannel channel) { this.channel = channel; }
            public IAEStack injectItems(IAEStack input, Actionable type, BaseActionSource src) {
                if (input == null) return null;
                IAEStack rest = input.copy();
                List<IMEInventoryHandler> cells = cells(channel);
                for (int pass = 0; pass < 2 && rest != null; pass++)
                    for (IMEInventoryHandler cell : cells) if (rest != null && cell.isPrioritized(rest) == (pass == 0)) rest = cell.injectItems(rest, type, src);
                if (type == Actionable.MODULATE && (rest == null || rest.getStackSize() != input.getStackSize())) postChanges(List.of(input));
                return rest;
            }
            public IAEStack extractItems(IAEStack request, Actionable mode, BaseActionSource src) {
                if (request == null) return null;
                List<IMEInventoryHandler> cells = cells(channel);
                java.util.Collections.reverse(cells);
                long taken = 0;
                for (IMEInventoryHandler cell : cells) {
                    if (taken >= request.getStackSize()) break;
                    IAEStack got = cell.extractItems(request.copy().setStackSize(request.getStackSize() - taken), mode, src);
                    if (got != null) taken += got.getStackSize();
                }
                if (taken <= 0) return null;
                if (mode == Actionable.MODULATE) postChanges(List.of(request));
                return request.copy().setStackSize(taken);
            }
            public IItemList getAvailableItems(IItemList out) {
                for (IMEInventoryHandler cell : cells(channel)) cell.getAvailableItems(out);
                return out;
            }
            public StorageChannel getChannel() { return channel; }
        }
    }

    public static class Security {
        public final Set<SecurityPermissions> granted = EnumSet.allOf(SecurityPermissions.class);
        public boolean hasPermission(net.minecraft.entity.player.EntityPlayer player, SecurityPermissions permission) { return granted.contains(permission); }
    }

    public static class Energy {
        public double stored;
        public boolean isNetworkPowered() { return stored > 0; }
        public double extractAEPower(double amount, Actionable mode, PowerMultiplier multiplier) {
            double taken = Math.max(0, Math.min(amount, stored));
            if (mode == Actionable.MODULATE) stored -= taken;
            return taken;
        }
    }

    /** The grid's tick manager: its ticking devices that are awake are ticked each server tick. */
    public static class Tick {
        public final Set<IGridNode> awake = new HashSet<>();
        public boolean alertDevice(IGridNode node) { return wakeDevice(node); }
        /** A sleeping device wakes; its ticks are counted from now. */
        public boolean wakeDevice(IGridNode node) {
            if (!awake.add(node)) return false;
            ((appeng.me.GridNode) node).lastTicked = serverTicks;
            return true;
        }
        /** A node joins: a ticking device starts asleep or awake as its ticking request says. */
        void add(AENetworkProxy proxy) {
            ((appeng.me.GridNode) proxy.node).lastTicked = serverTicks;
            if (proxy.machine instanceof IGridTickable device && !device.getTickingRequest(proxy.node).isSleeping) awake.add(proxy.node);
        }
        /** Each awake device of the grid gets the ticks since its last call (or since it woke); SLEEP puts it to sleep until woken. */
        void tick(Grid grid) {
            for (AENetworkProxy proxy : List.copyOf(grid.members)) {
                if (!(proxy.machine instanceof IGridTickable device) || !awake.contains(proxy.node) || proxy.grid != grid) continue;
                appeng.me.GridNode node = (appeng.me.GridNode) proxy.node;
                int ticks = (int) Math.min(Integer.MAX_VALUE, serverTicks - node.lastTicked);
                node.lastTicked = serverTicks;
                if (device.tickingRequest(proxy.node, ticks) == TickRateModulation.SLEEP) awake.remove(proxy.node);
            }
        }
    }
}
