/*
 * Checks that a formed mining unit digs the block under its base. After 45 controller ticks with
 * 5000 energy, one ore item sits in the item output gateway and the ore cell is empty. The energy
 * left is 5000 - 40 * 32 = 3720, so exactly 40 ticks at 32 each are charged.
 */
package com.teltavel.htgt6.common.mining;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teltavel.htgt6.common.multiblock.MachineSite;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.common.util.ForgeDirection;

import org.junit.jupiter.api.Test;

class MultiTEMiningUnitTest {
    @Test
    void digsTheBlockUnderItsBaseIntoItsOutputGateway() {
        MachineSite site = MachineSite.miningUnit();
        Block ore = GameRegistry.registerBlock(new Block(Material.field_151576_e), "test_mining_unit_ore");
        // Cell (1, -1, 2) relative to the controller lies just under the base floor at y 0.
        site.world.func_147465_d(1, MachineSite.Y - 1, 2, ore, 0, 3);
        MultiTEMiningUnit miner = site.run(1);
        assertTrue(miner.isStructureFormed(), miner.getStructureDiagnostic());

        site.port(1, 0, 0).injectEnergy(ForgeDirection.UP, 5000, 32);
        site.run(45);

        ItemStack out = site.port(-1, 0, 0).func_70301_a(0);
        assertNotNull(out, miner.getStructureDiagnostic());
        assertTrue(out.func_77973_b() == Item.func_150898_a(ore) && out.field_77994_a == 1);
        assertTrue(site.world.func_147437_c(1, MachineSite.Y - 1, 2));
        assertEquals(5000 - 40 * 32, miner.energy);
    }
}
