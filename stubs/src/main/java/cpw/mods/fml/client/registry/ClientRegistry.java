// Stand-in for FML (cpw.mods.fml.client.registry): only what this project calls.
package cpw.mods.fml.client.registry;

public class ClientRegistry {
    public static void bindTileEntitySpecialRenderer(Class<? extends net.minecraft.tileentity.TileEntity> a0, net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer a1) { net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher.field_147556_a.field_147559_m.put(a0, a1); a1.func_147497_a(net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher.field_147556_a); }
    /**
     * This stub ignores it; FML adds it to the game's keys.
     */
    public static void registerKeyBinding(net.minecraft.client.settings.KeyBinding a0) { }
}
