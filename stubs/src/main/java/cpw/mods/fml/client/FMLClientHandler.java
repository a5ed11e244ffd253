// Stand-in for FML (cpw.mods.fml.client): only what this project calls.
package cpw.mods.fml.client;

public class FMLClientHandler {
    private static final FMLClientHandler INSTANCE = new FMLClientHandler();
    private final java.util.List<net.minecraft.client.resources.IResourcePack> resourcePackList = new java.util.ArrayList<>();
    public static FMLClientHandler instance() { return INSTANCE; }
    public net.minecraft.client.Minecraft getClient() { return net.minecraft.client.Minecraft.func_71410_x(); }
    public boolean handleLoadingScreen(net.minecraft.client.gui.ScaledResolution a0) { return false; }
}
