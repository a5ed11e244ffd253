// Stand-in for Applied Energistics 2 (appeng.me.helpers): only what this project calls.
package appeng.me.helpers;

import appeng.api.config.Actionable;
import appeng.api.config.PowerMultiplier;
import appeng.api.config.SecurityPermissions;
import appeng.api.networking.GridFlags;
import appeng.api.networking.IGridNode;
import appeng.api.networking.security.BaseActionSource;
import appeng.api.storage.IMEInventory;
import appeng.api.storage.StorageChannel;
import appeng.api.storage.data.IAEItemStack;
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

    public static class Grid {
        public final Storage storage = new Storage();
        public final Security security = new Security();
        public final Energy energy = new Energy();
        public final Tick tick = new Tick();
        public final List<Object> events = new ArrayList<>();
        public Object postEvent(Object event) { events.add(event); return event; }
    }

    /** Network item storage: everything injected is kept and summed by type. */
    public static class Storage {
        private final IItemList<IAEItemStack> items = appeng.api.AEApi.instance().storage().createItemList();
        private final IMEInventory<IAEItemStack> inventory = new IMEInventory<IAEItemStack>() {
            public IAEItemStack injectItems(IAEItemStack input, Actionable type, BaseActionSource src) {
                if (input != null && type == Actionable.MODULATE) items.add(input.copy());
                return null;
            }
            public IAEItemStack extractItems(IAEItemStack request, Actionable mode, BaseActionSource src) {
                IAEItemStack have = request == null ? null : items.findPrecise(request);
                if (have == null || have.getStackSize() <= 0) return null;
                long taken = Math.min(have.getStackSize(), request.getStackSize());
                if (mode == Actionable.MODULATE) have.setStackSize(have.getStackSize() - taken);
                return request.copy().setStackSize(taken);
            }
            public IItemList<IAEItemStack> getAvailableItems(IItemList<IAEItemStack> out) {
                for (IAEItemStack stack : items) if (stack.getStackSize() > 0) out.add(stack.copy());
                return out;
            }
            public StorageChannel getChannel() { return StorageChannel.ITEMS; }
        };
        public IMEInventory<IAEItemStack> getItemInventory() { return inventory; }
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

    public static class Tick {
        public final Set<IGridNode> awake = new HashSet<>();
        public boolean alertDevice(IGridNode node) { return awake.add(node); }
        public boolean wakeDevice(IGridNode node) { return awake.add(node); }
    }
}
