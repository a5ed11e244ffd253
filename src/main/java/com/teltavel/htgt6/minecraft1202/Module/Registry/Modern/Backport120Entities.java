/*
 * Registers the backported entities with mod-local network ids, adds spawn eggs to some and spawn
 * entries to a few biomes, and hooks Nether event handlers. When it is done, the ids are checked
 * by BackportEntityIds114. Spawns in the Futura biomes are added by a second method, which needs
 * those biomes to exist in FuturaBiomeRegistry120. A separate static flag guards each method.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.Modern;

import com.teltavel.htgt6.minecraft1202.Minecraft1202;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Exploration.EntityTraderLlama120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityAllay120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityAxolotl120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityBee115;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityCamel120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityCamelSeat120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityCat114;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityFallingPointedDripstone;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityFox114;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityFrog119;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityGlowItemFrame117;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityGlowSquid120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityGoat120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityHoglin116;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityMarker117;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityMooshroom114;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityPanda120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityParrot120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityPiglin116;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityPiglinBrute116;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntitySniffer120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityStrider116;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityTadpole119;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityWanderingTrader120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityWarden120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityZoglin116;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityZombifiedPiglin116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.HoglinNether116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.PiglinNether116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.StriderNether116;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaBiomeRegistry120;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.registry.EntityRegistry;

import net.minecraft.entity.EnumCreatureType;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraftforge.common.MinecraftForge;

public final class Backport120Entities {
    /**
     * Mod-local entity ids must be unique within this mod and are checked when register ends; Frog
     * 1012, Tadpole 1013, Marker 1011 and Sniffer 1015 use literals instead of constants.
     */
    public static final int GLOW_ITEM_FRAME_MOD_ID = 1010;
    public static final int FALLING_POINTED_DRIPSTONE_MOD_ID = 1016;
    public static final int AXOLOTL_MOD_ID = 28;
    public static final int GLOW_SQUID_MOD_ID = 29;
    public static final int GOAT_MOD_ID = 39;
    public static final int ALLAY_MOD_ID = 40;
    public static final int CAMEL_MOD_ID = 41;
    public static final int PARROT_MOD_ID = 42;
    public static final int WARDEN_MOD_ID = 46;
    public static final int PANDA_MOD_ID = 47;
    public static final int WANDERING_TRADER_MOD_ID = 48;
    public static final int TRADER_LLAMA_MOD_ID = 49;
    public static final int CAMEL_SEAT_MOD_ID = 50;
    public static final int BEE_MOD_ID = 1003;
    public static final int PIGLIN_MOD_ID = 1004;
    public static final int ZOMBIFIED_PIGLIN_MOD_ID = 1005;
    public static final int PIGLIN_BRUTE_MOD_ID = 1006;
    public static final int HOGLIN_MOD_ID = 1007;
    public static final int ZOGLIN_MOD_ID = 1008;
    public static final int STRIDER_MOD_ID = 1009;
    public static final int CAT_MOD_ID = 1000;
    public static final int FOX_MOD_ID = 1001;
    public static final int MOOSHROOM_MOD_ID = 1002;
    /**
     * The camel and its second-seat entity share this range and update interval; only the camel
     * sends velocity.
     */
    public static final int CAMEL_TRACKING_RANGE = 80;
    public static final int CAMEL_UPDATE_FREQUENCY = 3;
    public static final boolean CAMEL_SENDS_VELOCITY = true;
    public static final int ALLAY_TRACKING_RANGE = 64;
    public static final int ALLAY_UPDATE_FREQUENCY = 3;
    public static final int GOAT_TRACKING_RANGE = 80;
    public static final int GOAT_UPDATE_FREQUENCY = 3;
    public static final BiomeGenBase[] GOAT_SPAWN_BIOMES = new BiomeGenBase[0];
    public static final BiomeGenBase[] CAMEL_SPAWN_BIOMES = new BiomeGenBase[0];
    /**
     * The two biomes that get parrot spawn entries, with weight 40 and groups of 1 to 2.
     */
    public static final BiomeGenBase[] PARROT_SPAWN_BIOMES = new BiomeGenBase[]{
            BiomeGenBase.field_76782_w, BiomeGenBase.field_76792_x};
    /**
     * Set only after every step of register succeeds, so if one throws, the flag stays false and a
     * later call starts again from the first registration.
     */
    private static boolean registered;
    /**
     * Tracked apart from registered, so the Futura spawns can be added at a different time than
     * the entity registrations.
     */
    private static boolean futuraSpawnsRegistered;

    public static synchronized void register() {
        if (registered) {
            return;
        }
        // Frog and tadpole are both tracked within 80 blocks, updated every 3 ticks, and send
        // velocity.
        EntityRegistry.registerModEntity(EntityFrog119.class, "Frog", 1012,
                Minecraft1202.instance, 80, 3, true);
        EntityRegistry.registerModEntity(EntityTadpole119.class, "Tadpole", 1013,
                Minecraft1202.instance, 80, 3, true);
        // Weight 10 with groups of 2 to 5. The Futura biomes built from these biomes copy their
        // frog, parrot and fox entries.
        EntityRegistry.addSpawn(EntityFrog119.class, 10, 2, 5,
                EnumCreatureType.creature, new BiomeGenBase[]{
                        BiomeGenBase.field_76780_h});
        // A tracking range of 0 and an update interval of Integer.MAX_VALUE keep the tracker from
        // sending this entity's movement to clients.
        EntityRegistry.registerModEntity(EntityMarker117.class, "Marker",
                1011, Minecraft1202.instance, 0, Integer.MAX_VALUE, false);
        // Updated only every 20 ticks and with no velocity, which suits an entity that hangs in
        // one place.
        EntityRegistry.registerModEntity(EntityGlowItemFrame117.class,
                "GlowItemFrame", GLOW_ITEM_FRAME_MOD_ID, Minecraft1202.instance,
                64, 20, false);

        EntityRegistry.registerModEntity(EntitySniffer120.class, "Sniffer",
                1015, Minecraft1202.instance, 80, 3, true);
        // The largest range in this class, 160 blocks, lets clients far away still see the falling
        // dripstone.
        EntityRegistry.registerModEntity(
                EntityFallingPointedDripstone.class,
                "FallingPointedDripstone", FALLING_POINTED_DRIPSTONE_MOD_ID,
                Minecraft1202.instance, 160, 20, true);
        // lookupModSpawn finds the registration made just above, so this line must stay after it;
        // true tells FML to use the vanilla spawn path for this entity and not its own spawn
        // message.
        EntityRegistry.instance().lookupModSpawn(
                EntityFallingPointedDripstone.class, false).setCustomSpawning(null, true);

        // registerEgg runs before registerModEntity here, so the axolotl gets a global id with egg
        // colours as well as its mod id.
        registerEgg(EntityAxolotl120.class, "HTGT6.Axolotl", 0xFBC1E3, 0xA62D74);
        EntityRegistry.registerModEntity(EntityAxolotl120.class, "Axolotl",
                AXOLOTL_MOD_ID, Minecraft1202.instance, 80, 3, true);
        registerEgg(EntityGlowSquid120.class, "HTGT6.GlowSquid", 0x095B68, 0x85F1E9);
        EntityRegistry.registerModEntity(EntityGlowSquid120.class, "GlowSquid",
                GLOW_SQUID_MOD_ID, Minecraft1202.instance, 80, 3, true);
        // The goat gets no registerEgg call, so it has no global id or spawn egg.
        EntityRegistry.registerModEntity(EntityGoat120.class, "Goat", GOAT_MOD_ID,
                Minecraft1202.instance, GOAT_TRACKING_RANGE, GOAT_UPDATE_FREQUENCY, true);
        registerEgg(EntityAllay120.class, "HTGT6.Allay", 0xDAFDFF, 0x567D8D);
        EntityRegistry.registerModEntity(EntityAllay120.class, "Allay", ALLAY_MOD_ID,
                Minecraft1202.instance,
                ALLAY_TRACKING_RANGE, ALLAY_UPDATE_FREQUENCY, true);
        EntityRegistry.registerModEntity(EntityCamel120.class, "Camel", CAMEL_MOD_ID,
                Minecraft1202.instance,
                CAMEL_TRACKING_RANGE, CAMEL_UPDATE_FREQUENCY,
                CAMEL_SENDS_VELOCITY);
        // The second seat sends no velocity, unlike the camel it shares tracking settings with.
        EntityRegistry.registerModEntity(EntityCamelSeat120.class,
                "CamelSecondSeat", CAMEL_SEAT_MOD_ID, Minecraft1202.instance,
                CAMEL_TRACKING_RANGE, CAMEL_UPDATE_FREQUENCY, false);
        EntityRegistry.registerModEntity(EntityParrot120.class, "Parrot",
                PARROT_MOD_ID, Minecraft1202.instance, 80, 3, true);
        EntityRegistry.addSpawn(EntityParrot120.class, 40, 1, 2,
                EnumCreatureType.creature, PARROT_SPAWN_BIOMES);
        // The warden is tracked within 96 blocks, farther than the usual 80.
        EntityRegistry.registerModEntity(EntityWarden120.class, "Warden",
                WARDEN_MOD_ID, Minecraft1202.instance, 96, 3, true);
        registerEgg(EntityPanda120.class, "HTGT6.Panda", 0xE7E7E7, 0x1B1B22);
        EntityRegistry.registerModEntity(EntityPanda120.class, "Panda",
                PANDA_MOD_ID,
                Minecraft1202.instance, 80, 3, true);
        EntityRegistry.registerModEntity(EntityWanderingTrader120.class,
                "WanderingTrader", WANDERING_TRADER_MOD_ID, Minecraft1202.instance,
                80, 3, true);
        EntityRegistry.registerModEntity(EntityTraderLlama120.class, "TraderLlama",
                TRADER_LLAMA_MOD_ID, Minecraft1202.instance,
                80, 3, true);
        EntityRegistry.registerModEntity(EntityCat114.class, "Cat", CAT_MOD_ID,
                Minecraft1202.instance, 80, 3, true);
        EntityRegistry.registerModEntity(EntityFox114.class, "Fox", FOX_MOD_ID,
                Minecraft1202.instance, 80, 3, true);
        EntityRegistry.registerModEntity(EntityMooshroom114.class, "Mooshroom",
                MOOSHROOM_MOD_ID, Minecraft1202.instance, 80, 3, true);
        // Weight 8 with groups of 2 to 4 foxes across the six listed biomes.
        EntityRegistry.addSpawn(EntityFox114.class, 8, 2, 4,
                EnumCreatureType.creature,
                new BiomeGenBase[]{BiomeGenBase.field_76768_g,
                        BiomeGenBase.field_76784_u, BiomeGenBase.field_150584_S,
                        BiomeGenBase.field_150579_T, BiomeGenBase.field_150578_U,
                        BiomeGenBase.field_150581_V});
        EntityRegistry.registerModEntity(EntityBee115.class, "Bee", BEE_MOD_ID,
                Minecraft1202.instance, 80, 3, true);
        EntityRegistry.registerModEntity(EntityPiglin116.class, "Piglin",
                PIGLIN_MOD_ID, Minecraft1202.instance, 80, 3, true);
        EntityRegistry.registerModEntity(EntityPiglinBrute116.class,
                "PiglinBrute", PIGLIN_BRUTE_MOD_ID, Minecraft1202.instance,
                80, 3, true);
        EntityRegistry.registerModEntity(EntityZombifiedPiglin116.class,
                "ZombifiedPiglin", ZOMBIFIED_PIGLIN_MOD_ID,
                Minecraft1202.instance, 80, 3, true);
        EntityRegistry.registerModEntity(EntityHoglin116.class, "Hoglin",
                HOGLIN_MOD_ID, Minecraft1202.instance, 80, 3, true);
        EntityRegistry.registerModEntity(EntityZoglin116.class, "Zoglin",
                ZOGLIN_MOD_ID, Minecraft1202.instance, 80, 3, true);
        // HoglinNether116 listens on the Forge bus and StriderNether116 on the FML bus; the piglin
        // handler below is one instance registered on both.
        MinecraftForge.EVENT_BUS.register(new HoglinNether116());
        EntityRegistry.registerModEntity(EntityStrider116.class, "Strider",
                STRIDER_MOD_ID, Minecraft1202.instance, 80, 3, true);
        FMLCommonHandler.instance().bus().register(new StriderNether116());
        PiglinNether116 piglinHandler = new PiglinNether116();
        MinecraftForge.EVENT_BUS.register(piglinHandler);
        FMLCommonHandler.instance().bus().register(piglinHandler);
        // Runs after every registerModEntity call so the check sees all ids, using the container
        // FML finds for this mod's instance.
        BackportEntityIds114.validate(EntityRegistry.instance(),
                FMLCommonHandler.instance().findContainerFor(Minecraft1202.instance));
        registered = true;
    }

    /**
     * Looks up Futura biomes by ids 5000 and 5005 to 5007, so it must run after
     * FuturaBiomeRegistry120 has those biomes; it does not check whether register has run.
     */
    public static synchronized void registerFuturaBiomeSpawns() {
        if (futuraSpawnsRegistered) return;
        // Goats spawn with weight 5 in groups of 1 to 3 across the three biomes.
        EntityRegistry.addSpawn(EntityGoat120.class, 5, 1, 3,
                EnumCreatureType.creature,
                new BiomeGenBase[]{FuturaBiomeRegistry120.get(5005),
                        FuturaBiomeRegistry120.get(5006),
                        FuturaBiomeRegistry120.get(5007)});
        // Pandas spawn with weight 80 in groups of 1 to 2, only in biome 5000.
        EntityRegistry.addSpawn(EntityPanda120.class, 80, 1, 2,
                EnumCreatureType.creature,
                new BiomeGenBase[]{FuturaBiomeRegistry120.get(5000)});
        futuraSpawnsRegistered = true;
    }

    /**
     * Each call takes the next free global id, so the ids handed out depend on call order and on
     * what else was registered before.
     */
    private static void registerEgg(Class entity, String name, int start, int end) {
        EntityRegistry.registerGlobalEntityID(entity, name,
                EntityRegistry.findGlobalUniqueEntityId(), start, end);
    }

    private Backport120Entities() {}
}
