/*
 * Wraps a textured-rectangle draw of a heart, tinting it icy blue when the client player has been
 * freezing for 140 or more ticks, the same count at which the frost overlay reaches full opacity.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.Freezing117;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.entity.player.EntityPlayer;
import org.lwjgl.opengl.GL11;

/** The seven heart draws of GuiIngameForge.renderHealth: a fully frozen player's hearts turn icy blue. */
@SideOnly(Side.CLIENT)
public final class FrozenHearts117 {
    private FrozenHearts117() {}

    public static void draw(Gui gui, int x, int y, int u, int v, int width, int height) {
        EntityPlayer player = Minecraft.func_71410_x().field_71439_g;
        boolean frozen = player != null && Freezing117.ticks(player) >= 140;
        // The tint multiplies the texture colour, so it affects only this one draw.
        if (frozen) GL11.glColor4f(0.55F, 0.8F, 1.0F, 1.0F);
        gui.func_73729_b(x, y, u, v, width, height);
        // Restores white so the draws that follow are not tinted.
        if (frozen) GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
    }
}
