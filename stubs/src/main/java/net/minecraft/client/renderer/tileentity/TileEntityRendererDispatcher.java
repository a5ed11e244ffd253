// Stand-in for Minecraft (net.minecraft.client.renderer.tileentity): only what this project calls.
package net.minecraft.client.renderer.tileentity;

public class TileEntityRendererDispatcher {
    public net.minecraft.client.gui.FontRenderer field_147557_n;
    public net.minecraft.client.gui.FontRenderer func_147548_a() { return field_147557_n; }
    /**
     * The shared dispatcher starts with an empty renderer map, unlike Minecraft, whose constructor
     * maps its own tile entities to renderers.
     */
    public static final TileEntityRendererDispatcher field_147556_a = new TileEntityRendererDispatcher();
    public final java.util.Map<Class<?>, TileEntitySpecialRenderer> field_147559_m = new java.util.HashMap<>();
    public TileEntitySpecialRenderer func_147547_b(Class<?> type) { TileEntitySpecialRenderer r = field_147559_m.get(type); if (r == null && type != net.minecraft.tileentity.TileEntity.class && type != null) { r = func_147547_b(type.getSuperclass()); if (r != null) field_147559_m.put(type, r); } return r; }
}
