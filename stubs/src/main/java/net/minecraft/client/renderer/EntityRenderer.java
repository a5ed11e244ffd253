// Stand-in for Minecraft (net.minecraft.client.renderer): only what this project calls.
package net.minecraft.client.renderer;

public class EntityRenderer {
    public final net.minecraft.client.renderer.ItemRenderer field_78516_c = new net.minecraft.client.renderer.ItemRenderer();
    /** The camera's place relative to the viewer's position, as the last frame set it up (nothing is drawn). */
    public float cameraHeight, cameraDepth, farPlaneDistance, projectionDepth;
    /** How much night vision brightens the lightmap and the fog of the last frame. */
    public float lightmapVision, fogVision;
    /** The boss colour darkening of this and the last frame, read by reflection. */
    private float field_82831_U, field_82832_V;

    /** What the mouse is over: the first block along the look of the viewer (else the client's player) from its eyes, within the player's reach; null when there is none. */
    public void func_78473_a(float partialTicks) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.func_71410_x();
        net.minecraft.entity.EntityLivingBase viewer = mc.field_71451_h != null ? mc.field_71451_h : mc.field_71439_g;
        if (viewer == null || mc.field_71441_e == null || mc.field_71442_b == null) return;
        mc.field_71476_x = viewer.func_70614_a(mc.field_71442_b.func_78757_d(), partialTicks);
    }

    /** The camera sits at the viewer's eyes, a little in front of them in first person. */
    public void func_78467_g(float partialTicks) {
        net.minecraft.entity.EntityLivingBase viewer = net.minecraft.client.Minecraft.func_71410_x().field_71451_h;
        if (viewer == null) return;
        cameraHeight = viewer.field_70129_M - 1.62F;
        cameraDepth = -0.1F;
    }

    /** The view reaches the render distance; the projection goes twice as deep. */
    public void func_78479_a(float partialTicks, int pass) {
        farPlaneDistance = net.minecraft.client.Minecraft.func_71410_x().field_71474_y.field_151451_c * 16;
        projectionDepth = farPlaneDistance * 2.0F;
        func_78467_g(partialTicks);
    }

    public void func_78472_g(float partialTicks) {
        net.minecraft.entity.player.EntityPlayer player = net.minecraft.client.Minecraft.func_71410_x().field_71439_g;
        lightmapVision = player != null && player.func_70644_a(net.minecraft.potion.Potion.field_76439_r) ? func_82830_a(player, partialTicks) : 0.0F;
    }

    public void func_78466_h(float partialTicks) {
        net.minecraft.entity.EntityLivingBase viewer = net.minecraft.client.Minecraft.func_71410_x().field_71451_h;
        fogVision = viewer instanceof net.minecraft.entity.player.EntityPlayer && viewer.func_70644_a(net.minecraft.potion.Potion.field_76439_r)
            ? func_82830_a((net.minecraft.entity.player.EntityPlayer) viewer, partialTicks) : 0.0F;
    }

    /** Full brightness while the player has the night vision effect. */
    public float func_82830_a(net.minecraft.entity.player.EntityPlayer player, float partialTicks) {
        return player.func_70660_b(net.minecraft.potion.Potion.field_76439_r) != null ? 1.0F : 0.0F;
    }
}
