// Stand-in for Minecraft (net.minecraft.client.renderer.entity): only what this project calls.
package net.minecraft.client.renderer.entity;

public class RenderManager {
    public static final RenderManager field_78727_a = new RenderManager();
    /** Where the camera stands this frame. */
    public static double field_78725_b, field_78726_c, field_78723_d;
    public net.minecraft.client.renderer.ItemRenderer field_78721_f;
    public boolean func_147940_a(net.minecraft.entity.Entity entity, double x, double y, double z, float yaw, float partial) { return entity != null; }
}
