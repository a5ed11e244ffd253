/*
 * Renders guardians and elder guardians, then draws an additive, scrolling beam to the current
 * target. The texture and a 2.35 scale depend on isElder. After the normal body render, renderBeam
 * interpolates both entities' positions. It orients a local frame whose +Y axis points at the
 * target, then draws two crossed textured quads plus an end quad in one tessellator batch.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Shared;

import com.teltavel.htgt6.minecraft1202.Module.Client.Exploration.RenderStateGuard112;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Bountiful.EntityBountifulGuardian;

import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public final class RenderBountifulGuardian extends RenderLiving {
    private static final ResourceLocation NORMAL = new ResourceLocation("htgt6",
        "textures/entity/bountiful/guardian.png");
    private static final ResourceLocation ELDER = new ResourceLocation("htgt6",
        "textures/entity/bountiful/guardian_elder.png");
    private static final ResourceLocation BEAM = new ResourceLocation("htgt6",
        "textures/entity/bountiful/guardian_beam.png");

    public RenderBountifulGuardian() { super(new ModelBountifulGuardian(), 0.5F); }

    @Override
    protected ResourceLocation func_110775_a(Entity entity) {
        return ((EntityBountifulGuardian)entity).isElder() ? ELDER : NORMAL;
    }

    @Override
    protected void func_77041_b(EntityLivingBase entity, float partialTicks) {
        // Elder guardians are scaled uniformly by 2.35; normal guardians keep the model's own
        // size.
        if (((EntityBountifulGuardian)entity).isElder()) GL11.glScalef(2.35F, 2.35F, 2.35F);
    }

    @Override
    public void func_76986_a(Entity entity, double x, double y, double z,
            float yawDelta, float partialTicks) {
        super.func_76986_a(entity, x, y, z, yawDelta, partialTicks);
        EntityBountifulGuardian guardian = (EntityBountifulGuardian)entity;
        EntityLivingBase target = guardian.getBeamTarget();
        // The beam is drawn only while getBeamTarget returns a target, and only after the body has
        // been rendered.
        if (target != null) renderBeam(guardian, target, x, y, z, partialTicks);
    }

    private void renderBeam(EntityBountifulGuardian guardian, EntityLivingBase target,
            double renderX, double renderY, double renderZ, float partialTicks) {
        // The beam starts at the guardian's position plus func_70047_e() and ends at half the
        // target's field_70131_O above its position.
        double guardianX = interpolate(guardian.field_70169_q, guardian.field_70165_t, partialTicks);
        double guardianY = interpolate(guardian.field_70167_r, guardian.field_70163_u, partialTicks)
            + guardian.func_70047_e();
        double guardianZ = interpolate(guardian.field_70166_s, guardian.field_70161_v, partialTicks);
        double targetX = interpolate(target.field_70169_q, target.field_70165_t, partialTicks);
        double targetY = interpolate(target.field_70167_r, target.field_70163_u, partialTicks)
            + target.field_70131_O * 0.5D;
        double targetZ = interpolate(target.field_70166_s, target.field_70161_v, partialTicks);
        double dx = targetX - guardianX;
        double dy = targetY - guardianY;
        double dz = targetZ - guardianZ;
        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Near-zero length would divide by zero in acos(dy / length), so no beam is drawn.
        if (length < 0.001D) return;

        float progress = guardian.getBeamProgress(partialTicks);
        // Squaring the progress makes the colour change slowly at first. A progress of 0.5 gives a
        // power of 0.25 and the colour (111, 79, 112). Full progress gives (255, 223, 64).
        float power = progress * progress;
        int red = 64 + (int)(power * 191.0F);
        int green = 32 + (int)(power * 191.0F);
        int blue = 128 - (int)(power * 64.0F);
        float time = guardian.field_70173_aa + partialTicks;
        // The V coordinate scrolls by 0.075 per tick, and the texture repeats 2.5 times per block
        // of beam length. These values go past [0, 1], which is why the wrap mode is set to repeat
        // below.
        double scroll = -(time * 0.075D), endV = length * 2.5D + scroll;
        double rotation = time * 0.05D * -1.5D;

        // The guard is closed when the block exits, even on an exception.
        try (RenderStateGuard112 ignored = RenderStateGuard112.capture()) {
            func_110776_a(BEAM);
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL11.GL_REPEAT);
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL11.GL_REPEAT);
            GL11.glPushMatrix();
            // The finally block pops the matrix even if drawing throws, which keeps the GL matrix
            // stack balanced.
            try {
                GL11.glTranslated(renderX, renderY + guardian.func_70047_e(), renderZ);
                float beamYaw = (float)Math.atan2(dz, dx);
                float beamPitch = (float)Math.acos(dy / length);
                // Yaw about Y, followed by pitch acos(dy / length) about X, turns local +Y toward
                // the target. For example, a target straight above gives a pitch of 0.
                GL11.glRotatef((float)((Math.PI / 2.0 - beamYaw) * 180.0D / Math.PI), 0,1,0);
                GL11.glRotatef(beamPitch * 180.0F / 3.1415927F, 1,0,0);
                GL11.glDisable(GL11.GL_LIGHTING);
                GL11.glDisable(GL11.GL_CULL_FACE);
                GL11.glEnable(GL11.GL_BLEND);
                // Source-alpha with ONE blending is additive, so the beam brightens whatever lies
                // behind it.
                GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
                OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 240.0F, 240.0F);
                Tessellator tessellator = Tessellator.field_78398_a;
                tessellator.func_78382_b();
                tessellator.func_78370_a(red, green, blue, 255);
                // The two faces are a quarter turn apart, forming a cross that stays visible from
                // any side. Each face runs one block past the target.
                addBeamFace(tessellator, rotation, 0.0D, length + 1.0D, 0.2D, scroll, endV);
                addBeamFace(tessellator, rotation + Math.PI / 2.0D, 0.0D,
                    length + 1.0D, 0.2D, scroll, endV);
                addBeamEnd(tessellator, rotation, length + 1.0D,
                    guardian.field_70173_aa % 2 == 0 ? 0.5D : 0.0D);
                tessellator.func_78381_a();
            } finally {
                GL11.glPopMatrix();
            }
        }
    }

    private static void addBeamFace(Tessellator tessellator, double angle, double start,
            double end, double radius, double startV, double endV) {
        // A face is a flat quad through the beam axis, between points at angle and angle + π, so
        // its total width is twice the radius. It uses U from 0 to 0.5.
        double x1 = Math.cos(angle) * radius, z1 = Math.sin(angle) * radius;
        double x2 = Math.cos(angle + Math.PI) * radius, z2 = Math.sin(angle + Math.PI) * radius;
        tessellator.func_78374_a(x1, end, z1, 0.5D, endV);
        tessellator.func_78374_a(x1, start, z1, 0.5D, startV);
        tessellator.func_78374_a(x2, start, z2, 0.0D, startV);
        tessellator.func_78374_a(x2, end, z2, 0.0D, endV);
    }

    /**
     * The end quad lies flat at height end, with its four corners on a circle of radius 0.282. It
     * samples U from 0.5 to 1 and a V band of height 0.5 starting at v.
     */
    private static void addBeamEnd(Tessellator tessellator, double angle, double end, double v) {
        double radius = 0.282D;
        double x1 = Math.cos(angle + 2.356194490192345D) * radius, z1 = Math.sin(angle + 2.356194490192345D) * radius;
        double x2 = Math.cos(angle + Math.PI / 4.0D) * radius, z2 = Math.sin(angle + Math.PI / 4.0D) * radius;
        double x3 = Math.cos(angle + 5.497787143782138D) * radius, z3 = Math.sin(angle + 5.497787143782138D) * radius;
        double x4 = Math.cos(angle + 3.9269908169872414D) * radius, z4 = Math.sin(angle + 3.9269908169872414D) * radius;
        tessellator.func_78374_a(x1, end, z1, 0.5D, v + 0.5D);
        tessellator.func_78374_a(x2, end, z2, 1.0D, v + 0.5D);
        tessellator.func_78374_a(x3, end, z3, 1.0D, v);
        tessellator.func_78374_a(x4, end, z4, 0.5D, v);
    }

    private static double interpolate(double previous, double current, float partialTicks) {
        // Linear blend; for example, a previous value of 10, a current value of 12 and a
        // partialTicks of 0.25 give 10.5.
        return previous + (current - previous) * partialTicks;
    }
}
