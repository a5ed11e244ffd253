package com.teltavel.htgt6.minecraft1202.Module.Client.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.ElytraFlight;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraftforge.client.event.RenderPlayerEvent;
import org.lwjgl.opengl.GL11;

/** Player rendering with an elytra: the body tilts into the glide, and the cape hides under the wings. */
@SideOnly(Side.CLIENT)
public final class ElytraPlayerRenderer {
    /** End of RenderPlayer.rotateCorpse: eases the body forward over the first ten ticks of a glide. */
    public static void applyFlightRotation(EntityPlayer player, float partialTicks) {
        if (!ElytraFlight.isFlying(player)) return;
        float ticks = ElytraFlight.flightTicks(player) + partialTicks;
        float blend = Math.min(1.0F, ticks * ticks / 100.0F);
        GL11.glRotatef(blend * (-90.0F - player.field_70125_A), 1.0F, 0.0F, 0.0F);
    }

    @SubscribeEvent
    public void onSpecials(RenderPlayerEvent.Specials.Pre event) {
        ItemStack chest = event.entityPlayer.func_71124_b(3);
        if (chest != null && chest.func_77973_b() == CombatContent.elytra) event.renderCape = false;
    }
}
