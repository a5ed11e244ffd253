// Stand-in for Minecraft (net.minecraft.client.renderer.tileentity): only what this project calls.
package net.minecraft.client.renderer.tileentity;

public class TileEntitySpecialRenderer {
    protected TileEntityRendererDispatcher field_147501_a;
    public void func_147500_a(net.minecraft.tileentity.TileEntity a0, double a1, double a2, double a3, float a4) { }
    public void func_110549_a(net.minecraft.client.resources.IResourceManager a0) { }
    public void func_147497_a(TileEntityRendererDispatcher dispatcher) { field_147501_a = dispatcher; }
    /**
     * Binds nothing, unlike Minecraft, which binds the texture through the dispatcher's texture
     * manager.
     */
    public void func_147499_a(net.minecraft.util.ResourceLocation a0) { }
    public net.minecraft.client.gui.FontRenderer func_147498_b() { return field_147501_a == null ? null : field_147501_a.func_147548_a(); }
}
