/*
 * Runs EndOfTheWorld.preInit against a temporary config directory while dimension 18600 is already
 * registered. It checks that preInit refuses with a message naming the mod and the ID, and that
 * the config file has been written anyway.
 */
package com.teltavel.htgt6.endoftheworld;

import static org.junit.jupiter.api.Assertions.*;

import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import java.io.File;
import java.nio.file.Files;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

class EndOfTheWorldStartTest {
    @Test
    void preInitWritesItsConfigAndRefusesATakenDimension() throws Exception {
        File config = Files.createTempDirectory("eotw").toFile();
        // The static proxy is replaced by a fresh FutureProxy and, like dimension 18600, restored
        // in finally because both are shared state.
        FutureProxy proxy = EndOfTheWorld.proxy;
        EndOfTheWorld.proxy = new FutureProxy();
        DimensionManager.registerDimension(18600, 0);
        try {
            IllegalStateException taken = assertThrows(IllegalStateException.class,
                    () -> new EndOfTheWorld().preInit(new FMLPreInitializationEvent(config, "Hitech6_EndOfTheWorld")));
            assertEquals("Hitech6_EndOfTheWorld: occupied dimension ID 18600", taken.getMessage());
            assertTrue(new File(config, "HTGT6/EndOfTheWorld.cfg").isFile());
        } finally {
            DimensionManager.unregisterDimension(18600);
            EndOfTheWorld.proxy = proxy;
        }
    }
}
