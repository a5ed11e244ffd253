// Stand-in for Minecraft (net.minecraft.client): only what this project calls.
package net.minecraft.client;

/** The world-loading progress screen: FML may draw it instead (drawing does nothing here). */
public class LoadingScreenRenderer {
    private final Minecraft field_73725_b;
    public LoadingScreenRenderer(Minecraft a0) { field_73725_b = a0; }
    public void func_73718_a(int a0) {
        net.minecraft.client.gui.ScaledResolution res = new net.minecraft.client.gui.ScaledResolution(field_73725_b, field_73725_b.field_71443_c, field_73725_b.field_71440_d);
        if (cpw.mods.fml.client.FMLClientHandler.instance().handleLoadingScreen(res)) return;
    }
}
