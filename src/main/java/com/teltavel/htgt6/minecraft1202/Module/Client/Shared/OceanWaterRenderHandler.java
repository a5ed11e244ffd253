/*
 * Overrides the underwater fog colour and fog distance for the rendering entity. Both event
 * handlers first call underwater(), which detects submersion at the eye position and updates the
 * shared vision value. It returns the biome at the eye, or null when the eye is not underwater.
 * The transition and adaptation state belong to one camera entity in one world, and they are reset
 * whenever either one changes.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Shared;

import com.teltavel.htgt6.asm.HTGT6Config;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Aquatic.AquaticEffects120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import com.teltavel.htgt6.minecraft1202.Module.World.Aquatic.WaterFog120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaCaveCreatureSpawns120;

import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.lang.ref.WeakReference;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ActiveRenderInfo;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.potion.Potion;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraftforge.client.event.EntityViewRenderEvent;

import org.lwjgl.opengl.GL11;

public final class OceanWaterRenderHandler {
    private final WaterFog120.Transition transition = new WaterFog120.Transition();
    private final WaterFog120.Adaptation adaptation = new WaterFog120.Adaptation();
    /**
     * Weak references let the tracked entity and world be collected; a cleared reference simply
     * reads as a change on the next call.
     */
    private WeakReference<EntityLivingBase> camera = new WeakReference<EntityLivingBase>(null);
    private WeakReference<World> owner = new WeakReference<World>(null);
    /**
     * This value is written by underwater() and read by both handlers, so it must be computed in
     * the same event before it is used.
     */
    private float vision;

    private BiomeGenBase underwater(EntityViewRenderEvent event) {
        EntityLivingBase entity = event.entity;
        World world = entity.field_70170_p;
        // A new camera or a new world must not inherit the previous fade or adaptation progress.
        if (camera.get() != entity || owner.get() != world) {
            camera = new WeakReference<EntityLivingBase>(entity);
            owner = new WeakReference<World>(world);
            transition.reset();
            adaptation.reset();
        }
        Vec3 eye = ActiveRenderInfo.func_74585_b(entity, event.renderPartialTicks);
        boolean wet = HTGT6Config.RUN_MINECRAFT_1_7_9999 && WaterFog120.supports(world)
            && WaterFog120.submerged(world, eye.field_72450_a, eye.field_72448_b, eye.field_72449_c);
        // Adaptation is updated even when the eye is dry, so it can decay while the camera is out
        // of water.
        vision = adaptation.update(entity.field_70173_aa, wet);
        // The colour transition restarts from scratch on each new submersion.
        if (!wet) { transition.reset(); return null; }
        // Non-players, entities with Potion.field_76439_r, and entities with conduit power get
        // full vision, overriding the adapted value.
        if (!(entity instanceof EntityPlayer) || entity.func_70644_a(Potion.field_76439_r)
                || AquaticEffects120.hasConduitPower(entity)) vision = 1.0F;
        return FuturaCaveCreatureSpawns120.biomeAt(world, MathHelper.func_76128_c(eye.field_72450_a),
            MathHelper.func_76128_c(eye.field_72448_b), MathHelper.func_76128_c(eye.field_72449_c));
    }

    private static boolean restricted(EntityLivingBase entity) {
        // The null check covers the case where the darkness potion was never registered; the
        // entity then counts as restricted only through field_76440_q.
        return entity.func_70644_a(Potion.field_76440_q)
            || Backport120Content.darkness != null && entity.func_70644_a(Backport120Content.darkness);
    }

    /**
     * LOW priority runs after the normal-priority Forge handlers, so these colour values overwrite
     * theirs.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public void onFogColors(EntityViewRenderEvent.FogColors event) {
        BiomeGenBase biome = underwater(event);
        if (biome == null || restricted(event.entity)) return;
        float[] color = transition.sample(WaterFog120.color(biome), Minecraft.func_71386_F());
        WaterFog120.brighten(color, vision);
        // When option field_74337_g is on, the channels are remixed. For example, (0.2, 0.4, 0.6)
        // becomes (0.362, 0.34, 0.48).
        if (Minecraft.func_71410_x().field_71474_y.field_74337_g) {
            float r = color[0], g = color[1], b = color[2];
            color[0] = (r * 30.0F + g * 59.0F + b * 11.0F) / 100.0F;
            color[1] = (r * 30.0F + g * 70.0F) / 100.0F;
            color[2] = (r * 30.0F + b * 70.0F) / 100.0F;
        }
        event.red = color[0]; event.green = color[1]; event.blue = color[2];
    }

    @SubscribeEvent(priority = EventPriority.LOW)
    public void onFogDensity(EntityViewRenderEvent.FogDensity event) {
        BiomeGenBase biome = underwater(event);
        if (biome == null || restricted(event.entity)) return;
        GL11.glEnable(GL11.GL_FOG);
        GL11.glFogi(GL11.GL_FOG_MODE, GL11.GL_LINEAR);
        GL11.glFogf(GL11.GL_FOG_START, -8.0F);
        // The far distance gets the render-distance setting in blocks; for example, a
        // field_151451_c of 12 passes 192.
        GL11.glFogf(GL11.GL_FOG_END, WaterFog120.end(vision, WaterFog120.swamp(biome),
            Minecraft.func_71410_x().field_71474_y.field_151451_c * 16.0F));
        // Setting the density to zero and cancelling the event keeps the linear fog parameters set
        // just above.
        event.density = 0.0F; event.setCanceled(true);
    }
}
