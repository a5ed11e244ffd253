/*
 * Adds a green damage line to an item's tooltip, using the value from AttackCooldown112. Items for
 * which that value is NaN get no line.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.AttackCooldown112;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.util.EnumChatFormatting;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

/** Shows the 1.9 attack damage of vanilla weapons and tools in their tooltip. */
@SideOnly(Side.CLIENT)
public final class AttackTooltip112 {
    @SubscribeEvent
    public void tooltip(ItemTooltipEvent event) {
        float damage = AttackCooldown112.getVanillaAttackDamage(event.itemStack);
        if (Float.isNaN(damage)) return;
        // Whole values print without a decimal: 7.0 shows as "7", while 4.5 stays "4.5".
        event.toolTip.add(EnumChatFormatting.DARK_GREEN + " " + (damage == (int) damage ? String.valueOf((int) damage) : String.valueOf(damage)) + " Attack Damage");
    }
}
