/*
 * Checks the end-fight record: one instance per world, a kill counted only once, and the fight
 * state carried through an NBT tag into a fresh instance, then read from a hand-built tag that
 * holds only the Gateways and PortalY keys.
 */
package com.teltavel.htgt6.minecraft1202.Module.Data.Combat;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.entity.boss.EntityDragon;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

class EndFightDataTest {
    @Test
    void fightStateSurvivesASaveAndOldSavesKeepTheirGatewayOrder() {
        World world = new World();
        EndFightData data = EndFightData.get(world);
        assertSame(data, EndFightData.get(world));
        EntityDragon dragon = new EntityDragon(world);
        data.dragonSeen(dragon);
        // Only the first completeKill for a seen dragon reports true; the repeat, and the one
        // after loading, report false.
        assertTrue(data.completeKill(dragon));
        assertFalse(data.completeKill(dragon));
        int first = data.nextGateway(42L);
        data.setPortalY(70);

        NBTTagCompound tag = new NBTTagCompound();
        data.func_76187_b(tag);
        EndFightData loaded = new EndFightData("loaded");
        loaded.func_76184_a(tag);
        assertTrue(loaded.isDragonKilled() && loaded.wasPreviouslyKilled());
        assertEquals(70, loaded.getPortalY());
        assertFalse(loaded.completeKill(dragon));
        // The same seed 42 must give a different gateway once loaded, so the first gateway is not
        // handed out again.
        int second = loaded.nextGateway(42L);
        assertNotEquals(first, second);

        NBTTagCompound old = new NBTTagCompound();
        old.func_74768_a("Gateways", 1);
        old.func_74768_a("PortalY", 300);
        EndFightData legacy = new EndFightData("legacy");
        legacy.func_76184_a(old);
        assertTrue(legacy.isDragonKilled() && legacy.wasPreviouslyKilled());
        // A saved PortalY of 300 is expected to read back as -1.
        assertEquals(-1, legacy.getPortalY());
        assertNotEquals(second, legacy.nextGateway(42L));
    }
}
