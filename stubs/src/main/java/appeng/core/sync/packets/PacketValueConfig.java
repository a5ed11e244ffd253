// Stand-in for appeng (appeng.core.sync.packets): only what this project calls.
package appeng.core.sync.packets;

public class PacketValueConfig {
}
