// Stand-in for Applied Energistics 2 (appeng.container.implementations): only what this project calls.
package appeng.container.implementations;

import appeng.api.AEApi;
import appeng.api.config.Actionable;
import appeng.api.storage.data.IAEItemStack;
import appeng.api.storage.data.IAEStack;
import appeng.api.storage.data.IItemList;
import appeng.api.util.IConfigManager;
import appeng.core.sync.packets.PacketMEInventoryUpdate;
import appeng.me.helpers.AENetworkProxy;
import appeng.parts.reporting.PartTerminal;
import appeng.util.item.AEItemStack;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;
import ua.serstarstory.api.IPostUpdateListener;

public class ContainerMEMonitorable extends net.minecraft.inventory.Container {
    private final InventoryPlayer playerInv;
    private final PartTerminal host;
    private IPostUpdateListener gui;
    public ContainerMEMonitorable(InventoryPlayer playerInv, PartTerminal host) {
        this.playerInv = playerInv;
        this.host = host;
    }
    public InventoryPlayer getPlayerInv() { return playerInv; }
    public IConfigManager getConfigManager() { return host.getConfigManager(); }
    public boolean isPowered() { return host.isPowered(); }
    public ItemStack[] getViewCells() {
        ItemStack[] cells = new ItemStack[host.getViewCellStorage().func_70302_i_()];
        for (int i = 0; i < cells.length; i++) cells[i] = host.getViewCellStorage().func_70301_a(i);
        return cells;
    }
    public void setGui(IPostUpdateListener gui) { this.gui = gui; }
    /** On the client: the network's stacks from the server, handed to the open GUI. */
    public void postUpdate(java.util.List<IAEItemStack> list) { if (gui != null) gui.postUpdate(list); }

    /** On the server the player who opened it watches the network's storage: its whole item list is sent now, then what changes. */
    private final java.util.function.Consumer<java.util.List<IAEStack>> monitor = this::send;
    @Override
    public void func_75132_a(net.minecraft.inventory.ICrafting listener) {
        super.func_75132_a(listener);
        AENetworkProxy.Storage storage = storage();
        if (storage == null) return;
        storage.listeners.add(monitor);
        java.util.List<IAEStack> all = new java.util.ArrayList<>();
        for (IAEItemStack stack : storage.getItemInventory().getAvailableItems(AEApi.instance().storage().createItemList())) all.add(stack);
        send(all);
    }
    @Override
    public void func_75134_a(net.minecraft.entity.player.EntityPlayer player) {
        super.func_75134_a(player);
        AENetworkProxy.Storage storage = storage();
        if (storage != null) storage.listeners.remove(monitor);
    }
    private AENetworkProxy.Storage storage() {
        try { return host.getProxy().getStorage(); } catch (appeng.me.GridAccessException e) { return null; }
    }
    /** The changed item types with their amounts now (0 when gone), to each player who has this container open. */
    private void send(java.util.List<IAEStack> changed) {
        AENetworkProxy.Storage storage = storage();
        if (storage == null) return;
        IItemList<IAEItemStack> now = storage.getItemInventory().getAvailableItems(AEApi.instance().storage().createItemList());
        java.util.List<IAEItemStack> update = new java.util.ArrayList<>();
        for (IAEStack stack : changed) if (stack instanceof IAEItemStack item) { IAEItemStack have = now.findPrecise(item); update.add(have != null ? have.copy() : item.copy().setStackSize(0)); }
        if (update.isEmpty()) return;
        for (Object listener : field_75149_d)
            if (listener instanceof EntityPlayerMP player && player.field_71070_bA == this && player.field_71135_a != null) player.field_71135_a.func_147359_a(new PacketMEInventoryUpdate(update));
    }

    /**
     * A shift-click on a stack of the player's inventory puts it into the network's storage; what the storage does not
     * take stays in the slot. The slot's change goes to the player now, as the click's own update sends none.
     */
    @Override
    public ItemStack func_82846_b(net.minecraft.entity.player.EntityPlayer player, int index) {
        net.minecraft.inventory.Slot slot = index >= 0 && index < field_75151_b.size() ? func_75139_a(index) : null;
        AENetworkProxy.Storage storage = storage();
        if (slot == null || slot.field_75224_c != playerInv || !slot.func_75216_d() || storage == null || !host.isPowered()) return null;
        IAEItemStack rest = storage.getItemInventory().injectItems(AEItemStack.create(slot.func_75211_c()), Actionable.MODULATE, new appeng.api.networking.security.BaseActionSource());
        slot.func_75215_d(rest == null ? null : rest.getItemStack());
        func_75142_b();
        return null;
    }
    @Override
    public boolean func_75145_c(net.minecraft.entity.player.EntityPlayer player) { return true; }
}
