/*
 * Forge event handlers and a fuel handler for world behaviour. Game rules gate player drowning,
 * fall and fire damage and allow an optional immediate respawn. Iron golems are repaired with one
 * Items.field_151042_j, right-clicking a bed sets spawn while func_72935_r is true, and boats and
 * scaffolding get burn times. On world load, each rule default is written only when that rule is
 * missing.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Items.Combat.ItemCombatBoat;
import com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.VillagePillageContent;

import cpw.mods.fml.common.IFuelHandler;
import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import net.minecraft.block.Block;
import net.minecraft.entity.monster.EntityIronGolem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBoat;
import net.minecraft.item.ItemStack;
import net.minecraft.network.play.client.C16PacketClientStatus;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Direction;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.EntityInteractEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.WorldEvent;

public final class Parity115 implements IFuelHandler {
    @SubscribeEvent
    public void load(WorldEvent.Load event) {
        // Existing values are kept; only missing rules are added, as "true" here and "false" for
        // doImmediateRespawn.
        for (String rule : new String[]{"doInsomnia", "drowningDamage", "fallDamage", "fireDamage"})
            if (!event.world.func_82736_K().func_82765_e(rule))
                event.world.func_82736_K().func_82769_a(rule, "true");
        if (!event.world.func_82736_K().func_82765_e("doImmediateRespawn"))
            event.world.func_82736_K().func_82769_a("doImmediateRespawn", "false");
    }

    @SubscribeEvent
    public void damage(LivingAttackEvent event) {
        if (event.entityLiving.field_70170_p.field_72995_K) return;
        // The source is matched by identity against two DamageSource constants, then checked with
        // func_76347_k. A source matching none of these gives a null rule and is never cancelled.
        String rule = event.source == DamageSource.field_76369_e ? "drowningDamage"
                : event.source == DamageSource.field_76379_h ? "fallDamage"
                : event.source.func_76347_k() ? "fireDamage" : null;
        // Only players are protected, and their attack is cancelled while the matching rule reads
        // false.
        if (event.entityLiving instanceof EntityPlayer && rule != null
                && !event.entityLiving.field_70170_p.func_82736_K().func_82766_b(rule))
            event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void repair(EntityInteractEvent event) {
        // Runs at the lowest priority and leaves interactions that are already cancelled alone.
        if (event.isCanceled() || !(event.target instanceof EntityIronGolem)) return;
        ItemStack held = event.entityPlayer.func_70694_bm();
        EntityIronGolem golem = (EntityIronGolem) event.target;
        // A golem whose func_110143_aJ has reached func_110138_aP is not repaired, so the item is
        // not used up.
        if (held == null || held.func_77973_b() != Items.field_151042_j
                || golem.func_110143_aJ() >= golem.func_110138_aP()) return;
        // Cancelled on both sides so neither side runs the default interaction. The heal, item use
        // and sound then happen only on the server.
        event.setCanceled(true);
        if (golem.field_70170_p.field_72995_K) return;
        // Heals 25. The stack shrinks by one unless field_75098_d is set, and an emptied stack is
        // removed from slot 0.
        golem.func_70691_i(25.0F);
        if (!event.entityPlayer.field_71075_bZ.field_75098_d && --held.field_77994_a <= 0) event.entityPlayer.func_70062_b(0, null);
        golem.func_85030_a("htgt6:entity.iron_golem.repair", 1.0F, 1.0F);
    }

    @SubscribeEvent
    public void respawn(TickEvent.PlayerTickEvent event) {
        // At the end of a server player's tick, a player at 0 health or less respawns at once when
        // the rule is on and the world info's func_76093_s is false. It works by handing the
        // handler a PERFORM_RESPAWN client-status packet.
        if (event.phase == TickEvent.Phase.END && event.player instanceof EntityPlayerMP
                && event.player.func_110143_aJ() <= 0.0F && !event.player.field_70170_p.func_72912_H().func_76093_s()
                && event.player.field_70170_p.func_82736_K().func_82766_b("doImmediateRespawn"))
            ((EntityPlayerMP) event.player).field_71135_a.func_147342_a(
                    new C16PacketClientStatus(C16PacketClientStatus.EnumState.PERFORM_RESPAWN));
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void bed(PlayerInteractEvent event) {
        // Only acts on server-side right clicks on a block, while func_72935_r is true, in a world
        // whose provider returns true from func_76567_e.
        if (event.isCanceled() || event.action != PlayerInteractEvent.Action.RIGHT_CLICK_BLOCK || event.world.field_72995_K
                || !event.world.func_72935_r() || !event.world.field_73011_w.func_76567_e()) return;
        Block block = event.world.func_147439_a(event.x, event.y, event.z);
        if (!block.isBed(event.world, event.x, event.y, event.z, event.entityPlayer)) return;
        int x = event.x, y = event.y, z = event.z, meta = event.world.func_72805_g(x, y, z);
        // Foot half of the bed: move to the head half
        if ((meta & 8) == 0) {
            // The low two bits give the facing, which indexes Direction's offset tables. A head
            // half already has bit 8 set and keeps its own position.
            int direction = meta & 3;
            x += Direction.field_71583_a[direction];
            z += Direction.field_71581_b[direction];
        }
        // Sets the spawn at the head half with the false flag and sends the set_spawn message. The
        // event is not cancelled, so the bed's own handling still runs.
        event.entityPlayer.func_71063_a(new ChunkCoordinates(x, y, z), false);
        event.entityPlayer.func_145747_a(new ChatComponentTranslation("block.minecraft.set_spawn"));
    }

    @Override
    public int getBurnTime(ItemStack stack) {
        // Boats of either class burn for 1200 and scaffolding for 400. Anything else returns 0.
        Item item = stack.func_77973_b();
        if (item instanceof ItemBoat || item instanceof ItemCombatBoat) return 1200;
        if (Block.func_149634_a(item) == VillagePillageContent.scaffolding) return 400;
        return 0;
    }
}
