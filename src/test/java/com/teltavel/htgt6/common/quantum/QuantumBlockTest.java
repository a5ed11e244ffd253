package com.teltavel.htgt6.common.quantum;

import static org.junit.jupiter.api.Assertions.*;

import cpw.mods.fml.common.registry.GameRegistry;
import net.minecraft.block.Block;
import net.minecraft.entity.passive.EntityPig;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

class QuantumBlockTest {
    @Test
    void chestStoresBeyondAStackAndKeepsItInItsItemForm() {
        QuantumBlock.register();
        Block block = GameRegistry.findBlock(GameRegistry.activeModId, "quantumChest");
        World world = new World();
        world.func_147465_d(0, 64, 0, block, 2, 3);
        QuantumChest chest = (QuantumChest) world.func_147438_o(0, 64, 0);
        Item ore = new Item();
        chest.func_70299_a(0, new ItemStack(ore, 60));
        chest.func_145845_h();
        chest.func_70299_a(0, new ItemStack(ore, 40));
        chest.func_145845_h();
        assertNull(chest.func_70301_a(0));
        assertEquals(100, chest.amount());
        assertEquals(64, chest.func_70301_a(QuantumStore.LOCK).field_77994_a);
        assertEquals(4096, chest.capacity());

        ItemStack drop = block.getDrops(world, 0, 64, 0, 2, 0).get(0);
        world.func_147465_d(5, 64, 5, block, 2, 3);
        block.func_149689_a(world, 5, 64, 5, new EntityPig(world), drop);
        QuantumChest placed = (QuantumChest) world.func_147438_o(5, 64, 5);
        assertEquals(100, placed.amount());
        assertEquals(5, placed.field_145851_c);
    }
}
