// Stand-in for Applied Energistics 2 (appeng.core.sync.packets): only what this project calls.
package appeng.core.sync.packets;

public class PacketSwitchGuis extends appeng.core.sync.AppEngPacket {
    public final appeng.core.sync.GuiBridge gui;
    public PacketSwitchGuis(appeng.core.sync.GuiBridge gui) { this.gui = gui; }
}
