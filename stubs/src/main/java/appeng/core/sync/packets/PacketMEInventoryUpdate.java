// Stand-in for Applied Energistics 2 (appeng.core.sync.packets): only what this project calls.
package appeng.core.sync.packets;

import appeng.api.storage.data.IAEItemStack;
import java.util.List;

/** The network's item stacks (their amounts now) from a terminal's container to its player's open terminal screen. */
public class PacketMEInventoryUpdate extends appeng.core.sync.AppEngPacket {
    private final List<IAEItemStack> list;
    public PacketMEInventoryUpdate(List<IAEItemStack> list) { this.list = list; }
    @Override
    public void func_148833_a(net.minecraft.network.INetHandler handler) {
        net.minecraft.client.gui.GuiScreen screen = net.minecraft.client.Minecraft.func_71410_x().field_71462_r;
        if (screen instanceof net.minecraft.client.gui.inventory.GuiContainer gui && gui.field_147002_h instanceof appeng.container.implementations.ContainerMEMonitorable container) container.postUpdate(list);
    }
}
