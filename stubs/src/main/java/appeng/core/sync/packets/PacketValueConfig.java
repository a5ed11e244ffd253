// Stand-in for Applied Energistics 2 (appeng.core.sync.packets): only what this project calls.
package appeng.core.sync.packets;

public class PacketValueConfig extends appeng.core.sync.AppEngPacket {
    public final String name, value;
    public PacketValueConfig(String name, String value) throws java.io.IOException { this.name = name; this.value = value; }
}
