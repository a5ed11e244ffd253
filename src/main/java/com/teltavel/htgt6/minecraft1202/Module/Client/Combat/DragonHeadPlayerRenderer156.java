/*
 * Before the player's special layers are drawn, draws the dragon head model if the helmet slot
 * holds the dragon head block's item. The jaw opens with the walking swing, and the amount is
 * clamped at zero.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.client.event.RenderPlayerEvent;

import org.lwjgl.opengl.GL11;

/** A dragon head worn in the helmet slot is drawn on the player's head; its jaw moves while the player walks. */
public final class DragonHeadPlayerRenderer156 {
    private final ModelDragonHead120 model = new ModelDragonHead120();

    static boolean wearsHead(EntityPlayer player) {
        // Index 3 of the armour array is the helmet slot.
        ItemStack helmet = player.field_71071_by.field_70460_b[3];
        return helmet != null && helmet.func_77973_b() == Item.func_150898_a(CombatContent.dragonHead);
    }

    @SubscribeEvent
    public void render(RenderPlayerEvent.Specials.Pre event) {
        EntityPlayer player = event.entityPlayer;
        if (!wearsHead(player)) return;
        GL11.glPushMatrix();
        GL11.glScalef(-0.75F, -0.75F, 0.75F);
        Minecraft.func_71410_x().func_110434_K().func_110577_a(RenderDragonHead120.TEXTURE);
        float walk = player.field_70721_aZ;
        // The jaw opening is the sine of field_70754_ba times field_70721_aZ times 0.4, floored at
        // 0. For example, an amount of 1 at a sine of 1 opens the jaw by 0.4. The negative half of
        // the wave keeps the jaw shut.
        model.render(0.0625F, (float) Math.max(0.0D, Math.sin(player.field_70754_ba) * walk * 0.4F));
        GL11.glPopMatrix();
    }
}
