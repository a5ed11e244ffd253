package com.teltavel.htgt6.client.inventory112;

import com.teltavel.htgt6.minecraft1202.Module.Client.Exploration.RenderStateGuard112;
import com.teltavel.htgt6.minecraft1202.Module.Events.Combat.OffhandHooks;

import net.minecraft.client.Minecraft;
import net.minecraft.item.ItemStack;

import org.lwjgl.opengl.GL11;

/**
 * Draws the offhand item on the left of the first-person view, lowering it while it changes and
 * raising it again, as the main hand does.
 */
public final class OffhandRenderer112 {
    private static ItemStack shown;
    private static float equip;
    private static float prevEquip;

    private OffhandRenderer112() {}

    /** Client tick: moves the equip progress toward 1, or back to 0 while the offhand item changes. */
    public static void updateEquippedItem() {
        Minecraft mc = Minecraft.func_71410_x();
        prevEquip = equip;
        ItemStack current = mc.field_71439_g == null ? null : OffhandHooks.getOffhand(mc.field_71439_g);
        boolean same = shown == current || shown != null && current != null
                && shown.func_77973_b() == current.func_77973_b() && shown.func_77960_j() == current.func_77960_j();
        float target = same ? 1.0F : 0.0F;
        equip += Math.max(-0.4F, Math.min(0.4F, target - equip));
        if (equip < 0.1F) shown = current;
    }

    /** Hooked before each return of the first-person item render. */
    public static void renderFirstPersonBackHand(float partialTicks) {
        Minecraft mc = Minecraft.func_71410_x();
        if (shown == null || mc.field_71439_g == null) return;
        float progress = prevEquip + (equip - prevEquip) * partialTicks;
        try (RenderStateGuard112 ignored = RenderStateGuard112.capture()) {
            GL11.glPushMatrix();
            GL11.glTranslatef(-0.56F, -0.52F - (1.0F - progress) * 0.6F, -0.72F);
            GL11.glRotatef(-45.0F, 0.0F, 1.0F, 0.0F);
            mc.field_71460_t.field_78516_c.func_78443_a(mc.field_71439_g, shown, 0);
            GL11.glPopMatrix();
        }
    }
}
