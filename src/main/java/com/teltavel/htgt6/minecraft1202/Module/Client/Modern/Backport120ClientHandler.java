/*
 * Two Forge client event handlers built on one test, scoping, which is true while the player is
 * using the registered spyglass item. The FOV handler replaces the field of view with ZOOM. The
 * overlay handler, on the helmet layer when the view mode field is 0, draws the scope texture as a
 * centred square.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.FOVUpdateEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;

/** The spyglass on the client: looking through it zooms to a tenth of the view and draws the scope. */
@SideOnly(Side.CLIENT)
public final class Backport120ClientHandler {
    public static final float ZOOM = 0.1F;
    private static final ResourceLocation SCOPE = new ResourceLocation("htgt6", "textures/misc/spyglass_scope.png");

    /**
     * False when there is no player, no item in use, or when the spyglass was never registered.
     */
    static boolean scoping(EntityPlayer player) {
        ItemStack using = player == null ? null : player.func_71011_bu();
        return using != null && Backport120Content.spyglass != null && using.func_77973_b() == Backport120Content.spyglass;
    }

    @SubscribeEvent
    public void fov(FOVUpdateEvent event) {
        // The value is set outright rather than scaled, so whatever FOV was computed before is
        // dropped while scoping.
        if (scoping(event.entity)) event.newfov = ZOOM;
    }

    @SubscribeEvent
    public void overlay(RenderGameOverlayEvent.Pre event) {
        Minecraft mc = Minecraft.func_71410_x();
        if (event.type != RenderGameOverlayEvent.ElementType.HELMET || !scoping(mc.field_71439_g) || mc.field_71474_y.field_74320_O != 0) return;
        int width = event.resolution.func_78326_a(), height = event.resolution.func_78328_b();
        // The square takes the smaller screen side: on a 427 by 240 screen it is 240 wide and is
        // drawn from x 93.
        int size = Math.min(width, height);
        mc.func_110434_K().func_110577_a(SCOPE);
        Gui.func_146110_a((width - size) / 2, (height - size) / 2, 0.0F, 0.0F, size, size, size, size);
    }
}
