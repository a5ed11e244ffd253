/*
 * Feeds reputations straight into a villager with VillagerGossip114.gossip, then runs the
 * handler's update at chosen tick ages. Values add up but stop at -200. Nothing fades at age 1199.
 * At age 1200 each entry moves 2 toward zero, and an entry that reaches zero is removed from the
 * villager's stored data.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.mojang.authlib.GameProfile;
import java.util.UUID;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;
import net.minecraftforge.event.entity.living.LivingEvent;
import org.junit.jupiter.api.Test;

/** Gossip stays within -200..200 and fades by 2 once a minute, dropping entries that reach 0. */
class VillagerGossipDecayTest {
    @Test
    void gossipIsClampedAndFadesEachMinute() {
        World world = new World();
        EntityVillager villager = new EntityVillager(world);
        EntityPlayer bad = new EntityPlayer(world, new GameProfile(UUID.randomUUID(), "bad"));
        EntityPlayer kind = new EntityPlayer(world, new GameProfile(UUID.randomUUID(), "kind"));
        EntityPlayer faint = new EntityPlayer(world, new GameProfile(UUID.randomUUID(), "faint"));
        VillagerGossip114.gossip(villager, bad, -199);
        // -199 plus HURT would pass -200, so the stored value must be clamped at -200.
        VillagerGossip114.gossip(villager, bad, VillagerGossip114.HURT);
        VillagerGossip114.gossip(villager, kind, 5);
        VillagerGossip114.gossip(villager, faint, -1);
        assertEquals(-200, VillagerGossip114.reputation(villager, bad));

        VillagerGossip114 gossip = new VillagerGossip114();
        // At tick age 1199 the update must not fade anything; at 1200 it must.
        villager.field_70173_aa = 1199;
        gossip.onUpdate(new LivingEvent.LivingUpdateEvent(villager));
        assertEquals(5, VillagerGossip114.reputation(villager, kind));

        villager.field_70173_aa = 1200;
        gossip.onUpdate(new LivingEvent.LivingUpdateEvent(villager));
        assertEquals(-198, VillagerGossip114.reputation(villager, bad));
        assertEquals(3, VillagerGossip114.reputation(villager, kind));
        // faint's -1 is within 2 of zero, so its key, the player's UUID string, must be gone from
        // the compound stored under KEY.
        assertFalse(villager.getEntityData().func_74775_l(VillagerGossip114.KEY).func_74764_b(faint.func_110124_au().toString()));
    }
}
