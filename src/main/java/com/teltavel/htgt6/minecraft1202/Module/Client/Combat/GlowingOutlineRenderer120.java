/*
 * After the world is drawn, outlines the box of every loaded entity that has the glowing effect,
 * skipping the view entity itself. Boxes are shifted by the view entity's interpolated position so
 * they land in camera space. Depth testing and texturing are switched off around the loop, and
 * both are restored from the saved attributes afterwards.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.AxisAlignedBB;
import net.minecraftforge.client.event.RenderWorldLastEvent;

import org.lwjgl.opengl.GL11;

/** Entities with the Glowing effect get a white outline of their box, visible through walls. */
public final class GlowingOutlineRenderer120 {
    static boolean glows(Entity entity) {
        // Returns false when no glowing potion is set, so a null never reaches the effect check.
        return entity instanceof EntityLivingBase && CombatContent.glowing != null && ((EntityLivingBase) entity).func_70644_a(CombatContent.glowing);
    }

    @SubscribeEvent
    public void render(RenderWorldLastEvent event) {
        Minecraft mc = Minecraft.func_71410_x();
        // Without a world or a view entity there is nothing to draw or measure from.
        if (mc.field_71441_e == null || mc.field_71451_h == null) return;
        Entity view = mc.field_71451_h;
        double cx = view.field_70142_S + (view.field_70165_t - view.field_70142_S) * event.partialTicks;
        double cy = view.field_70137_T + (view.field_70163_u - view.field_70137_T) * event.partialTicks;
        double cz = view.field_70136_U + (view.field_70161_v - view.field_70136_U) * event.partialTicks;
        // Saves the enable and line state, so switching off depth test and texture and setting
        // line width 2 don't carry over into later rendering.
        GL11.glPushAttrib(GL11.GL_ENABLE_BIT | GL11.GL_LINE_BIT);
        // With depth testing off, the outline shows through walls.
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glLineWidth(2.0F);
        for (Object o : mc.field_71441_e.field_72996_f) {
            Entity entity = (Entity) o;
            if (entity == view || !glows(entity)) continue;
            AxisAlignedBB box = entity.field_70121_D;
            // Subtracting the camera position from the world box gives the box relative to the
            // camera. 0xFFFFFF makes the outline white.
            RenderGlobal.func_147590_a(AxisAlignedBB.func_72330_a(box.field_72340_a - cx, box.field_72338_b - cy, box.field_72339_c - cz,
                box.field_72336_d - cx, box.field_72337_e - cy, box.field_72334_f - cz), 0xFFFFFF);
        }
        GL11.glPopAttrib();
    }
}
