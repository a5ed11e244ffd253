package com.teltavel.htgt6.minecraft1202.Module.Client.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.CombatAttack120;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.RenderGameOverlayEvent;

/** The 1.9 attack indicator: a bar under the crosshair that fills as the attack charge recovers. */
@SideOnly(Side.CLIENT)
public final class AttackIndicator112 {
    private static final ResourceLocation ICONS = new ResourceLocation("htgt6", "textures/gui/icons_1_12.png");

    /** Width in pixels (of 16) of the bar for the charge; a full charge draws nothing. */
    static int barWidth(float charge) {
        return charge >= 1.0F ? 0 : (int) (charge * 17.0F);
    }

    @SubscribeEvent
    public void render(RenderGameOverlayEvent.Post event) {
        if (event.type != RenderGameOverlayEvent.ElementType.CROSSHAIRS) return;
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null) return;
        float charge = CombatAttack120.strength(mc.field_71439_g, event.partialTicks);
        if (charge >= 1.0F) return;
        int x = event.resolution.func_78326_a() / 2 - 8, y = event.resolution.func_78328_b() / 2 + 9;
        mc.func_110434_K().func_110577_a(ICONS);
        Gui gui = new Gui();
        gui.func_73729_b(x, y, 36, 94, 16, 4);
        gui.func_73729_b(x, y, 52, 94, barWidth(charge), 4);
    }
}
