// Stand-in for Minecraft (net.minecraft.client.renderer.entity): only what this project calls.
package net.minecraft.client.renderer.entity;

/** Draws arrows; drawing does nothing here. */
public class RenderArrow extends Render {
    public void func_76986_a(net.minecraft.entity.projectile.EntityArrow arrow, double x, double y, double z, float yaw, float partialTicks) { }
    @Override
    public void func_76986_a(net.minecraft.entity.Entity entity, double x, double y, double z, float yaw, float partialTicks) {
        func_76986_a((net.minecraft.entity.projectile.EntityArrow) entity, x, y, z, yaw, partialTicks);
    }
}
