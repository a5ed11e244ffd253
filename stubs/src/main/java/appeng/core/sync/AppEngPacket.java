// Stand-in for Applied Energistics 2 (appeng.core.sync): only what this project calls.
package appeng.core.sync;

/** AE's messages travel as the game's packets. */
public class AppEngPacket extends net.minecraft.network.Packet {
}
