/*
 * Lets an empty bucket scoop up Backport120Content.powderSnow and hands back a powderSnowBucket
 * through the event's ALLOW result.
 */
package com.teltavel.htgt6.minecraft1202.Module.Events.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import cpw.mods.fml.common.eventhandler.Event;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.util.MovingObjectPosition;
import net.minecraftforge.event.entity.player.FillBucketEvent;

public final class Backport120BucketHandler {
    @SubscribeEvent
    public void onFillBucket(FillBucketEvent event) {
        // Only an untouched event (result DEFAULT) is handled, with a non-empty
        // Items.field_151133_ar stack aimed at a block. Anything else falls through to other
        // handlers.
        if (event.getResult() != Event.Result.DEFAULT || event.current == null || event.current.field_77994_a <= 0
                || event.current.func_77973_b() != Items.field_151133_ar || event.target == null
                || event.target.field_72313_a != MovingObjectPosition.MovingObjectType.BLOCK) {
            return;
        }

        int x = event.target.field_72311_b;
        int y = event.target.field_72312_c;
        int z = event.target.field_72309_d;
        // The block must be powder snow, and both func_72962_a and func_82247_a must pass for the
        // targeted face.
        if (event.world.func_147439_a(x, y, z) != Backport120Content.powderSnow
                || !event.world.func_72962_a(event.entityPlayer, x, y, z)
                || !event.entityPlayer.func_82247_a(x, y, z, event.target.field_72310_e, event.current)) {
            return;
        }

        // Only where field_72995_K is false is the block removed and the sound played. If
        // func_147468_f returns false there, the event is cancelled and no bucket is given. On the
        // other side only the result is set.
        if (!event.world.field_72995_K) {
            if (!event.world.func_147468_f(x, y, z)) {
                event.setCanceled(true);
                return;
            }
            event.world.func_72908_a(x + 0.5D, y + 0.5D, z + 0.5D,
                "htgt6:item.bucket.fill_powder_snow", 1.0F, 1.0F);
        }
        // ALLOW marks the event as handled, with event.result as the filled stack.
        event.result = new ItemStack(Backport120Content.powderSnowBucket);
        event.setResult(Event.Result.ALLOW);
    }
}
