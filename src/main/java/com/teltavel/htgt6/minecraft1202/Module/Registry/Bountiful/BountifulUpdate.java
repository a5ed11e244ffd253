package com.teltavel.htgt6.minecraft1202.Module.Registry.Bountiful;

import com.teltavel.htgt6.minecraft1202.Minecraft1202;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Bountiful.EntityBountifulArmorStand;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Bountiful.EntityBountifulEndermite;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Bountiful.EntityBountifulGuardian;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Bountiful.EntityBountifulRabbit;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.registry.EntityRegistry;

import net.minecraft.entity.Entity;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Bountiful Update (1.8) module entry point: its blocks, items, recipes and mobs.
 */
public final class BountifulUpdate {
    private static final Logger LOGGER = LogManager.getLogger("HTGT6-Bountiful");
    /** Mod entity IDs 0-3; Frostburn follows at 4. */
    public static final int FIRST_MOD_ENTITY_ID = 0;
    private static boolean initialized;

    public static synchronized void init() {
        if (initialized) return;
        initialized = true;
        BountifulContent.register();
        egg(EntityBountifulRabbit.class, "Rabbit", FIRST_MOD_ENTITY_ID, 0x995F40, 0x734831);
        egg(EntityBountifulGuardian.class, "Guardian", FIRST_MOD_ENTITY_ID + 1, 0x5A8272, 0xF17D30);
        egg(EntityBountifulEndermite.class, "Endermite", FIRST_MOD_ENTITY_ID + 2, 0x161616, 0x6E6E6E);
        EntityRegistry.registerModEntity(EntityBountifulArmorStand.class, "ArmorStand", FIRST_MOD_ENTITY_ID + 3,
                Minecraft1202.instance, 64, 3, true);
        registerClient();
        LOGGER.info("Minecraft Java 1.8 Bountiful Update initialized");
    }

    /** A mod entity with a spawn egg (a global id of its own); Frostburn and Aquatic use it too. */
    public static void egg(Class<? extends Entity> type, String name, int modId, int primary, int secondary) {
        EntityRegistry.registerGlobalEntityID(type, "HTGT6." + name, EntityRegistry.findGlobalUniqueEntityId(), primary, secondary);
        EntityRegistry.registerModEntity(type, name, modId, Minecraft1202.instance, 80, 3, true);
    }

    // The client class is loaded reflectively so the dedicated server never touches client-only code.
    private static void registerClient() {
        if (!FMLCommonHandler.instance().getSide().isClient()) return;
        try { Class.forName("com.teltavel.htgt6.minecraft1202.Module.Client.Bountiful.BountifulUpdateClient").getMethod("init").invoke(null); }
        catch (Exception error) { throw new IllegalStateException("Unable to initialize Bountiful Update client content", error); }
    }

    private BountifulUpdate() {}
}
