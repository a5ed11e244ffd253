/*
 * Registers the gossip handler on the Forge event bus and drives it with real damage. The hurt
 * villager alone records HURT against the player; killing it gives a nearby villager KILLED. The
 * iron golem targets the player only after one more hurt pushes a villager's opinion below its
 * limit. The handler is unregistered in finally so later tests on the shared bus do not see it.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.monster.EntityIronGolem;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import org.junit.jupiter.api.Test;

class VillagerGossip114Test {
    /**
     * Places the entity at height 64 on the z = 0 line, at the given x, and adds it to the world.
     * Distances between the test's entities are then plain x differences.
     */
    private static <T extends Entity> T spawn(World world, T entity, double x) {
        entity.func_70107_b(x, 64, 0);
        world.func_72838_d(entity);
        return entity;
    }

    @Test
    void harmingVillagersTurnsTheVillageAndItsGolemAgainstThePlayer() {
        VillagerGossip114 gossip = new VillagerGossip114();
        MinecraftForge.EVENT_BUS.register(gossip);
        try {
            World world = new World();
            EntityPlayer player = spawn(world, new EntityPlayer(world, new GameProfile(UUID.randomUUID(), "p")), 2);
            EntityVillager victim = spawn(world, new EntityVillager(world), 0);
            EntityVillager witness = spawn(world, new EntityVillager(world), 4);
            EntityIronGolem golem = spawn(world, new EntityIronGolem(world), 6);

            victim.func_70097_a(DamageSource.func_76365_a(player), 1.0F);
            // After the first hit, only the victim holds an opinion; the witness, 4 blocks away,
            // still has 0.
            assertEquals(VillagerGossip114.HURT, VillagerGossip114.reputation(victim, player));
            assertEquals(0, VillagerGossip114.reputation(witness, player));

            // The victim's damage-immunity timer is cleared, so the second hit is not absorbed
            // because it comes right after the first.
            victim.field_70172_ad = 0;
            victim.func_70097_a(DamageSource.func_76365_a(player), 1000.0F);
            assertEquals(VillagerGossip114.KILLED, VillagerGossip114.reputation(witness, player));

            // -100 is not yet below the golem's limit; one more hit on the witness is.
            MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingUpdateEvent(golem));
            // Before the extra hit, the golem's update leaves it with no attack target.
            assertNull(golem.func_70638_az());
            witness.func_70097_a(DamageSource.func_76365_a(player), 1.0F);
            MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingUpdateEvent(golem));
            assertSame(player, golem.func_70638_az());
        } finally {
            MinecraftForge.EVENT_BUS.unregister(gossip);
        }
    }
}
