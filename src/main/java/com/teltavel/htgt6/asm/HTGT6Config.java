/*
 * Loads the mod's settings from a Forge Configuration file into public static fields that other
 * code reads directly. load() finds the file in an HTGT6 subfolder of the config directory,
 * passing the older flat location to the migration helper first. It then reads each key with its
 * default and range and removes retired keys. Next it checks that the ocean biome, enchantment and
 * potion IDs are each unique within their group, and saves the file so new keys and comments are
 * written out. The fields hold their initializer values until load runs, and a failed uniqueness
 * check throws before the save. A separate path prepares the AmunRa config file and adds two
 * schematic IDs when they are absent.
 */
package com.teltavel.htgt6.asm;

import com.teltavel.htgt6.common.Migaration.LegacyConfigMigration;

import cpw.mods.fml.common.event.FMLPreInitializationEvent;

import java.io.File;

import net.minecraftforge.common.config.Configuration;

public final class HTGT6Config {

    /**
     * Each static field below holds its initializer only until load() runs. load assigns every one
     * of them from the file, so code that reads them earlier sees these defaults.
     */
    public static boolean SPACE_TECH_NEW_SKY_PROVIDER = true;
    public static boolean NETHERLICIOUS_COMPATIBILITY = true;
    public static boolean EXTENDED_PLANETS_COMPATIBILITY = true;
    public static boolean BOP_COMPATIBILITY = true;
    public static boolean EBXL_COMPATIBILITY = true;
    public static boolean FIX_SKIN_PORT_BROKEN_RENDER = true;
    public static boolean AVARITIA_BEDROCK_DESTORYER_FIX = true;
    public static boolean FORESTRY_NBT_RUINER_FIX = true;
    public static boolean FORESTRY_LAB_ID_CHANGER_FIX = true;
    public static boolean FORESTRY_LAB_PHANTOM_ITEM_FIX = true;
    public static boolean CHISEL_SHIFT_CLICK_LOSS_FIX = true;
    public static boolean NOVACRAFT_GOLEM_SEX_LAG_FIX = true;
    public static boolean CHISEL_AUTO_TOOL_CHECK_FIX = true;
    public static boolean CHISEL_AUTO_CONTAINER_ACCESS_FIX = true;
    public static boolean CHISEL_GUI_PER_PLAYER_FIX = true;
    /**
     * volatile, so the value load writes is visible to threads that read it later without locking.
     */
    public static volatile boolean NIO_DEBUG = true;
    /**
     * This path is relative to the working directory until load replaces it with
     * <minecraftDir>/logs.
     */
    public static java.io.File NETWORK_DEBUG_LOG_DIRECTORY = new java.io.File("logs");

    public static boolean ENABLE_NEW_FML_LOADING_SCREEN = true;
    public static boolean ENABLE_WINDOW_BRANDING = true;
    /**
     * This initializer is seen only before load runs. load writes its own default to a new file
     * and replaces this value with the stored text.
     */
    public static String WINDOW_TITLE = "Minecraft 1.7.20.2 // HiTech6 V1.0.4 - BUILD-13-Unstable";
    public static boolean ENABLE_CUSTOM_MAIN_MENU = true;
    public static boolean ENABLE_CUSTOM_OPTIONS_MENU = true;
    public static boolean ENABLE_CUSTOM_PAUSE_MENU = true;

    public static boolean RUN_MINECRAFT_1_7_9999 = true;
    /**
     * Expected to be AUTO, SIDE_BY_SIDE or OVERLAY, the values load lists for this key.
     */
    public static String INVENTORY_112_RECIPE_BOOK_LAYOUT = "AUTO";
    public static int INVENTORY_112_UI_SAFE_MARGIN = 4;
    public static String INVENTORY_112_HUD_OFFHAND_SIDE = "LEFT";
    public static boolean ENABLE_CLIMATE_SYSTEM = true;
    /**
     * Not read from any key: load copies RUN_MINECRAFT_1_7_9999 into it.
     */
    public static boolean ENABLE_EXTENDED_BIOME_ASM = true;

    /**
     * load clamps this into 192..384.
     */
    public static int FUTURA_CLOUD_HEIGHT = 256;
    public static boolean FIX_GT6_WATER_TICK_UPDATE = true;
    public static boolean FIX_GT6_STONE_GEN_LAG = true;
    public static boolean OPTIMIZE_CHUNK_SECTION_LOADING = true;
    public static boolean FIX_GT6_CAUDRON_ISE = true;

    /**
     * load clamps each ocean biome ID into 300..600 and then requires all seven to differ.
     */
    public static int WARM_OCEAN_BIOME_ID = 350;
    public static int DEEP_WARM_OCEAN_BIOME_ID = 351;
    public static int LUKEWARM_OCEAN_BIOME_ID = 352;
    public static int DEEP_LUKEWARM_OCEAN_BIOME_ID = 353;
    public static int COLD_OCEAN_BIOME_ID = 354;
    public static int DEEP_COLD_OCEAN_BIOME_ID = 355;
    public static int DEEP_FROZEN_OCEAN_BIOME_ID = 356;

    /**
     * load clamps each ID into 0..255. It then requires all nine to differ, across the aquatic,
     * village, nether and wild categories.
     */
    public static int LOYALTY_ENCHANTMENT_ID = 250;
    public static int IMPALING_ENCHANTMENT_ID = 249;
    public static int RIPTIDE_ENCHANTMENT_ID = 248;
    public static int CHANNELING_ENCHANTMENT_ID = 247;
    public static int QUICK_CHARGE_ENCHANTMENT_ID = 246;
    public static int MULTISHOT_ENCHANTMENT_ID = 245;
    public static int PIERCING_ENCHANTMENT_ID = 244;
    public static int SOUL_SPEED_ENCHANTMENT_ID = 243;
    public static int SWIFT_SNEAK_ENCHANTMENT_ID = 242;

    /**
     * load clamps each ID into 1001..65535 and requires all eight to differ.
     */
    public static int GLOWING_POTION_ID = 1024;
    public static int LEVITATION_POTION_ID = 1025;
    public static int LUCK_POTION_ID = 1026;
    public static int UNLUCK_POTION_ID = 1027;
    public static int DOLPHINS_GRACE_POTION_ID = 1028;
    public static int CONDUIT_POWER_POTION_ID = 1029;
    public static int BAD_OMEN_POTION_ID = 1030;
    public static int HERO_OF_VILLAGE_POTION_ID = 1031;
    public static boolean GT6_COMPATIBILITY_MODULE = true;

    /**
     * load clamps this into 5..32.
     */
    public static int SIMULATION_DISTANCE = 10;

    /**
     * Reads and rewrites <minecraftDir>/config/HTGT6/HiTech6.cfg. The file is loaded before any
     * get, so stored values win over defaults. Each check runs before save, so a duplicate ID
     * throws, leaves the file unwritten and leaves fields assigned earlier with their new values.
     */
    public static void load(File minecraftDir) {
        // Replaces the relative default so the network logs folder sits under the given Minecraft
        // directory.
        NETWORK_DEBUG_LOG_DIRECTORY = new java.io.File(minecraftDir, "logs");
        File cfgFile = getConfigFile(new File(minecraftDir, "config"), "HiTech6.cfg");
        // The null version skips version tracking. The true flag makes custom category names
        // case-sensitive, so "asm" and "ASM" would be separate categories.
        Configuration cfg = new Configuration(cfgFile, null, true);
        // Fills the categories from the existing file. For a new file there are no keys, so each
        // get below creates its key with the given default.
        cfg.load();
        cfg.addCustomCategoryComment("EXPEREMNTAL", "//EXPEREMNTAL//");
        // get creates the key with this default and comment when it is absent, and returns the
        // stored property otherwise. getBoolean(true) falls back to true when the text is not a
        // boolean. Saved files hold the key strings exactly as spelled, so renaming one resets
        // users to the default.
        SPACE_TECH_NEW_SKY_PROVIDER = cfg.get("EXPEREMNTAL", "SpaceTechNewSkyProvider", true,
                "Enable experimental SpaceTech sky visuals. False restores the original sky presentation. Client-side; restart required.")
                .getBoolean(true);
        // getInt takes the key first and the category second, the reverse of get. It clamps the
        // result into 5..32: a saved 64 yields 32 and a saved 2 yields 5, while the file keeps the
        // text as written.
        SIMULATION_DISTANCE = cfg.getInt("SimulationDistance", "world", 10, 5, 32,
                "Dedicated-server ticking radius in chunks; independent of client render distance. Forced chunks keep ticking.");
        // Used as a category name exactly as typed. The next five integration keys share it.
        String integrations = "//Mod Integrations//";
        EXTENDED_PLANETS_COMPATIBILITY = cfg.get(integrations, "ExtendedPlanetsCompabilaty", true,
                "Disable ExtendedPlanets update checks and update notifications before they start. Ignored when ExtendedPlanets is absent. False restores its original behavior on restart. Restart required.")
                .getBoolean(true);
        // The banner comment is attached to the category created by the get above and written out
        // on save.
        cfg.setCategoryComment(integrations, "======================================================================\n                         //Mod Integrations//\n======================================================================\nOptional mod integration with HiTech6 Backport. Restart required.\nUse identical settings and biome IDs on client and server.");
        BOP_COMPATIBILITY = cfg.get(integrations, "BiomesOPlentyCompabilaty", true,
                "Configure stable high biome IDs and enable BOP biomes in new Futura worlds. Existing Futura worlds keep their previous climate distribution. Restart required; ID manifest must be retained.")
                .getBoolean(true);
        EBXL_COMPATIBILITY = cfg.get(integrations, "ExtraBiomesXLCompabilaty", true,
                "Configure stable high biome IDs and enable EBXL biomes in new Futura worlds. Existing chunks migrate IDs with an embedded backup. Restart required; use identical configs on client and server.")
                .getBoolean(true);
        GT6_COMPATIBILITY_MODULE = cfg.get(integrations, "GT6CompabilatyModule", true,
                "Before GT6 initialization, disable its sea/river/dirty-water world generators and ocean spread into air. Original configs are backed up. Existing world blocks and fluid recipes remain unchanged. False stops automatic edits; it does not restore previously changed GT6 configs.")
                .getBoolean(true);
        NETHERLICIOUS_COMPATIBILITY = cfg.get(integrations, "NetherliciouseCompabilaty", true,
                "Automatically configure Netherlicious before its initialization: disable duplicate Nether biomes, assign extended IDs to its custom biomes and combine them with HiTech6 Backport. Changed configs are backed up. Ignored when Netherlicious is absent. False stops automatic config edits and joint generation; it does not restore backups or rewrite existing worlds.")
                .getBoolean(true);
        // Each compatibility key toggles one fix on its own. All of them default to true and are
        // read with getBoolean(true).
        FIX_SKIN_PORT_BROKEN_RENDER = cfg.get("compatibility", "FixSkinPortBrokenRender", true,
                "Give each SkinPort profile its own default skin so cache eviction cannot corrupt other players. Restart required; ignored without SkinPort.")
                .getBoolean(true);
        AVARITIA_BEDROCK_DESTORYER_FIX = cfg.get("compatibility", "AvaritiaBedrockDestoryerFix", true,
                "Prevent World Breaker from removing bedrock, including area mining, on client and server. Use the same setting on both sides.")
                .getBoolean(true);
        FORESTRY_NBT_RUINER_FIX = cfg.get("compatibility", "ForestryNBTruinerFix", true,
                "Prevent Forestry inventory merges from consuming stacks with different NBT and fix asymmetric strict stack equality. Protects tagged items including GregTech items. Restart required; use on client and server. Ignored without Forestry.")
                .getBoolean(true);
        FORESTRY_LAB_ID_CHANGER_FIX = cfg.get("compatibility", "ForestryLabIDChangerFIX", true,
                "Bind Binnie's Field Kit window to its original held item so paper changes cannot rewrite another kit's metadata. Restart required; client and server.")
                .getBoolean(true);
        FORESTRY_LAB_PHANTOM_ITEM_FIX = cfg.get("compatibility", "ForestryLabPhantomItemFix", true,
                "Synchronize Field Kit partial paper consumption and return window items once, on the server only. Restart required; client and server.")
                .getBoolean(true);
        NOVACRAFT_GOLEM_SEX_LAG_FIX = cfg.get("compatibility", "NovaCraftGolemSexLagFix", true,
                "Remove the duplicate living update in NovaCraft crystal golems. Requires restart; use the same setting on client and server.")
                .getBoolean(true);
        CHISEL_SHIFT_CLICK_LOSS_FIX = cfg.get("compatibility", "ChiselShiftClickLossFix", true,
                "Require room for the entire chisel result before Shift-click consumes input. Restart required; client and server.")
                .getBoolean(true);
        CHISEL_AUTO_TOOL_CHECK_FIX = cfg.get("compatibility", "ChiselAutoToolCheckFix", true,
                "Check the chisel tool permission even when the automatic chisel output is empty. Restart required; client and server.")
                .getBoolean(true);
        CHISEL_AUTO_CONTAINER_ACCESS_FIX = cfg.get("compatibility", "ChiselAutoContainerAccessFix", true,
                "Check distance and machine identity for the automatic chisel container. Restart required; client and server.")
                .getBoolean(true);
        CHISEL_GUI_PER_PLAYER_FIX = cfg.get("compatibility", "ChiselGuiPerPlayerFix", true,
                "Track chisel GUI opening clicks separately for each player and world. Restart required; client and server.")
                .getBoolean(true);
        // NIO_DEBUG is volatile, so this single write is what other threads will see.
        NIO_DEBUG = cfg.get("==DEV DEBUG==", "NIODebug", true,
                "Common client/server network debugger: encoding, decoding and packet-processing exceptions, connection context and rotating logs/htgt6-network-*. Restart required.")
                .getBoolean(true);
        // Client presentation switches. They are read on any side, because load does not
        // distinguish client from server.
        ENABLE_NEW_FML_LOADING_SCREEN = cfg.get("client", "EnableHiTech6LoadingScreen", true,
                "Use the HTGT6-owned loading screen. The Forge splash and BetterLoadingScreen are not required. Restart required.")
                .getBoolean(true);
        ENABLE_WINDOW_BRANDING = cfg.get("client", "EnableHiTech6WindowBranding", true,
                "Set the HiTech6 window title and icon immediately after LWJGL creates the window. LittleThings is not required. Restart required.")
                .getBoolean(true);
        // getString returns the stored text as it is, with no format check. The default given here
        // is what a new file receives.
        WINDOW_TITLE = cfg.get("client", "HiTech6WindowTitle",
                "Minecraft 1.7.10/1.20.2 // HiTech6 V1.0.4 - BUILD-13",
                "Window title applied during early client startup.")
                .getString();
        ENABLE_CUSTOM_MAIN_MENU = cfg.get("client", "EnableHiTech6MainMenu", true,
                "Use the responsive, localized HiTech6 main menu. CustomMainMenu and ResourceLoader are not required. Restart required.")
                .getBoolean(true);
        ENABLE_CUSTOM_OPTIONS_MENU = cfg.get("client", "EnableHiTech6OptionsMenu", true,
                "Use the responsive HiTech6 root options menu. Angelica remains responsible for its video-options screen. Restart required.")
                .getBoolean(true);
        ENABLE_CUSTOM_PAUSE_MENU = cfg.get("client", "EnableHiTech6PauseMenu", true,
                "Use the compact HiTech6 pause menu and integrate Galacticraft SpaceRace into it. Restart required.")
                .getBoolean(true);
        // One switch for the climate, season and armor mechanics, kept in the general category.
        ENABLE_CLIMATE_SYSTEM = cfg.get("general", "EnableClimateSystem", true, "Set to false to completely turn off the climate, season, and armor mechanics.").getBoolean(true);

        // Master switch for the backports. Its value also sets ENABLE_EXTENDED_BIOME_ASM below.
        RUN_MINECRAFT_1_7_9999 = cfg.get("modules", "Run minecraft 1.7.9999", true,
                "Run minecraft 1.7.9999=true enables every implemented backport: Bountiful Update, Combat Update, Frostburn Update, Exploration Update, 1.12 Inventory, Update Aquatic, Village & Pillage and the staged 1.20.2 module. Must match on client and server. Restart required.")
                .getBoolean(true);
        // Removes the older per-update keys from modules before save, so they vanish from the
        // rewritten file. Their values are never read.
        removeLegacyBackportSwitches(cfg);

        // The array is the list of accepted values for this key. The returned text is assigned
        // here without being checked against it.
        INVENTORY_112_RECIPE_BOOK_LAYOUT = cfg.getString("RecipeBookLayout",
                "inventory112_ui",
                "AUTO",
                "Responsive recipe-book layout: AUTO, SIDE_BY_SIDE or OVERLAY. Unsafe SIDE_BY_SIDE resolutions automatically fall back to OVERLAY.",
                new String[]{"AUTO", "SIDE_BY_SIDE", "OVERLAY"});
        // Clamped into 0..32 scaled pixels: a saved 40 yields 32.
        INVENTORY_112_UI_SAFE_MARGIN = cfg.getInt("SafeMargin",
                "inventory112_ui",
                4,
                0,
                32,
                "Minimum scaled-pixel margin used when positioning the inventory and recipe book.");
        // The array lists LEFT and RIGHT. As above, the result is assigned without a check here.
        INVENTORY_112_HUD_OFFHAND_SIDE = cfg.getString("HudOffhandSide",
                "inventory112_ui",
                "LEFT",
                "Side of the hotbar used by the BackHand HUD slot: LEFT or RIGHT.",
                new String[]{"LEFT", "RIGHT"});
        // Derived rather than read, so extended biome handling follows the master switch.
        ENABLE_EXTENDED_BIOME_ASM = RUN_MINECRAFT_1_7_9999;
        // Drops the retired per-feature key so the saved file no longer lists it. The guard skips
        // the lookup when the file has no asm category yet.
        if (cfg.hasCategory("asm")) {
            cfg.getCategory("asm").remove("EnableExtendedBiomeASM");
        }
        // Clamped into 192..384: a saved 400 yields 384 and a saved 100 yields 192.
        FUTURA_CLOUD_HEIGHT = cfg.getInt("CloudHeight",
                "futura_world",
                256,
                192,
                384,
                "Physical cloud-plane height in Futura's translated 0..383 world. Y=256 corresponds to modern Y=192; saved custom values are preserved.");
        // The asm keys use get and getBoolean(true) like the others. Their key strings, spacing
        // and case included, must stay as they are to keep saved values.
        FIX_GT6_WATER_TICK_UPDATE = cfg.get("asm", "Fix GT6 WaterTickUpdate", true, "Keep GT6 ocean, river and swamp water blocks, but disable their aggressive spreading, terrain conversion and recursive scheduled ticks. Restart required.")
                .getBoolean(true);
        FIX_GT6_STONE_GEN_LAG = cfg.get("asm", "FIxGT6StoneGenLag", true, "Generate GT6 stone layers directly in raw chunk arrays and defer only sparse layer ores. Disables the expensive post-generation stone replacement scan. Restart required.")
                .getBoolean(true);
        OPTIMIZE_CHUNK_SECTION_LOADING = cfg.get("asm", "OptimizeChunkSectionLoading", true, "Speed up Anvil chunk loading by recounting packed section block IDs directly. Does not change region files or chunk NBT and supports NotEnoughIDs. Restart required.")
                .getBoolean(true);
        FIX_GT6_CAUDRON_ISE = cfg.get("asm", "FIX_GT6_Caudron_ISE", true, "Fix Internal Server Error while washing ores in a vanilla Cauldron. Keeps GT6 washing enabled and guards invalid zero-sized random selections. Must match on client and server. Restart required.")
                .getBoolean(true);
        // The defaults 350..356 are already distinct. The uniqueness check below exists to catch
        // user edits.
        WARM_OCEAN_BIOME_ID = cfg.getInt("WarmOceanBiomeId",
                "biome_ids", 350, 300, 600,
                "Biome ID for the 1.13-style Warm Ocean. Active with Minecraft 1.7.9999 backports.");
        DEEP_WARM_OCEAN_BIOME_ID = cfg.getInt("DeepWarmOceanBiomeId",
                "biome_ids", 351, 300, 600,
                "Biome ID for Deep Warm Ocean. Active with Minecraft 1.7.9999 backports.");
        LUKEWARM_OCEAN_BIOME_ID = cfg.getInt("LukewarmOceanBiomeId",
                "biome_ids", 352, 300, 600,
                "Biome ID for the 1.13-style Lukewarm Ocean. Active with Minecraft 1.7.9999 backports.");
        DEEP_LUKEWARM_OCEAN_BIOME_ID = cfg.getInt("DeepLukewarmOceanBiomeId",
                "biome_ids", 353, 300, 600,
                "Biome ID for Deep Lukewarm Ocean. Active with Minecraft 1.7.9999 backports.");
        COLD_OCEAN_BIOME_ID = cfg.getInt("ColdOceanBiomeId",
                "biome_ids", 354, 300, 600,
                "Biome ID for the 1.13-style Cold Ocean. Active with Minecraft 1.7.9999 backports.");
        DEEP_COLD_OCEAN_BIOME_ID = cfg.getInt("DeepColdOceanBiomeId",
                "biome_ids", 355, 300, 600,
                "Biome ID for Deep Cold Ocean. Active with Minecraft 1.7.9999 backports.");
        DEEP_FROZEN_OCEAN_BIOME_ID = cfg.getInt("DeepFrozenOceanBiomeId",
                "biome_ids", 356, 300, 600,
                "Biome ID for Deep Frozen Ocean. Active with Minecraft 1.7.9999 backports.");
        // Runs after all seven biome IDs are read and before any enchantment ID is read. A
        // duplicate stops load here: enchantment and potion fields keep their initializers and the
        // file is not saved.
        validateDistinctOceanBiomeIds();
        // Enchantment IDs come from four categories, aquatic, village, nether and wild, yet one
        // check below covers them all.
        LOYALTY_ENCHANTMENT_ID = cfg.getInt("Loyalty", "aquatic_enchantment_ids", 250, 0, 255,
                "Stable numeric ID stored in 1.7.10 item NBT. Must match on client and server.");
        IMPALING_ENCHANTMENT_ID = cfg.getInt("Impaling", "aquatic_enchantment_ids", 249, 0, 255,
                "Stable numeric ID stored in 1.7.10 item NBT. Must match on client and server.");
        RIPTIDE_ENCHANTMENT_ID = cfg.getInt("Riptide", "aquatic_enchantment_ids", 248, 0, 255,
                "Stable numeric ID stored in 1.7.10 item NBT. Must match on client and server.");
        CHANNELING_ENCHANTMENT_ID = cfg.getInt("Channeling", "aquatic_enchantment_ids", 247, 0, 255,
                "Stable numeric ID stored in 1.7.10 item NBT. Must match on client and server.");
        QUICK_CHARGE_ENCHANTMENT_ID = cfg.getInt("QuickCharge", "village_enchantment_ids", 246, 0, 255,
                "Stable numeric ID stored in item NBT. Must match on client and server; occupied IDs fail without remapping saves.");
        MULTISHOT_ENCHANTMENT_ID = cfg.getInt("Multishot", "village_enchantment_ids", 245, 0, 255,
                "Stable numeric ID stored in item NBT. Must match on client and server; occupied IDs fail without remapping saves.");
        PIERCING_ENCHANTMENT_ID = cfg.getInt("Piercing", "village_enchantment_ids", 244, 0, 255,
                "Stable numeric ID stored in item NBT. Must match on client and server; occupied IDs fail without remapping saves.");
        SOUL_SPEED_ENCHANTMENT_ID = cfg.getInt("SoulSpeed", "nether_enchantment_ids", 243, 0, 255,
                "Stable numeric ID stored in item NBT. Must match on client and server; conflicts fail without remapping saves.");
        SWIFT_SNEAK_ENCHANTMENT_ID = cfg.getInt("SwiftSneak", "wild_enchantment_ids", 242, 0, 255,
                "Stable saved ID; must match client/server. Conflicts fail without remapping saves.");
        // Checks all nine enchantment IDs together, not only the four in aquatic_enchantment_ids.
        validateDistinctAquaticEnchantmentIds();
        // Potion IDs come from three categories, combat, aquatic and village, and share one check.
        GLOWING_POTION_ID = cfg.getInt("Glowing", "combat_potion_ids",
                1024, 1001, 65535,
                "Stable Backport potion ID. Must match on client and server; an occupied value fails with the owning effect instead of silently remapping saves.");
        LEVITATION_POTION_ID = cfg.getInt("Levitation", "combat_potion_ids",
                1025, 1001, 65535,
                "Stable Backport potion ID. Must match on client and server; an occupied value fails with the owning effect instead of silently remapping saves.");
        LUCK_POTION_ID = cfg.getInt("Luck", "combat_potion_ids",
                1026, 1001, 65535,
                "Stable Backport potion ID. Must match on client and server; an occupied value fails with the owning effect instead of silently remapping saves.");
        UNLUCK_POTION_ID = cfg.getInt("BadLuck", "combat_potion_ids",
                1027, 1001, 65535,
                "Stable Backport potion ID. Must match on client and server; an occupied value fails with the owning effect instead of silently remapping saves.");
        DOLPHINS_GRACE_POTION_ID = cfg.getInt("DolphinsGrace", "aquatic_potion_ids", 1028, 1001, 65535,
                "Stable Backport potion ID. Must match on client and server; occupied values are rejected without remapping existing effects.");
        CONDUIT_POWER_POTION_ID = cfg.getInt("ConduitPower", "aquatic_potion_ids", 1029, 1001, 65535,
                "Stable Backport potion ID. Must match on client and server; occupied values are rejected without remapping existing effects.");
        BAD_OMEN_POTION_ID = cfg.getInt("BadOmen", "village_potion_ids", 1030, 1001, 65535,
                "Stable potion ID. Must match client and server; occupied values are rejected.");
        HERO_OF_VILLAGE_POTION_ID = cfg.getInt("HeroOfTheVillage", "village_potion_ids", 1031, 1001, 65535,
                "Stable potion ID. Must match client and server; occupied values are rejected.");
        // Compares all eight potion IDs. This is the last check before save.
        validateDistinctCombatPotionIds();

        // Reached only when all three checks pass. It writes every key read above with its comment
        // and range, along with the category comments.
        cfg.save();
        System.out.println("[HTGT6 ASM] config successfully saved at: " + cfgFile.getAbsolutePath());
    }

    /**
     * Returns <forgeConfigDirectory>/HTGT6, creating it and any missing parents. It either returns
     * a path that existed or was just created, or throws IllegalStateException.
     */
    public static File getConfigDirectory(File forgeConfigDirectory) {
        File directory = new File(forgeConfigDirectory, "HTGT6");
        // exists() is checked first because mkdirs returns false for a directory that is already
        // there.
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IllegalStateException("Unable to create HTGT6 config directory: " + directory);
        }
        return directory;
    }

    /**
     * For ("config", "HiTech6.cfg") the target is config/HTGT6/HiTech6.cfg and the legacy path is
     * config/HiTech6.cfg.
     */
    public static File getConfigFile(File forgeConfigDirectory, String filename) {
        File target = new File(getConfigDirectory(forgeConfigDirectory), filename);
        File legacy = new java.io.File(forgeConfigDirectory, legacyName(filename));
        // Called before the path is returned, so whatever the helper places at target is what the
        // caller loads. The third argument is a label built from the legacy name.
        com.teltavel.htgt6.common.Migaration.LegacyConfigMigration.copyIfMissing(
                legacy, target, "config " + legacy.getName());
        return target;
    }

    /**
     * Resolves AmunRa.cfg inside the HTGT6 subfolder of the event's mod config directory. It runs
     * migration and then adds the schematic IDs before returning the path.
     */
    public static java.io.File getAmunRaConfigFile(FMLPreInitializationEvent event) {
        java.io.File configDirectory = event.getModConfigurationDirectory();
        java.io.File target = new java.io.File(getConfigDirectory(configDirectory), "AmunRa.cfg");
        // Unlike getConfigFile, the legacy and target names differ: GalacticraftAmunRa.cfg maps to
        // HTGT6/AmunRa.cfg.
        java.io.File legacy = new java.io.File(configDirectory, "GalacticraftAmunRa.cfg");
        com.teltavel.htgt6.common.Migaration.LegacyConfigMigration.copyIfMissing(legacy, target, "GalacticraftAmunRa.cfg");
        // Runs after migration, so the two schematic keys are added to whatever contents ended up
        // at target.
        ensureAmunRaShuttleIds(target);
        return target;
    }

    /**
     * Opens the AmunRa file with its own Configuration instance, separate from the one in load. It
     * adds the shuttle keys only where they are missing.
     */
    private static void ensureAmunRaShuttleIds(java.io.File configFile) {
        net.minecraftforge.common.config.Configuration configuration =
                new net.minecraftforge.common.config.Configuration(configFile);
        configuration.load();
        // get adds the key with default 18 only when it is absent, and a stored value is kept. The
        // returned property is unused because only the creation of the key matters.
        configuration.get("schematics", "shuttleSchematicsId", 18,
                "ID of the Shuttle schematics. 18 avoids the modpack's existing page-ID conflict.");
        // Same pattern with default 8. An existing entry is not overwritten.
        configuration.get("schematics", "shuttleGuiId", 8,
                "ID of the Shuttle schematics GUI. 0-7 are reserved by Galacticraft.");
        // hasChanged is set when get creates a missing key, so a file that already has both keys
        // is not rewritten.
        if (configuration.hasChanged()) {
            configuration.save();
        }
    }

    /**
     * Returns the name unchanged, so the legacy and target paths differ only by the HTGT6
     * subfolder.
     */
    private static String legacyName(String filename) {
        return filename;
    }

    /**
     * Deletes the retired per-update switches from the in-memory modules category. The deletion
     * reaches disk only through the later save in load.
     */
    private static void removeLegacyBackportSwitches(Configuration cfg) {
        // Guard for a file that has no modules category.
        if (!cfg.hasCategory("modules")) return;
        String[] legacyKeys = {
                "EnableAquaticUpdate",
                "EnableBountifulUpdate",
                "EnableCombatUpdate",
                "EnableInventoryUpdate112",
                "EnableVillageAndPillageUpdate"
        };
        for (String key : legacyKeys) {
            // Removing a key that is not present has no effect, so each name can be listed whether
            // or not the file has it.
            cfg.getCategory("modules").remove(key);
        }
    }

    /**
     * Reads the static fields, so it must run after all seven are assigned. It compares every pair
     * once, with j starting after i, which is 21 comparisons, and throws on the first match.
     * Example: with WarmOceanBiomeId set to 352, i=0 and j=2 match the Lukewarm default 352 and
     * the message reports 352.
     */
    private static void validateDistinctOceanBiomeIds() {
        int[] ids = {
                WARM_OCEAN_BIOME_ID,
                DEEP_WARM_OCEAN_BIOME_ID,
                LUKEWARM_OCEAN_BIOME_ID,
                DEEP_LUKEWARM_OCEAN_BIOME_ID,
                COLD_OCEAN_BIOME_ID,
                DEEP_COLD_OCEAN_BIOME_ID,
                DEEP_FROZEN_OCEAN_BIOME_ID
        };
        for (int i = 0; i < ids.length; i++) {
            for (int j = i + 1; j < ids.length; j++) {
                if (ids[i] == ids[j]) {
                    throw new IllegalStateException(
                            "Aquatic ocean biome IDs must be unique; duplicate " + ids[i]);
                }
            }
        }
    }

    /**
     * Nine IDs give 36 pair comparisons. Example: with Piercing set to 250, i=0 (Loyalty 250) and
     * j=6 match, and the exception reports 250.
     */
    private static void validateDistinctAquaticEnchantmentIds() {
        int[] ids = {
                LOYALTY_ENCHANTMENT_ID,
                IMPALING_ENCHANTMENT_ID,
                RIPTIDE_ENCHANTMENT_ID,
                CHANNELING_ENCHANTMENT_ID,
                QUICK_CHARGE_ENCHANTMENT_ID,
                MULTISHOT_ENCHANTMENT_ID,
                PIERCING_ENCHANTMENT_ID,
                SOUL_SPEED_ENCHANTMENT_ID,
                SWIFT_SNEAK_ENCHANTMENT_ID
        };
        for (int i = 0; i < ids.length; i++) {
            for (int j = i + 1; j < ids.length; j++) {
                if (ids[i] == ids[j]) {
                    throw new IllegalStateException(
                            "Backport enchantment IDs must be unique; duplicate " + ids[i]);
                }
            }
        }
    }

    /**
     * Eight IDs give 28 pair comparisons. Example: with BadLuck set to 1024, i=0 (Glowing 1024)
     * and j=3 match, and the exception reports 1024.
     */
    private static void validateDistinctCombatPotionIds() {
        int[] ids = {
                GLOWING_POTION_ID,
                LEVITATION_POTION_ID,
                LUCK_POTION_ID,
                UNLUCK_POTION_ID,
                DOLPHINS_GRACE_POTION_ID,
                CONDUIT_POWER_POTION_ID,
                BAD_OMEN_POTION_ID,
                HERO_OF_VILLAGE_POTION_ID
        };
        for (int i = 0; i < ids.length; i++) {
            for (int j = i + 1; j < ids.length; j++) {
                if (ids[i] == ids[j]) {
                    throw new IllegalStateException(
                            "Backport potion IDs must be unique; duplicate " + ids[i]);
                }
            }
        }
    }

    /**
     * Private constructor: the class holds only static state and cannot be instantiated from
     * outside.
     */
    private HTGT6Config() {}
}
