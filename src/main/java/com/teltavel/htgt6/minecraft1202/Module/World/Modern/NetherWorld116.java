/*
 * Reads an enable flag and a base biome ID from Nether116.cfg, registers the Nether biomes from
 * that base, and swaps the provider class registered for dimension -1 to WorldProviderNether116.
 * configure must run first, because registerBiomes and install only read the static fields it
 * sets. install accepts only three kinds of existing provider to replace: the vanilla one, the
 * biomesoplenty one named in the code, or the Netherlicious one when compatibility is on. If
 * registering the new class fails, install puts the previous registration back.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.teltavel.htgt6.asm.HTGT6Config;

import cpw.mods.fml.common.Loader;

import java.io.File;

import net.minecraft.world.WorldProvider;
import net.minecraft.world.WorldProviderHell;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.config.Configuration;

import org.apache.logging.log4j.LogManager;

/**
 * Installs the owned provider for Nether dimension {@code -1}. Existing chunks are not rewritten.
 * When Netherlicious is loaded but its integration is disabled, its provider is retained.
 */
public final class NetherWorld116 {
    /**
     * Defaults used until configure runs; both are read by registerBiomes and install.
     */
    public static boolean enabled = true;
    public static int biomeBase = 5100;

    /**
     * Configuration clamps BiomeIdBase to 256..65530. The ProviderId key is removed from the world
     * category, so a saved file no longer carries it. The file is written only when hasChanged
     * reports an added or altered value.
     */
    public static void configure(File configDirectory) {
        Configuration c = new Configuration(HTGT6Config.getConfigFile(configDirectory, "Nether116.cfg"));
        c.load();
        enabled = c.getBoolean("Enabled", "world", true, "Use the owned Nether provider. Optional Netherlicious integration is controlled in HiTech6.cfg. This option never deletes worlds.");
        biomeBase = c.getInt("BiomeIdBase", "world", 5100, 256, 65530, "Five consecutive extended biome IDs; keep identical on client and server and do not change after creating a world.");
        c.getCategory("world").remove("ProviderId");
        if (c.hasChanged()) c.save();
    }

    /**
     * Does nothing unless enabled and RUN_MINECRAFT_1_7_9999 are both set. It then fails fast
     * without extended biome ASM, since biomeBase is at least 256.
     */
    public static void registerBiomes() { if (enabled && HTGT6Config.RUN_MINECRAFT_1_7_9999) { if(!HTGT6Config.ENABLE_EXTENDED_BIOME_ASM)throw new IllegalStateException("Nether116 requires extended biome ASM"); NetherBiomes116.register(biomeBase); } }

    public static void install() {
        if (!enabled || !HTGT6Config.RUN_MINECRAFT_1_7_9999) return;
        // With Netherlicious loaded under either mod ID spelling but its integration off, the
        // existing provider is kept and install returns without error.
        if (!HTGT6Config.NETHERLICIOUS_COMPATIBILITY
                && (Loader.isModLoaded("netherlicious") || Loader.isModLoaded("Netherlicious"))) {
            LogManager.getLogger("Nether116").warn("Netherlicious integration is disabled in HiTech6.cfg; retaining its Nether provider.");
            return;
        }
        // The swap is refused once dimension -1 has a loaded world.
        if (DimensionManager.getWorld(-1) != null) throw new IllegalStateException("Cannot switch a loaded Nether provider");
        // A throwaway instance is created only to learn the current provider class. A repeated
        // install after success returns here.
        WorldProvider previous = DimensionManager.createProviderFor(-1);
        if (previous instanceof WorldProviderNether116) return;
        boolean vanilla = previous.getClass() == WorldProviderHell.class;
        boolean bopHell = "biomesoplenty.common.world.WorldProviderBOPHell".equals(previous.getClass().getName());
        boolean netherlicious = HTGT6Config.NETHERLICIOUS_COMPATIBILITY
                && "DelirusCrux.Netherlicious.Dimension.NetherWorldProvider".equals(previous.getClass().getName());
        if (!vanilla && !bopHell && !netherlicious) throw new IllegalStateException("Nether116 conflicts with provider " + previous.getClass().getName());
        // Dimension -1 must still map to provider type -1, which is the type unregistered and
        // re-registered below.
        int oldType = DimensionManager.getProviderType(-1);
        if (oldType != -1) throw new IllegalStateException("Unexpected Nether provider type " + oldType);
        // The old registration's keep-spawn-loaded flag carries over to the new one.
        boolean keepLoaded = DimensionManager.shouldLoadSpawn(-1);
        // Templates are checked before anything is unregistered, so a bad template aborts with the
        // old provider untouched.
        NetherStructures116.validateTemplates();
        DimensionManager.unregisterProviderType(-1);
        // A false result becomes an exception, so both failure paths re-register the previous
        // class with the same flag before rethrowing.
        try { if(!DimensionManager.registerProviderType(-1, WorldProviderNether116.class, keepLoaded)) throw new IllegalStateException("Cannot register owned Nether provider"); }
        catch(RuntimeException failure) { DimensionManager.registerProviderType(-1, previous.getClass(), keepLoaded); throw failure; }
        LogManager.getLogger("Nether116").info("Owned Nether enabled: dimension -1, height 128, lava level 32. Netherlicious custom biomes: {}. Existing chunks are not rewritten.", new Object[]{Boolean.valueOf(NetherliciousCompat116.active())});
    }

    private NetherWorld116() {}
}
