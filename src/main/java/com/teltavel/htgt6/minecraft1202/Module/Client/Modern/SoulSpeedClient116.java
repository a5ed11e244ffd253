/*
 * Spawns Soul Speed particles and sounds on the client. The living-update handler runs only in a
 * client world, and only when SoulSpeed116 allows a particle for that entity. It then adds one
 * Soul particle near the entity's feet and sometimes plays an escape sound. A Soul drifts upward
 * against the entity's motion and steps through eleven texture frames over its lifetime, drawing
 * itself as a camera-facing quad.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Client.Exploration.RenderStateGuard112;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.SoulSpeed116;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.EntityFX;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.lwjgl.opengl.GL11;

@SideOnly(Side.CLIENT)
public final class SoulSpeedClient116 {
    @SubscribeEvent
    public void update(LivingEvent.LivingUpdateEvent event) {
        EntityLivingBase entity = event.entityLiving;
        if (!entity.field_70170_p.field_72995_K) return;
        if (!SoulSpeed116.canSpawnParticle(entity)) return;
        Minecraft minecraft = Minecraft.func_71410_x();
        // Nothing is spawned while the client has no particle manager.
        if (minecraft.field_71452_i == null) return;
        // X and z are spread randomly within the entity's width around its centre, and y sits 0.1
        // above the bottom of its bounding box. The horizontal velocity is a fifth of the entity's
        // motion, reversed.
        minecraft.field_71452_i.func_78873_a(new Soul(
                entity.field_70170_p,
                entity.field_70165_t + (entity.func_70681_au().nextDouble() - 0.5) * entity.field_70130_N,
                entity.field_70121_D.field_72338_b + 0.1,
                entity.field_70161_v + (entity.func_70681_au().nextDouble() - 0.5) * entity.field_70130_N,
                entity.field_70159_w * -0.2,
                entity.field_70179_y * -0.2));
        // A 0 to 0.4 random value plus a 0 to 1 random value exceeds 0.9 with probability 0.3, so
        // about three updates in ten play the sound, each at volume 0.6 with a pitch between 0.6
        // and 1.0.
        float volume = entity.func_70681_au().nextFloat() * 0.4F + entity.func_70681_au().nextFloat();
        volume = volume > 0.9F ? 0.6F : 0.0F;
        if (volume > 0.0F) {
            entity.field_70170_p.func_72980_b(entity.field_70165_t, entity.field_70163_u, entity.field_70161_v,
                    "htgt6:particle.soul_escape", volume,
                    0.6F + entity.func_70681_au().nextFloat() * 0.4F, false);
        }
    }

    private static final class Soul extends EntityFX {
        private static final ResourceLocation[] TEXTURES = new ResourceLocation[11];

        static {
            for (int i = 0; i < TEXTURES.length; i++) TEXTURES[i] = new ResourceLocation("htgt6", "textures/particle/soul_" + i + ".png");
        }

        Soul(World world, double x, double y, double z, double velocityX, double velocityZ) {
            super(world, x, y, z);
            // Keeps only one percent of the random motion set by the parent constructor, then adds
            // the given horizontal velocity and a steady upward speed of 0.1.
            field_70159_w = field_70159_w * 0.01 + velocityX;
            field_70181_x = field_70181_x * 0.01 + 0.1;
            field_70179_y = field_70179_y * 0.01 + velocityZ;
            field_70544_f *= 1.5F;
            func_70107_b(x + (field_70146_Z.nextFloat() - field_70146_Z.nextFloat()) * 0.05,
                    y + (field_70146_Z.nextFloat() - field_70146_Z.nextFloat()) * 0.05,
                    z + (field_70146_Z.nextFloat() - field_70146_Z.nextFloat()) * 0.05);
            // Sets the lifetime in ticks. The divisor runs from 0.2 to just under 1.0, so 8
            // divided by it gives 40 down to just over 8; after truncation and adding 4, the
            // particle lives 12 to 44 ticks.
            field_70547_e = (int) (8.0 / (field_70146_Z.nextDouble() * 0.8 + 0.2)) + 4;
        }

        @Override public int func_70537_b() { return 3; }

        @Override public void func_70071_h_() {
            field_70169_q = field_70165_t;
            field_70167_r = field_70163_u;
            field_70166_s = field_70161_v;
            // The age is compared before it is incremented, so the particle moves while its age is
            // below the lifetime and is removed on the first update where the age reaches it.
            if (field_70546_d++ >= field_70547_e) {
                func_70106_y();
                return;
            }
            func_70091_d(field_70159_w, field_70181_x, field_70179_y);
            field_70159_w *= 0.96;
            field_70181_x *= 0.96;
            field_70179_y *= 0.96;
        }

        @Override
        public void func_70539_a(Tessellator tessellator, float partialTick, float xRotation,
                float yRotation, float zRotation, float yzRotation, float xzRotation) {
            float size = 0.1F * field_70544_f;
            // Interpolated position relative to the render origin, built from the previous
            // position that the update method saved.
            float x = (float) (field_70169_q + (field_70165_t - field_70169_q) * partialTick - field_70556_an);
            float y = (float) (field_70167_r + (field_70163_u - field_70167_r) * partialTick - field_70554_ao);
            float z = (float) (field_70166_s + (field_70161_v - field_70166_s) * partialTick - field_70555_ap);
            // Captures render state before the GL calls below and closes the guard once the quad
            // is drawn.
            try (RenderStateGuard112 ignored = RenderStateGuard112.capture()) {
                // The frame is age times 10 divided by the lifetime, capped at 10. A 20-tick
                // particle at age 7 shows frame 3, and it reaches the last frame at full age.
                Minecraft.func_71410_x().func_110434_K().func_110577_a(TEXTURES[Math.min(TEXTURES.length - 1, field_70546_d * 10 / field_70547_e)]);
                GL11.glEnable(3553);
                GL11.glEnable(3008);
                GL11.glAlphaFunc(518, 0.1F);
                GL11.glEnable(2929);
                GL11.glDepthMask(true);
                GL11.glDisable(2896);
                GL11.glEnable(3042);
                GL11.glBlendFunc(770, 771);
                GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
                tessellator.func_78382_b();
                tessellator.func_78380_c(func_70070_b(partialTick));
                tessellator.func_78369_a(1.0F, 1.0F, 1.0F, Math.max(0.0F, field_82339_as));
                // Four corners are built from the camera orientation vectors, each mapped to a
                // corner of the whole texture because every frame is its own image.
                tessellator.func_78374_a(x - xRotation * size - yzRotation * size,
                        y - yRotation * size, z - zRotation * size - xzRotation * size, 1.0, 1.0);
                tessellator.func_78374_a(x - xRotation * size + yzRotation * size,
                        y + yRotation * size, z - zRotation * size + xzRotation * size, 1.0, 0.0);
                tessellator.func_78374_a(x + xRotation * size + yzRotation * size,
                        y + yRotation * size, z + zRotation * size + xzRotation * size, 0.0, 0.0);
                tessellator.func_78374_a(x + xRotation * size - yzRotation * size,
                        y - yRotation * size, z + zRotation * size - xzRotation * size, 0.0, 1.0);
                tessellator.func_78381_a();
            }
        }
    }

}
