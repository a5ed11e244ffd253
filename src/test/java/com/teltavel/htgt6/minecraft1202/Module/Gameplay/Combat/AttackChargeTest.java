package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemNetheriteHoe116;
import java.util.UUID;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemPickaxe;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemSword;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

/** A player starts charged; the attack charge refills over 20 / attack speed ticks after a swing; a different held stack restarts it, an equal one does not. */
class AttackChargeTest {
    @Test
    void chargeRefillsAndRestartsOnlyForAnotherStack() {
        World world = new World();
        EntityPlayer player = new EntityPlayer(world, new GameProfile(UUID.randomUUID(), "fighter"));
        Item sword = new ItemSword(Item.ToolMaterial.IRON);
        player.field_71071_by.field_70462_a[0] = new ItemStack(sword);
        world.field_72986_A.func_82572_b(100);
        // The stack held when the player is first seen is no swap: the first hit is charged.
        assertEquals(1.0F, CombatAttack120.strength(player, 0.0F));
        CombatAttack120.swing(player);
        assertEquals(1.6F, CombatAttack120.speed(player), 1.0E-5F);

        world.field_72986_A.func_82572_b(105);
        assertEquals(0.4F, CombatAttack120.strength(player, 0.0F), 1.0E-5F);
        world.field_72986_A.func_82572_b(113);
        assertEquals(1.0F, CombatAttack120.strength(player, 0.0F));

        player.field_71071_by.field_70462_a[0] = new ItemStack(sword);
        assertEquals(1.0F, CombatAttack120.strength(player, 0.0F));
        player.field_71071_by.field_70462_a[0] = new ItemStack(new ItemPickaxe(Item.ToolMaterial.IRON));
        assertEquals(0.0F, CombatAttack120.strength(player, 0.0F));
        // A pickaxe swings 1.2 times a second: 10 ticks fill 10 / (20 / 1.2) of the charge.
        assertEquals(0.6F, CombatAttack120.strength(player, 10.0F), 1.0E-5F);
    }

    @Test
    void aHitWearsTheHeldTool() {
        World world = new World();
        EntityPlayer player = new EntityPlayer(world, new GameProfile(UUID.randomUUID(), "fighter"));
        ItemStack hoe = new ItemStack(new ItemNetheriteHoe116(new Item.ToolMaterial("PLAIN", 2, 250, 6.0F, 2.0F, 0)));
        player.field_71071_by.field_70462_a[0] = hoe;
        CombatAttack120.attack(player, new EntityVillager(world));
        // The hoe's own hit costs it 2 durability.
        assertEquals(2, hoe.func_77960_j());
    }
}
