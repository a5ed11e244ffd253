// Stand-in for FML (cpw.mods.fml.client): only what this project calls.
package cpw.mods.fml.client;

public class FMLClientHandler {
    public static Object instance() { return null; }
    public boolean handleLoadingScreen(net.minecraft.client.gui.ScaledResolution a0) { return false; }
}
