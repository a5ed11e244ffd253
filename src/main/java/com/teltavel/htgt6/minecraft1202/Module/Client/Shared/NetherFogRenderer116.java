/*
 * Computes fog for the custom Nether provider. color starts from biomeColor's blend of nearby
 * biome fog colours and then applies sky blending, weather, height, a potion effect, the
 * renderer's boss modifier, Night Vision and a channel remix before writing the event's colour.
 * range switches OpenGL to linear fog with distances from NetherFogMath116. Both handlers use
 * LOWEST priority, so they run after other handlers and their values are written last.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Shared;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.NetherBiomes116;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.NetherFogMath116;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.WorldProviderNether116;

import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.relauncher.ReflectionHelper;

import java.lang.reflect.Field;

import net.minecraft.block.material.Material;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ActiveRenderInfo;
import net.minecraft.client.renderer.EntityRenderer;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.potion.Potion;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraftforge.client.event.EntityViewRenderEvent;

import org.lwjgl.opengl.GL11;

/**
 * Biome-dependent fog color and linear fog range for the custom Nether dimension.
 */
public final class NetherFogRenderer116 {
    /** Fog color blended from the biomes around the camera position. */
    public static Vec3 biomeColor(final World world, float partial) {
        EntityLivingBase camera = Minecraft.func_71410_x().field_71451_h;
        // Without a camera a fixed dark red is returned.
        if (camera == null) return Vec3.func_72443_a(0.2D, 0.031372549D, 0.031372549D);
        final Vec3 position = ActiveRenderInfo.func_74585_b(camera, partial);
        // Samples vary only in x and z; y stays at the camera height for every sample.
        double[] color = NetherFogMath116.sample(position.field_72450_a, position.field_72449_c, new NetherFogMath116.Colors() {
            @Override public int at(int x, int z) {
                return NetherBiomes116.fogAt(world, x, (int) position.field_72448_b, z);
            }
        });
        return Vec3.func_72443_a(color[0], color[1], color[2]);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void color(EntityViewRenderEvent.FogColors event) {
        World world = event.entity.field_70170_p;
        if (!(world.field_73011_w instanceof WorldProviderNether116)) return;
        Material material = event.block.func_149688_o();
        // For the two listed materials the event keeps whatever colour other handlers set.
        if (material == Material.field_151586_h || material == Material.field_151587_i) return;
        float partial = (float) event.renderPartialTicks;
        Minecraft mc = Minecraft.func_71410_x();
        Vec3 raw = biomeColor(world, partial), sky = world.func_72833_a(event.entity, partial);
        // Blends linearly toward the sky colour by a factor taken from a game setting: with a
        // factor of 0.25, raw 0.2 and sky 0.6 give 0.3.
        float skyBlend = NetherFogMath116.skyBlend(mc.field_71474_y.field_151451_c);
        double[] color = new double[] {
            raw.field_72450_a + (sky.field_72450_a - raw.field_72450_a) * skyBlend,
            raw.field_72448_b + (sky.field_72448_b - raw.field_72448_b) * skyBlend,
            raw.field_72449_c + (sky.field_72449_c - raw.field_72449_c) * skyBlend };
        float rain = world.func_72867_j(partial), thunder = world.func_72819_i(partial);
        // Full rain with no thunder halves red and green and scales blue by 0.6.
        color[0] *= (1D - rain * 0.5D) * (1D - thunder * 0.5D);
        color[1] *= (1D - rain * 0.5D) * (1D - thunder * 0.5D);
        color[2] *= (1D - rain * 0.4D) * (1D - thunder * 0.5D);

        double height = ActiveRenderInfo.func_74585_b(event.entity, partial).field_72448_b
            * world.field_73011_w.func_76565_k();
        if (event.entity.func_70644_a(Potion.field_76440_q)) {
            int duration = event.entity.func_70660_b(Potion.field_76440_q).func_76459_b();
            // While that potion effect lasts, height comes from its remaining duration: 10 ticks
            // left gives 0.5, and 20 or more gives 0.
            height = duration < 20 ? 1D - duration / 20D : 0D;
        }
        // Scales by the square of height clamped at 0: 0.5 gives 0.25, and a negative height gives
        // black.
        if (height < 1D) {
            height = Math.max(0D, height);
            for (int i = 0; i < 3; i++) color[i] *= height * height;
        }
        try {
            float previous = BOSS_PREV.getFloat(event.renderer);
            // Interpolates the boss modifier from its previous to its current value by the partial
            // tick.
            float boss = previous + (BOSS.getFloat(event.renderer) - previous) * partial;
            if (boss > 0F) {
                color[0] *= 1D - boss * 0.3D;
                color[1] *= 1D - boss * 0.4D;
                color[2] *= 1D - boss * 0.4D;
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot read renderer fog state", e);
        }
        // Night Vision brightens the fog unless Darkness is active as well.
        if (event.entity.func_70644_a(Potion.field_76439_r)
            && (Backport120Content.darkness == null || !event.entity.func_70644_a(Backport120Content.darkness))) {
            int duration = event.entity.func_70660_b(Potion.field_76439_r).func_76459_b();
            // Full strength above 200 ticks; below that, 0.7 plus a sine flicker of ±0.3, ranging
            // 0.4..1.0.
            NetherFogMath116.nightVision(color, duration > 200 ? 1F : 0.7F
                + (float) Math.sin((duration - partial) * Math.PI * 0.2D) * 0.3F);
        }
        if (mc.field_71474_y.field_74337_g) {
            double red = color[0], green = color[1], blue = color[2];
            // With that setting on, red becomes a 30/59/11 weighted mix and green and blue are
            // each mixed 30/70 with red.
            color[0] = (red * 30D + green * 59D + blue * 11D) / 100D;
            color[1] = (red * 30D + green * 70D) / 100D;
            color[2] = (red * 30D + blue * 70D) / 100D;
        }
        event.red = (float) color[0];
        event.green = (float) color[1];
        event.blue = (float) color[2];
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void range(EntityViewRenderEvent.RenderFogEvent event) {
        if (!(event.entity.field_70170_p.field_73011_w instanceof WorldProviderNether116)) return;
        // The same materials and the potion effect leave the fog range to other handlers.
        if (event.block.func_149688_o() == Material.field_151586_h
            || event.block.func_149688_o() == Material.field_151587_i
            || event.entity.func_70644_a(Potion.field_76440_q)) return;
        GL11.glFogi(GL11.GL_FOG_MODE, GL11.GL_LINEAR);
        GL11.glFogf(GL11.GL_FOG_START, NetherFogMath116.start(event.farPlaneDistance));
        GL11.glFogf(GL11.GL_FOG_END, NetherFogMath116.end(event.farPlaneDistance));
    }

    private static final Field BOSS = ReflectionHelper.findField(EntityRenderer.class,
        "bossColorModifier", "field_82831_U");
    private static final Field BOSS_PREV = ReflectionHelper.findField(EntityRenderer.class,
        "bossColorModifierPrev", "field_82832_V");

}
