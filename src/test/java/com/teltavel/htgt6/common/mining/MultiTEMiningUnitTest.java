package com.teltavel.htgt6.common.mining;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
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
        MachineSite site = new MachineSite(-2, 2, 0, 11, 0, 4, (u, y, v) ->
                y == 0 ? (u == 0 && v == 0 ? MiningUnitContent.controller : MiningUnitContent.casing)
                : y <= 7 && Math.abs(u) == 2 && (v == 0 || v == 4) ? MiningUnitContent.frame
                : y >= 8 && y < 11 && Math.abs(u) == 1 && (v == 1 || v == 3) ? MiningUnitContent.rib
                : null);
        // The drill head is the advanced casing, metadata 1.
        for (int u = -1; u <= 1; u++) for (int v = 1; v <= 3; v++)
            site.world.func_147465_d(u, MachineSite.Y + 11, v, MiningUnitContent.casing, 1, 3);
        site.gateway(-1, 0, 0, GatewayType.ITEM_OUTPUT);
        site.gateway(1, 0, 0, GatewayType.ENERGY_INPUT);
        Block ore = GameRegistry.registerBlock(new Block(Material.field_151576_e), "test_mining_unit_ore");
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
