package com.teltavel.htgt6.minecraft1202.Module.Client.Combat;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ItemRenderer;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.IIcon;
import net.minecraftforge.client.IItemRenderer;
import org.lwjgl.opengl.GL11;

/**
 * Held shield: a thick flat board instead of the thin item sprite. In first person it rises in
 * front of the view while the main hand blocks with it; the rise eases in over a few frames.
 */
@SideOnly(Side.CLIENT)
public final class ShieldItemRenderer implements IItemRenderer {
    private static float raise, previousRaise;

    /** Runs at the end of ItemRenderer.renderItemInFirstPerson: advances the raise toward the blocking state. */
    public static void renderFirstPersonMainHand(Object itemRenderer, float partialTicks) {
        EntityPlayer player = Minecraft.func_71410_x().field_71439_g;
        ItemStack held = player == null ? null : player.func_70694_bm();
        boolean blocking = held != null && held.func_77973_b() instanceof com.teltavel.htgt6.minecraft1202.Module.Items.Combat.ItemCombatShield
                && player.func_71011_bu() == held;
        previousRaise = raise;
        raise = blocking ? Math.min(1.0F, raise + 0.25F) : Math.max(0.0F, raise - 0.25F);
    }

    static float raise(float partialTicks) {
        return previousRaise + (raise - previousRaise) * partialTicks;
    }

    @Override
    public boolean handleRenderType(ItemStack item, ItemRenderType type) {
        return type == ItemRenderType.EQUIPPED || type == ItemRenderType.EQUIPPED_FIRST_PERSON;
    }

    @Override
    public boolean shouldUseRenderHelper(ItemRenderType type, ItemStack item, ItemRendererHelper helper) {
        return false;
    }

    @Override
    public void renderItem(ItemRenderType type, ItemStack item, Object... data) {
        IIcon icon = item.func_77954_c();
        if (icon == null) return;
        GL11.glPushMatrix();
        if (type == ItemRenderType.EQUIPPED_FIRST_PERSON) {
            float up = raise(1.0F);
            GL11.glTranslatef(-0.3F * up, 0.2F * up, 0.0F);
            GL11.glRotatef(-30.0F * up, 0.0F, 1.0F, 0.0F);
        }
        // A shield is about four pixels thick where an item sprite is one.
        ItemRenderer.func_78439_a(Tessellator.field_78398_a, icon.func_94212_f(), icon.func_94206_g(),
                icon.func_94209_e(), icon.func_94210_h(), icon.func_94211_a(), icon.func_94216_b(), 0.25F);
        GL11.glPopMatrix();
    }
}
