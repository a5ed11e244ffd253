// Stand-in for GregTech 6's API (gregapi): only what this project calls.
package gregapi;

/** GT6's API mod: in preInit it reads its settings, among them how many wires a stack holds. */
public class GT_API {
    public static int sWireStackSize = 64;
    public void onModPreInit(java.io.File aConfigFile) {
        net.minecraftforge.common.config.Configuration config = new net.minecraftforge.common.config.Configuration(aConfigFile);
        sWireStackSize = config.get("general", "WireStackSize", 64).getInt();
    }
}
