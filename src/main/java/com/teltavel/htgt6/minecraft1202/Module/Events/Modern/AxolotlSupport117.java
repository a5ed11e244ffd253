/*
 * Records on a dying entity's getEntityData the player who killed it, for entities
 * EntityAxolotl120 counts as hunt prey or always hostile, skipping cancelled deaths and worlds
 * with field_72995_K set.
 */
package com.teltavel.htgt6.minecraft1202.Module.Events.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityAxolotl120;

import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public final class AxolotlSupport117 {
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onDeath(LivingDeathEvent event) {
        if (event.entityLiving.field_70170_p.field_72995_K || event.isCanceled()) {
            return;
        }
        if (!EntityAxolotl120.isHuntPrey(event.entityLiving) && !EntityAxolotl120.isAlwaysHostile(event.entityLiving)) {
            return;
        }
        // The key is removed first, so a death not caused by a player leaves no killer entry at
        // all.
        event.entityLiving.getEntityData().func_82580_o("HTGT6AxolotlSupportKiller");
        if (event.source.func_76346_g() instanceof EntityPlayer) {
            event.entityLiving.getEntityData().func_74778_a("HTGT6AxolotlSupportKiller", event.source.func_76346_g().func_110124_au().toString());
        }
    }
}
