// Stand-in for FML (cpw.mods.fml.client): only what this project calls.
package cpw.mods.fml.client;

public class FMLClientHandler {
    private static final FMLClientHandler INSTANCE = new FMLClientHandler();
    private final java.util.List<net.minecraft.client.resources.IResourcePack> resourcePackList = new java.util.ArrayList<>();
    public static FMLClientHandler instance() { return INSTANCE; }
    public net.minecraft.client.Minecraft getClient() { return net.minecraft.client.Minecraft.func_71410_x(); }
    /** The game has started loading; FML has nothing to prepare here. */
    public void beginMinecraftLoading(net.minecraft.client.Minecraft a0) { }
    /** Every mod has loaded; FML has nothing more to do here. */
    public void onInitializationComplete() { }
    public boolean handleLoadingScreen(net.minecraft.client.gui.ScaledResolution a0) { return false; }
}
