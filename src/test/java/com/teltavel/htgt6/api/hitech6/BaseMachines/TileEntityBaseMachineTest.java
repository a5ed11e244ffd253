/*
 * One test drives a formed mining unit's energy buffer through its gateway, then checks that
 * loading a saved energy value above the buffer's capacity is cut back to that capacity.
 */
package com.teltavel.htgt6.api.hitech6.BaseMachines;

import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.common.mining.MultiTEMiningUnit;
import com.teltavel.htgt6.common.multiblock.MachineSite;
import com.teltavel.htgt6.common.multiblock.gateway.TileEntityMultiblockGateway;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.common.util.ForgeDirection;
import org.junit.jupiter.api.Test;

class TileEntityBaseMachineTest {
    @Test
    void theEnergyBufferTakesWhatFitsReturnsTheRestAndLoadsNoMoreThanItHolds() {
        MachineSite site = MachineSite.miningUnit();
        MultiTEMiningUnit miner = site.run(1);
        assertTrue(miner.isStructureFormed(), miner.getStructureDiagnostic());
        TileEntityMultiblockGateway power = site.port(1, 0, 0);

        // Trace with capacity room: an empty buffer asks for room, room minus 1000 is all taken,
        // 5000 offered returns 4000, and once full the 32 offered comes back whole.
        long room = miner.maxEnergy;
        assertEquals(room, power.getDemandedEnergy());
        assertEquals(0.0, power.injectEnergy(ForgeDirection.UP, room - 1000, 32));
        assertEquals(1000.0, power.getDemandedEnergy());
        assertEquals(4000.0, power.injectEnergy(ForgeDirection.UP, 5000, 32));
        assertEquals(room, miner.energy);
        assertEquals(0.0, power.getDemandedEnergy());
        assertEquals(32.0, power.injectEnergy(ForgeDirection.UP, 32, 32));

        NBTTagCompound saved = new NBTTagCompound();
        miner.func_145841_b(saved);
        // The saved Energy value is overwritten with ten times the capacity, so a fresh unit read
        // from this tag must clamp it to room.
        saved.func_74772_a("Energy", room * 10);
        MultiTEMiningUnit loaded = new MultiTEMiningUnit();
        loaded.func_145839_a(saved);
        assertEquals(room, loaded.energy);
    }
}
