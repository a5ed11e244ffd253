/*
 * Checks that after ConfigureEngineFuels.initFuels, the engine takes the item from slot 0 on its
 * first func_145845_h call and adds one getOutputVoltage-sized packet to energy on each call after
 * that.
 */
package com.teltavel.htgt6.common.TE;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.teltavel.htgt6.api.hitech6.fuelconfigs.ConfigureEngineFuels;

import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

class UniversalEngineTETest {
    @Test
    void burnsConfiguredCoalOnePacketPerTick() {
        ConfigureEngineFuels.initFuels();
        UniversalEngineTE engine = new UniversalEngineTE();
        engine.func_145834_a(new World());
        engine.func_70299_a(0, new ItemStack(Items.field_151044_h, 1, 0));

        // The first call both empties slot 0 and spends one packet. So burning is expected to be
        // 3200 minus the voltage: with a voltage of 32 it would hold 3168.
        engine.func_145845_h();
        double voltage = engine.getOutputVoltage();
        assertNull(engine.func_70301_a(0));
        assertEquals(voltage, engine.energy);
        assertEquals(3200.0D - voltage, engine.burning);

        engine.func_145845_h();
        assertEquals(2 * voltage, engine.energy);
    }
}
