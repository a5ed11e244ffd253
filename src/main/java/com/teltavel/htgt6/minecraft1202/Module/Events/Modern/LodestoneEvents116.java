/*
 * Hooks lodestone binding into block right-clicks and revalidates framed items. interact passes
 * qualifying clicks to LodestoneBinding116.bind and cancels the event when it returns true;
 * worldTick runs validate on each item frame's stack every 20 ticks and sets the stack back on the
 * frame when validate returns true.
 */
package com.teltavel.htgt6.minecraft1202.Module.Events.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.LodestoneBinding116;

import cpw.mods.fml.common.eventhandler.Event;
import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import net.minecraft.entity.item.EntityItemFrame;
import net.minecraft.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public final class LodestoneEvents116 {
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void interact(PlayerInteractEvent event) {
        // LOWEST priority plus the cancel and DENY checks mean binding is tried only when no
        // earlier subscriber has stopped the click.
        if (event.world.field_72995_K || event.action != PlayerInteractEvent.Action.RIGHT_CLICK_BLOCK
                || event.isCanceled() || event.useBlock == Event.Result.DENY
                || event.useItem == Event.Result.DENY) return;
        if (LodestoneBinding116.bind(event.entityPlayer, event.world, event.x, event.y, event.z, event.face))
            event.setCanceled(true);
    }

    @SubscribeEvent
    public void worldTick(TickEvent.WorldTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.world.field_72995_K
                || (event.world.func_82737_E() % 20L) != 0L) return;
        for (Object object : event.world.field_72996_f) {
            if (!(object instanceof EntityItemFrame)) continue;
            EntityItemFrame frame = (EntityItemFrame) object;
            ItemStack stack = frame.func_82335_i();
            // Dead frames are skipped.
            if (!frame.field_70128_L && LodestoneBinding116.validate(stack, event.world))
                frame.func_82334_a(stack);
        }
    }
}
