/*
 * Builds every block, item and potion of a large content set as static fields when the class is
 * first initialized, then, through register(), records them with the FML GameRegistry under names
 * prefixed "backport_1_20_", adds tile entities, an event handler, ore dictionary names and
 * crafting and smelting recipes. Field initializers run top to bottom, so any field passed into a
 * later constructor, such as a shape source, sapling, bucket fluid block or wood family, must be
 * declared above its user. Some work is handed to other registrars in this package (wood families,
 * stone shapes, candle colors, hanging signs) at fixed points inside register(). Apart from array
 * contents, jsonRenderId is the one static field that is not final.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.Modern;

import com.teltavel.htgt6.common.Migaration.LegacyGroundwaterMigration;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120AmethystBud;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Azalea;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120AzaleaLeaves;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Bamboo;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120BambooSapling;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120BigDripleaf;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120BigDripleafStem;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120BlueIce;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120BonemealGround;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120BuddingAmethyst;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120CalibratedSculkSensor;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Candle;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120CaveVines;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120CeilingPlant;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Chain;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120CherrySapling;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120CopperOre;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120DecoratedPot;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Deepslate;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120DeepslateOre;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Door;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Flower;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120GlazedTerracotta;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120GlowLichen;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120HangingSign;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Leaves;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120MangrovePropagule;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120MangroveRoots;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120MossCarpet;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Mud;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120PinkPetals;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120PointedDripstone;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120PolishedBasalt;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120PowderSnow;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120ReinforcedDeepslate;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Sculk;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120SculkCatalyst;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120SculkSensor;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120SculkShrieker;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120SculkVein;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Sign;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Simple;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Slab;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120SmallDripleaf;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120SoulFire;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Stairs;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120StrippedWood;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Suspicious;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120SweetBerryBush;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120TintedGlass;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Wall;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Wood;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBlackstoneSlab116;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBlackstoneStairs116;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockChiseledBookshelf120;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockFilledCauldron117;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockFroglight119;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockFrogspawn119;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockInfestedDeepslate117;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.TileEntityBackport120Brushable;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.TileEntityBackport120Button;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.TileEntityBackport120DecoratedPot;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.TileEntityBackport120SculkSensor;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.TileEntityBackport120SculkShrieker;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.TileEntityBackport120SculkVein;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.TileEntityBackport120Sign;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.TileEntityChiseledBookshelf120;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.TileEntityFrogspawn119;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.BuildingSounds116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.Cauldrons117;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.PotionDarkness120;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemAxolotlBucket117;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBackport120Brush;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBackport120Chain;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBackport120DiscFragment5;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBackport120GlowBerries;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBackport120GoatHorn;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBackport120MusicDisc5;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBackport120PotterySherd;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBackport120RecoveryCompass;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBackport120SpawnEgg;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBackport120Spyglass;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBackport120SweetBerries;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBigDripleaf117;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBlackstoneSlab116;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBlockBackport120Bamboo;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBlockBackport120Candle;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBlockBackport120PointedDripstone;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBlockBackport120Slab;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBlockBackport120SmallDripleaf;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBlockBackport120StrippedWood;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBlockBackport120Technical;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemGlowItemFrame117;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemMusicDiscRelic120;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemTadpoleBucket119;
import com.teltavel.htgt6.minecraft1202.Module.Recipes.Modern.RecipeBackport120DecoratedPot;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBucket;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.Potion;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.oredict.OreDictionary;
import net.minecraftforge.oredict.ShapedOreRecipe;

/**
 * Acts as a static holder with a private constructor. Touching any static member, even
 * getJsonRenderId, triggers class initialization, which constructs every block and item declared
 * below and runs the potion ID search before anything else can use the class.
 */
public final class Backport120Content {

    /**
     * Sixteen colors, index-aligned with glazedTerracotta: glazedTerracotta() builds block i from
     * entry i and register() names block i from the same entry, so index 3 becomes
     * "backport_1_20_light_blue_glazed_terracotta". The array is not a compile-time constant, so
     * it stays null until this initializer runs; it must remain declared above the
     * glazedTerracotta field or class initialization fails.
     */
    public static final String[] TERRACOTTA_COLORS = new String[]{
            "white", "orange", "magenta", "light_blue", "yellow", "lime", "pink", "gray",
            "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black"
    };

    /**
     * Twenty names used twice: potterySherds() passes entry i to the sherd constructor, and
     * register() registers item i as "backport_1_20_" plus entry i, giving
     * "backport_1_20_angler_pottery_sherd" for index 0. Like the color array, it must be
     * initialized before the potterySherds field that reads it.
     */
    public static final String[] POTTERY_SHERD_NAMES = new String[]{
            "angler_pottery_sherd", "archer_pottery_sherd", "arms_up_pottery_sherd", "blade_pottery_sherd",
            "brewer_pottery_sherd", "burn_pottery_sherd", "danger_pottery_sherd", "explorer_pottery_sherd",
            "friend_pottery_sherd", "heart_pottery_sherd", "heartbreak_pottery_sherd", "howl_pottery_sherd",
            "miner_pottery_sherd", "mourner_pottery_sherd", "plenty_pottery_sherd", "prize_pottery_sherd",
            "sheaf_pottery_sherd", "shelter_pottery_sherd", "skull_pottery_sherd", "snort_pottery_sherd"
    };

    /**
     * Defaults to 0 and holds whatever int was last passed to setJsonRenderId; only
     * getJsonRenderId reads it. It is neither volatile nor guarded by a lock, so callers on
     * different threads get no visibility guarantee from this class.
     */
    private static int jsonRenderId;

    /**
     * Plain materials built by item(): each receives "backport_1_20." plus its name and
     * "htgt6:1_20_backport/" plus its name through the chained calls, and the same creative tab,
     * so only the name string differs between them.
     */
    public static final Item rawCopper = item("raw_copper", CreativeTabs.field_78035_l);
    public static final Item rawIron = item("raw_iron", CreativeTabs.field_78035_l);
    public static final Item rawGold = item("raw_gold", CreativeTabs.field_78035_l);
    /**
     * Items with their own classes are constructed directly here, at class initialization, but
     * become known to the game only when register() reaches their registerItem call.
     */
    public static final Item sweetBerries = new ItemBackport120SweetBerries();
    public static final Item amethystShard = item("amethyst_shard", CreativeTabs.field_78035_l);
    public static final Item spyglass = new ItemBackport120Spyglass();
    public static final Item brush = new ItemBackport120Brush();
    /**
     * Filled by potterySherds() during class initialization, one item per POTTERY_SHERD_NAMES
     * entry, so its length equals that array's length and the register() loop can index both with
     * the same i.
     */
    public static final Item[] potterySherds = potterySherds();
    public static final Item copperIngot = item("copper_ingot", CreativeTabs.field_78035_l);
    public static final Item glowBerries = new ItemBackport120GlowBerries();
    public static final Item goatHorn = new ItemBackport120GoatHorn();
    public static final Item spawnEgg = new ItemBackport120SpawnEgg();

    /**
     * The tadpole bucket's dispenser hook is installed in register() right after its registerItem
     * call, and frogspawn is registered there with its own tile entity.
     */
    public static final Item tadpoleBucket = new ItemTadpoleBucket119();
    public static final Block frogspawn = new BlockFrogspawn119();

    /**
     * Three froglights from one class that differ only in the name string; register() records them
     * as "backport_1_20_ochre_froglight", "backport_1_20_verdant_froglight" and
     * "backport_1_20_pearlescent_froglight".
     */
    public static final Block ochreFroglight = new BlockFroglight119("ochre_froglight");
    public static final Block verdantFroglight = new BlockFroglight119("verdant_froglight");
    public static final Block pearlescentFroglight = new BlockFroglight119("pearlescent_froglight");

    public static final Item echoShard = item("echo_shard", CreativeTabs.field_78035_l);
    public static final Item recoveryCompass = new ItemBackport120RecoveryCompass();
    public static final Item discFragment5 = new ItemBackport120DiscFragment5();
    public static final Item musicDiscRelic = new ItemMusicDiscRelic120();
    public static final Item musicDisc5 = new ItemBackport120MusicDisc5();
    public static final Item ironNugget = item("iron_nugget", CreativeTabs.field_78035_l);
    public static final Item glowItemFrame = new ItemGlowItemFrame117();
    public static final Item glowInkSac = item("glow_ink_sac", CreativeTabs.field_78035_l);
    /**
     * findPotionId() runs as part of class initialization, so the ID is picked when this class is
     * first touched, not when register() runs. If no free slot exists, its IllegalStateException
     * escapes the static initializer as an ExceptionInInitializerError and the class stays
     * unusable afterwards.
     */
    public static final Potion darkness = new PotionDarkness120(findPotionId());

    public static final Block infestedDeepslate = new BlockInfestedDeepslate117();
    public static final Block deepslate = new BlockBackport120Deepslate();
    /**
     * rock() gives these the same material, sound and pickaxe tool; the seven deepslate variants
     * built here all use hardness 3.5, resistance 6.0 and harvest level 0, and differ only in
     * name.
     */
    public static final Block cobbledDeepslate = rock("cobbled_deepslate", 3.5F, 6.0F, 0);
    public static final Block polishedDeepslate = rock("polished_deepslate", 3.5F, 6.0F, 0);
    public static final Block chiseledDeepslate = rock("chiseled_deepslate", 3.5F, 6.0F, 0);
    public static final Block deepslateBricks = rock("deepslate_bricks", 3.5F, 6.0F, 0);
    public static final Block crackedDeepslateBricks = rock("cracked_deepslate_bricks", 3.5F, 6.0F, 0);
    public static final Block deepslateTiles = rock("deepslate_tiles", 3.5F, 6.0F, 0);
    public static final Block crackedDeepslateTiles = rock("cracked_deepslate_tiles", 3.5F, 6.0F, 0);
    public static final Block reinforcedDeepslate = new BlockBackport120ReinforcedDeepslate();
    public static final Block blueIce = new BlockBackport120BlueIce();
    public static final Block polishedBasalt = new BlockBackport120PolishedBasalt();
    /**
     * Serves only as the shape source for the mossy cobblestone stairs and both slab halves below,
     * with func_149647_a(null) applied after rock(). register() never registers it, so it exists
     * solely as a constructor argument and must be declared above the three fields that take it.
     */
    private static final Block MOSSY_COBBLESTONE_SHAPE_SOURCE =
            rock("mossy_cobblestone_shape_source", 2.0F, 6.0F, 0).func_149647_a(null);
    public static final Block mossyCobblestoneStairs = new BlockBackport120Stairs(
            MOSSY_COBBLESTONE_SHAPE_SOURCE, "mossy_cobblestone_stairs", "mossy_cobblestone");
    /**
     * The boolean separates the half slab (false) from the double slab (true); both pass the same
     * family and texture names, the shape source and 6.0. The static block near the end of the
     * fields links both to the half slab.
     */
    public static final BlockBackport120Slab mossyCobblestoneSlab =
            new BlockBackport120Slab(false, "mossy_cobblestone", "mossy_cobblestone", MOSSY_COBBLESTONE_SHAPE_SOURCE, 6.0F);
    public static final BlockBackport120Slab doubleMossyCobblestoneSlab =
            new BlockBackport120Slab(true, "mossy_cobblestone", "mossy_cobblestone", MOSSY_COBBLESTONE_SHAPE_SOURCE, 6.0F);
    /**
     * wetStairs and wetSlab build Blackstone-style subclasses rather than the plain
     * BlockBackport120Stairs and BlockBackport120Slab used for mossy cobblestone and mud bricks,
     * and register() treats the slabs differently because of it.
     */
    public static final Block cobbledDeepslateStairs = wetStairs(cobbledDeepslate, "cobbled_deepslate_stairs", "cobbled_deepslate");
    public static final Block polishedDeepslateStairs = wetStairs(polishedDeepslate, "polished_deepslate_stairs", "polished_deepslate");
    public static final Block deepslateBrickStairs = wetStairs(deepslateBricks, "deepslate_brick_stairs", "deepslate_bricks");
    public static final Block deepslateTileStairs = wetStairs(deepslateTiles, "deepslate_tile_stairs", "deepslate_tiles");
    /**
     * Each wetSlab call copies hardness from its source block and converts 6.0 through
     * legacyResistance, so every deepslate slab half and double gets resistance 10.0. The source
     * field, here cobbledDeepslate, must already be initialized above.
     */
    public static final BlockBackport120Slab cobbledDeepslateSlab = wetSlab(false, "cobbled_deepslate", "cobbled_deepslate", cobbledDeepslate, 6.0F);
    public static final BlockBackport120Slab doubleCobbledDeepslateSlab = wetSlab(true, "cobbled_deepslate", "cobbled_deepslate", cobbledDeepslate, 6.0F);
    public static final BlockBackport120Slab polishedDeepslateSlab = wetSlab(false, "polished_deepslate", "polished_deepslate", polishedDeepslate, 6.0F);
    public static final BlockBackport120Slab doublePolishedDeepslateSlab = wetSlab(true, "polished_deepslate", "polished_deepslate", polishedDeepslate, 6.0F);
    public static final BlockBackport120Slab deepslateBrickSlab = wetSlab(false, "deepslate_brick", "deepslate_bricks", deepslateBricks, 6.0F);
    public static final BlockBackport120Slab doubleDeepslateBrickSlab = wetSlab(true, "deepslate_brick", "deepslate_bricks", deepslateBricks, 6.0F);
    public static final BlockBackport120Slab deepslateTileSlab = wetSlab(false, "deepslate_tile", "deepslate_tiles", deepslateTiles, 6.0F);
    public static final BlockBackport120Slab doubleDeepslateTileSlab = wetSlab(true, "deepslate_tile", "deepslate_tiles", deepslateTiles, 6.0F);
    /**
     * Each wall takes the source block, its registry name and, as third argument, the same texture
     * name passed to the matching stairs and slab, so a stone family's stairs, slab and wall point
     * at one texture name.
     */
    public static final Block cobbledDeepslateWall = new BlockBackport120Wall(cobbledDeepslate, "cobbled_deepslate_wall", "cobbled_deepslate");
    public static final Block polishedDeepslateWall = new BlockBackport120Wall(polishedDeepslate, "polished_deepslate_wall", "polished_deepslate");
    public static final Block deepslateBrickWall = new BlockBackport120Wall(deepslateBricks, "deepslate_brick_wall", "deepslate_bricks");
    public static final Block deepslateTileWall = new BlockBackport120Wall(deepslateTiles, "deepslate_tile_wall", "deepslate_tiles");

    /**
     * Four stone-like blocks built by rock() with their own hardness and resistance pairs; every
     * rock() call in this class passes harvest level 0.
     */
    public static final Block tuff = rock("tuff", 1.5F, 6.0F, 0);
    public static final Block calcite = rock("calcite", 0.75F, 0.75F, 0);
    public static final Block smoothBasalt = rock("smooth_basalt", 1.25F, 4.2F, 0);
    public static final Block dripstoneBlock = rock("dripstone_block", 1.5F, 1.0F, 0);
    /**
     * Moss block and rooted dirt share one class and are told apart only by the boolean.
     */
    public static final Block mossBlock = new BlockBackport120BonemealGround(true);
    public static final Block rootedDirt = new BlockBackport120BonemealGround(false);

    /**
     * Raw ore storage blocks share material, sound, pickaxe tool and 5.0 hardness with 6.0
     * resistance; only the last argument varies, 1 for raw copper and raw iron and 2 for raw gold.
     */
    public static final Block rawCopperBlock = new BlockBackport120Simple(
            Material.field_151573_f, "raw_copper_block", 5.0F, 6.0F, Block.field_149777_j, "pickaxe", 1);
    public static final Block copperOre = new BlockBackport120CopperOre(false);
    public static final Block deepslateCopperOre = new BlockBackport120CopperOre(true);
    /**
     * Two pointed dripstone blocks: the one built with true is registered in register() with no
     * item class under a "waterlogged" name, while the no-argument one gets
     * ItemBlockBackport120PointedDripstone.
     */
    public static final Block pointedDripstoneWet = new BlockBackport120PointedDripstone(true);
    public static final Block pointedDripstone = new BlockBackport120PointedDripstone();
    public static final Block mossCarpet = new BlockBackport120MossCarpet();
    /**
     * Head vines (true), three aged copies and the plant body (false) are separate block
     * instances, and each gets its own registry entry without an item.
     */
    public static final Block caveVines = new BlockBackport120CaveVines(true);
    /**
     * Keep these in order: register() names element i "backport_1_20_cave_vines_age_" + (i + 1) *
     * 8, so index 0 becomes age_8, index 1 age_16 and index 2 age_24. The name comes from the
     * index, not from the block, so reordering or inserting entries would mismatch the name and
     * the value passed in.
     */
    public static final Block[] caveVinesAged = new Block[]{
            new BlockBackport120CaveVines(true, 8),
            new BlockBackport120CaveVines(true, 16),
            new BlockBackport120CaveVines(true, 24)
    };
    public static final Block caveVinesPlant = new BlockBackport120CaveVines(false);
    public static final Block azalea = new BlockBackport120Azalea(false);
    public static final Block floweringAzalea = new BlockBackport120Azalea(true);
    public static final Block azaleaLeaves = new BlockBackport120AzaleaLeaves(false);
    public static final Block floweringAzaleaLeaves = new BlockBackport120AzaleaLeaves(true);
    public static final Block hangingRoots = new BlockBackport120CeilingPlant("hanging_roots", false);
    public static final Block sporeBlossom = new BlockBackport120CeilingPlant("spore_blossom", true);
    public static final Block smallDripleaf = new BlockBackport120SmallDripleaf();
    public static final Block bigDripleaf = new BlockBackport120BigDripleaf();
    public static final Block bigDripleafWet = new BlockBackport120BigDripleaf(true);
    public static final Block bigDripleafStem = new BlockBackport120BigDripleafStem();
    /**
     * One cauldron class for both fillings, chosen by the boolean; both are registered without an
     * item, and a Cauldrons117 handler is put on the Forge event bus right after them.
     */
    public static final Block lavaCauldron = new BlockFilledCauldron117(true);
    public static final Block powderSnowCauldron = new BlockFilledCauldron117(false);
    public static final Block powderSnow = new BlockBackport120PowderSnow();
    public static final Item axolotlBucket = new ItemAxolotlBucket117();
    /**
     * A vanilla ItemBucket wrapping powderSnow, which must be initialized on the line above or the
     * bucket would get null. The two chained strings follow the same pattern item() uses.
     */
    public static final Item powderSnowBucket = new ItemBucket(powderSnow)
            .func_77655_b("backport_1_20.powder_snow_bucket")
            .func_111206_d("htgt6:1_20_backport/powder_snow_bucket");

    /**
     * The public cherry fields below copy this family object's members as they stand right after
     * construction, so CHERRY must be declared above them. Registration and recipes for those
     * members go through CHERRY.register() and CHERRY.addRecipes in register(), not through the
     * field list.
     */
    private static final Backport120WoodFamily CHERRY = new Backport120WoodFamily("cherry");

    public static final Block cherryPlanks = CHERRY.planks;
    public static final Block cherryStairs = CHERRY.stairs;
    public static final BlockBackport120Slab cherrySlab = CHERRY.slab;
    public static final BlockBackport120Slab doubleCherrySlab = CHERRY.doubleSlab;
    public static final Block cherryFence = CHERRY.fence;
    public static final Block cherryFenceGate = CHERRY.fenceGate;
    public static final BlockBackport120Door cherryDoorBlock = CHERRY.doorBlock;
    public static final Item cherryDoor = CHERRY.door;
    public static final Block cherryTrapdoor = CHERRY.trapdoor;
    public static final Block cherryPressurePlate = CHERRY.pressurePlate;
    public static final Block cherryButton = CHERRY.button;
    public static final BlockBackport120Sign cherryStandingSign = CHERRY.standingSign;
    public static final BlockBackport120Sign cherryWallSign = CHERRY.wallSign;
    public static final Item cherrySign = CHERRY.sign;
    public static final BlockBackport120HangingSign cherryHangingSignBlock = CHERRY.hangingSignBlock;
    public static final BlockBackport120HangingSign cherryWallHangingSignBlock = CHERRY.wallHangingSignBlock;
    public static final Item cherryHangingSign = CHERRY.hangingSign;
    /**
     * chainBlock must precede chain because the item constructor takes it; register() registers
     * both and then closes the link with setChainItem.
     */
    public static final BlockBackport120Chain chainBlock = new BlockBackport120Chain();
    public static final Item chain = new ItemBackport120Chain(chainBlock);
    /**
     * Logs and woods share their second argument, the log name, and differ only in the boolean;
     * the stripped pair follows the same pattern with the stripped log name.
     */
    public static final Block cherryLog = new BlockBackport120Wood("cherry_log", "cherry_log", false);
    public static final Block cherryWood = new BlockBackport120Wood("cherry_wood", "cherry_log", true);
    public static final Block strippedCherryLog = new BlockBackport120Wood("stripped_cherry_log", "stripped_cherry_log", false);
    public static final Block strippedCherryWood = new BlockBackport120Wood("stripped_cherry_wood", "stripped_cherry_log", true);
    /**
     * Vanilla-style stripped logs are split across two blocks, one holding four species and one
     * holding two, and the final boolean separates log from wood. register() gives all four blocks
     * ItemBlockBackport120StrippedWood as their item class.
     */
    public static final Block strippedLog = new BlockBackport120StrippedWood("stripped_log",
            new String[]{"oak", "spruce", "birch", "jungle"}, false);
    public static final Block strippedLog2 = new BlockBackport120StrippedWood("stripped_log2",
            new String[]{"acacia", "dark_oak"}, false);
    public static final Block strippedWood = new BlockBackport120StrippedWood("stripped_wood",
            new String[]{"oak", "spruce", "birch", "jungle"}, true);
    public static final Block strippedWood2 = new BlockBackport120StrippedWood("stripped_wood2",
            new String[]{"acacia", "dark_oak"}, true);
    public static final Block cherrySapling = new BlockBackport120CherrySapling();
    /**
     * The leaves take the sapling block as an argument, so cherrySapling is declared just above;
     * mangroveLeaves does the same with mangrovePropagule.
     */
    public static final Block cherryLeaves = new BlockBackport120Leaves("cherry", cherrySapling);
    public static final Block pinkPetals = new BlockBackport120PinkPetals();
    public static final Block mud = new BlockBackport120Mud();
    /**
     * Packed mud uses a different material and sound from rock() but still asks for a pickaxe at
     * level 0, with hardness 1.0 and resistance 3.0.
     */
    public static final Block packedMud = new BlockBackport120Simple(Material.field_151578_c, "packed_mud", 1.0F, 3.0F,
            Block.field_149767_g, "pickaxe", 0);
    public static final Block mudBricks = rock("mud_bricks", 1.5F, 3.0F, 0);
    /**
     * Mud brick stairs and slabs use the plain classes rather than wetStairs and wetSlab, and the
     * slabs pass 3.0 directly to the constructor, so no legacyResistance conversion happens in
     * this class.
     */
    public static final Block mudBrickStairs = new BlockBackport120Stairs(mudBricks, "mud_brick_stairs", "mud_bricks");
    public static final BlockBackport120Slab mudBrickSlab =
            new BlockBackport120Slab(false, "mud_brick", "mud_bricks", mudBricks, 3.0F);
    public static final BlockBackport120Slab doubleMudBrickSlab =
            new BlockBackport120Slab(true, "mud_brick", "mud_bricks", mudBricks, 3.0F);
    public static final Block mudBrickWall = new BlockBackport120Wall(mudBricks, "mud_brick_wall", "mud_bricks");

    /**
     * Same pattern as CHERRY: MANGROVE must be declared above the fields copied from it, and its
     * own register() and addRecipes calls handle those members.
     */
    private static final Backport120WoodFamily MANGROVE = new Backport120WoodFamily("mangrove");

    public static final Block mangrovePlanks = MANGROVE.planks;
    public static final Block mangroveStairs = MANGROVE.stairs;
    public static final BlockBackport120Slab mangroveSlab = MANGROVE.slab;
    public static final BlockBackport120Slab doubleMangroveSlab = MANGROVE.doubleSlab;
    public static final Block mangroveFence = MANGROVE.fence;
    public static final Block mangroveFenceGate = MANGROVE.fenceGate;
    public static final BlockBackport120Door mangroveDoorBlock = MANGROVE.doorBlock;
    public static final Item mangroveDoor = MANGROVE.door;
    public static final Block mangroveTrapdoor = MANGROVE.trapdoor;
    public static final Block mangrovePressurePlate = MANGROVE.pressurePlate;
    public static final Block mangroveButton = MANGROVE.button;
    public static final BlockBackport120Sign mangroveStandingSign = MANGROVE.standingSign;
    public static final BlockBackport120Sign mangroveWallSign = MANGROVE.wallSign;
    public static final Item mangroveSign = MANGROVE.sign;
    public static final BlockBackport120HangingSign mangroveHangingSignBlock = MANGROVE.hangingSignBlock;
    public static final BlockBackport120HangingSign mangroveWallHangingSignBlock = MANGROVE.wallHangingSignBlock;
    public static final Item mangroveHangingSign = MANGROVE.hangingSign;
    public static final Block mangroveLog = new BlockBackport120Wood("mangrove_log", "mangrove_log", false);
    public static final Block mangroveWood = new BlockBackport120Wood("mangrove_wood", "mangrove_log", true);
    public static final Block strippedMangroveLog = new BlockBackport120Wood("stripped_mangrove_log", "stripped_mangrove_log", false);
    public static final Block strippedMangroveWood = new BlockBackport120Wood("stripped_mangrove_wood", "stripped_mangrove_log", true);
    public static final Block mangroveRoots = new BlockBackport120MangroveRoots(false);
    public static final Block muddyMangroveRoots = new BlockBackport120MangroveRoots(true);
    public static final Block mangrovePropagule = new BlockBackport120MangrovePropagule();
    public static final Block mangroveLeaves = new BlockBackport120Leaves("mangrove", mangrovePropagule);
    public static final Block sculk = new BlockBackport120Sculk("sculk", 0.2F, 1);
    public static final Block sculkVein = new BlockBackport120SculkVein();
    public static final Block sculkCatalyst = new BlockBackport120SculkCatalyst();
    public static final Block sculkSensor = new BlockBackport120SculkSensor();
    public static final Block calibratedSculkSensor = new BlockBackport120CalibratedSculkSensor();
    public static final Block sculkShrieker = new BlockBackport120SculkShrieker();
    /**
     * Plain candle (false) and white candle (true) share one class; both get
     * ItemBlockBackport120Candle, and the white one is crafted from a candle plus a stack with
     * damage value 15.
     */
    public static final Block candle = new BlockBackport120Candle("candle", false);
    public static final Block whiteCandle = new BlockBackport120Candle("white_candle", true);

    public static final Block soulFire = new BlockBackport120SoulFire();
    public static final Block rawIronBlock = new BlockBackport120Simple(
            Material.field_151573_f, "raw_iron_block", 5.0F, 6.0F, Block.field_149777_j, "pickaxe", 1);
    public static final Block rawGoldBlock = new BlockBackport120Simple(
            Material.field_151573_f, "raw_gold_block", 5.0F, 6.0F, Block.field_149777_j, "pickaxe", 2);
    /**
     * ore() only forwards to BlockBackport120DeepslateOre; the harvest levels used are 0 for coal,
     * 1 for iron and lapis, and 2 for gold, redstone, emerald and diamond.
     */
    public static final Block deepslateCoalOre = ore("deepslate_coal_ore", BlockBackport120DeepslateOre.Drop.COAL, 0);
    public static final Block deepslateIronOre = ore("deepslate_iron_ore", BlockBackport120DeepslateOre.Drop.RAW_IRON, 1);
    public static final Block deepslateGoldOre = ore("deepslate_gold_ore", BlockBackport120DeepslateOre.Drop.RAW_GOLD, 2);
    public static final Block deepslateRedstoneOre = ore("deepslate_redstone_ore", BlockBackport120DeepslateOre.Drop.REDSTONE, 2);
    public static final Block deepslateEmeraldOre = ore("deepslate_emerald_ore", BlockBackport120DeepslateOre.Drop.EMERALD, 2);
    public static final Block deepslateLapisOre = ore("deepslate_lapis_ore", BlockBackport120DeepslateOre.Drop.LAPIS, 1);
    public static final Block deepslateDiamondOre = ore("deepslate_diamond_ore", BlockBackport120DeepslateOre.Drop.DIAMOND, 2);
    public static final Block cornflower = new BlockBackport120Flower("cornflower");
    public static final Block lilyOfTheValley = new BlockBackport120Flower("lily_of_the_valley");
    public static final Block sweetBerryBush = new BlockBackport120SweetBerryBush();

    public static final Block bamboo = new BlockBackport120Bamboo();
    public static final Block bambooSapling = new BlockBackport120BambooSapling();
    public static final Block glowLichen = new BlockBackport120GlowLichen();
    /**
     * Unlike the other simple blocks, the amethyst block takes its sound from
     * BuildingSounds116.AMETHYST.
     */
    public static final Block amethystBlock = new BlockBackport120Simple(Material.field_151576_e, "amethyst_block",
            1.5F, 1.5F, BuildingSounds116.AMETHYST, "pickaxe", 0);
    public static final Block buddingAmethyst = new BlockBackport120BuddingAmethyst();
    public static final Block smallAmethystBud = new BlockBackport120AmethystBud("small_amethyst_bud", 3, 4, false);
    public static final Block mediumAmethystBud = new BlockBackport120AmethystBud("medium_amethyst_bud", 4, 3, false);
    public static final Block largeAmethystBud = new BlockBackport120AmethystBud("large_amethyst_bud", 5, 3, false);
    public static final Block amethystCluster = new BlockBackport120AmethystBud("amethyst_cluster", 7, 3, true);
    public static final Block tintedGlass = new BlockBackport120TintedGlass();
    /**
     * Both suspicious blocks take a vanilla block instance as their second argument; the brushable
     * tile entity class is registered separately near the end of register().
     */
    public static final Block suspiciousSand = new BlockBackport120Suspicious("suspicious_sand", Blocks.field_150354_m);
    public static final Block suspiciousGravel = new BlockBackport120Suspicious("suspicious_gravel", Blocks.field_150351_n);
    public static final Block chiseledBookshelf = new BlockChiseledBookshelf120();
    public static final Block decoratedPot = new BlockBackport120DecoratedPot();
    /**
     * Filled by glazedTerracotta(), one block per TERRACOTTA_COLORS entry, so register() can walk
     * this array and the color array with one index.
     */
    public static final Block[] glazedTerracotta = glazedTerracotta();

    static {
        // Links both mossy halves to the half slab during class initialization, before register()
        // runs; registerSlab later repeats the same two calls. The deepslate and mud brick pairs
        // get this link only when registerSlab runs.
        mossyCobblestoneSlab.setSingle(mossyCobblestoneSlab);
        doubleMossyCobblestoneSlab.setSingle(mossyCobblestoneSlab);
    }

    /**
     * Meant to run once, after class initialization. synchronized makes concurrent callers wait on
     * the class object, but nothing stops a second call, which would repeat every registration and
     * recipe. Items and blocks come first, then most tile entities, helper registrars and ore
     * names, then recipes.
     */
    public static synchronized void register() {
        // The dispenser hook right after each bucket registration casts the field to its concrete
        // class, so the cast only holds while the initializer keeps constructing that class.
        GameRegistry.registerItem(tadpoleBucket, "backport_1_20_tadpole_bucket");
        ((ItemTadpoleBucket119) tadpoleBucket).registerDispenser();
        // Registered with null in place of an item class, and its tile entity key
        // "HTGT6Frogspawn119" uses a different style from the "htgt6:backport_1_20_" keys
        // registered near the end.
        GameRegistry.registerBlock(frogspawn, null, "backport_1_20_frogspawn");
        GameRegistry.registerTileEntity(TileEntityFrogspawn119.class, "HTGT6Frogspawn119");
        register(ochreFroglight, "ochre_froglight");
        register(verdantFroglight, "verdant_froglight");
        register(pearlescentFroglight, "pearlescent_froglight");
        LegacyGroundwaterMigration.register();
        ModernStoneShapes120.register();
        GameRegistry.registerItem(rawCopper, "backport_1_20_raw_copper");
        GameRegistry.registerItem(rawIron, "backport_1_20_raw_iron");
        GameRegistry.registerItem(rawGold, "backport_1_20_raw_gold");
        GameRegistry.registerItem(sweetBerries, "backport_1_20_sweet_berries");
        GameRegistry.registerItem(amethystShard, "backport_1_20_amethyst_shard");
        GameRegistry.registerItem(spyglass, "backport_1_20_spyglass");
        GameRegistry.registerItem(brush, "backport_1_20_brush");
        // Registers item i under name i; index 19 gives "backport_1_20_snort_pottery_sherd". Both
        // arrays have the same length because potterySherds() sizes its result from
        // POTTERY_SHERD_NAMES.
        for (int i = 0; i < potterySherds.length; i++) {
            GameRegistry.registerItem(potterySherds[i], "backport_1_20_" + POTTERY_SHERD_NAMES[i]);
        }
        GameRegistry.registerItem(copperIngot, "backport_1_20_copper_ingot");
        GameRegistry.registerItem(glowBerries, "backport_1_20_glow_berries");
        GameRegistry.registerItem(goatHorn, "backport_1_20_goat_horn");
        GameRegistry.registerItem(spawnEgg, "backport_1_20_spawn_egg");
        GameRegistry.registerItem(axolotlBucket, "backport_1_20_axolotl_bucket");
        ((ItemAxolotlBucket117) axolotlBucket).registerDispenser();
        GameRegistry.registerItem(powderSnowBucket, "backport_1_20_powder_snow_bucket");
        GameRegistry.registerItem(echoShard, "backport_1_20_echo_shard");
        GameRegistry.registerItem(recoveryCompass, "backport_1_20_recovery_compass");
        GameRegistry.registerItem(discFragment5, "backport_1_20_disc_fragment_5");
        GameRegistry.registerItem(musicDiscRelic, "backport_1_20_music_disc_relic");
        GameRegistry.registerItem(musicDisc5, "backport_1_20_music_disc_5");
        GameRegistry.registerItem(ironNugget, "backport_1_20_iron_nugget");
        GameRegistry.registerItem(glowItemFrame, "backport_1_20_glow_item_frame");
        GameRegistry.registerItem(glowInkSac, "backport_1_20_glow_ink_sac");
        // register(Block, String) uses the two-argument registerBlock; blocks that need a custom
        // item class or null are registered with explicit three-argument calls instead.
        register(deepslate, "deepslate");
        register(infestedDeepslate, "infested_deepslate");
        register(cobbledDeepslate, "cobbled_deepslate");
        register(polishedDeepslate, "polished_deepslate");
        register(chiseledDeepslate, "chiseled_deepslate");
        register(deepslateBricks, "deepslate_bricks");
        register(crackedDeepslateBricks, "cracked_deepslate_bricks");
        register(deepslateTiles, "deepslate_tiles");
        register(crackedDeepslateTiles, "cracked_deepslate_tiles");
        register(reinforcedDeepslate, "reinforced_deepslate");
        register(blueIce, "blue_ice");
        register(polishedBasalt, "polished_basalt");
        register(mossyCobblestoneStairs, "mossy_cobblestone_stairs");
        // For "mossy_cobblestone" this yields "backport_1_20_mossy_cobblestone_slab" for the half
        // and "backport_1_20_double_mossy_cobblestone_slab" for the double.
        registerSlab(mossyCobblestoneSlab, doubleMossyCobblestoneSlab, "mossy_cobblestone");
        register(cobbledDeepslateStairs, "cobbled_deepslate_stairs");
        register(polishedDeepslateStairs, "polished_deepslate_stairs");
        register(deepslateBrickStairs, "deepslate_brick_stairs");
        register(deepslateTileStairs, "deepslate_tile_stairs");
        // These four pairs were built by wetSlab, so registerSlab's instanceof check selects
        // ItemBlackstoneSlab116 as their item class.
        registerSlab(cobbledDeepslateSlab, doubleCobbledDeepslateSlab, "cobbled_deepslate");
        registerSlab(polishedDeepslateSlab, doublePolishedDeepslateSlab, "polished_deepslate");
        registerSlab(deepslateBrickSlab, doubleDeepslateBrickSlab, "deepslate_brick");
        registerSlab(deepslateTileSlab, doubleDeepslateTileSlab, "deepslate_tile");
        register(cobbledDeepslateWall, "cobbled_deepslate_wall");
        register(polishedDeepslateWall, "polished_deepslate_wall");
        register(deepslateBrickWall, "deepslate_brick_wall");
        register(deepslateTileWall, "deepslate_tile_wall");
        register(tuff, "tuff");
        register(calcite, "calcite");
        register(smoothBasalt, "smooth_basalt");
        register(dripstoneBlock, "dripstone_block");
        register(mossBlock, "moss_block");
        register(rootedDirt, "rooted_dirt");
        register(rawCopperBlock, "raw_copper_block");
        register(copperOre, "copper_ore");
        register(deepslateCopperOre, "deepslate_copper_ore");
        // Registered explicitly so the block gets its own item class; the full name, prefix
        // included, is spelled out because register() is bypassed.
        GameRegistry.registerBlock(pointedDripstone, ItemBlockBackport120PointedDripstone.class,
                "backport_1_20_pointed_dripstone");
        register(mossCarpet, "moss_carpet");
        GameRegistry.registerBlock(caveVines, null, "backport_1_20_cave_vines");
        // Names come from the index: i = 0, 1, 2 gives suffixes 8, 16 and 24, matching the values
        // passed to the constructors of caveVinesAged.
        for (int i = 0; i < caveVinesAged.length; i++) {
            GameRegistry.registerBlock(caveVinesAged[i], null, "backport_1_20_cave_vines_age_" + ((i + 1) * 8));
        }
        GameRegistry.registerBlock(caveVinesPlant, null, "backport_1_20_cave_vines_plant");
        register(azalea, "azalea");
        register(floweringAzalea, "flowering_azalea");
        register(azaleaLeaves, "azalea_leaves");
        register(floweringAzaleaLeaves, "flowering_azalea_leaves");
        register(hangingRoots, "hanging_roots");
        GameRegistry.registerBlock(pointedDripstoneWet, null, "backport_1_20_waterlogged_pointed_dripstone");
        register(sporeBlossom, "spore_blossom");
        GameRegistry.registerBlock(smallDripleaf, ItemBlockBackport120SmallDripleaf.class,
                "backport_1_20_small_dripleaf");
        // Only the main big dripleaf gets an item class, ItemBigDripleaf117; the waterlogged and
        // stem blocks are registered with null.
        GameRegistry.registerBlock(bigDripleaf, ItemBigDripleaf117.class, "backport_1_20_big_dripleaf");
        GameRegistry.registerBlock(bigDripleafWet, null, "backport_1_20_big_dripleaf_waterlogged");
        GameRegistry.registerBlock(bigDripleafStem, null, "backport_1_20_big_dripleaf_stem");
        register(powderSnow, "powder_snow");
        GameRegistry.registerBlock(lavaCauldron, null, "backport_1_20_lava_cauldron");
        GameRegistry.registerBlock(powderSnowCauldron, null, "backport_1_20_powder_snow_cauldron");
        // A new Cauldrons117 instance goes on the Forge event bus each time this line runs, after
        // both cauldron blocks are registered.
        MinecraftForge.EVENT_BUS.register(new Cauldrons117());
        // Registers every cherry family member; it runs before the cherry logs, sapling and leaves
        // are registered.
        CHERRY.register();
        // The chain block gets the technical item class, the separate chain item is registered
        // next, and setChainItem links them only after both are in the registry.
        GameRegistry.registerBlock(chainBlock, ItemBlockBackport120Technical.class, "backport_1_20_chain_block");
        GameRegistry.registerItem(chain, "backport_1_20_chain");
        chainBlock.setChainItem(chain);
        register(cherryLog, "cherry_log");
        register(cherryWood, "cherry_wood");
        register(strippedCherryLog, "stripped_cherry_log");
        register(strippedCherryWood, "stripped_cherry_wood");
        // All four stripped blocks share ItemBlockBackport120StrippedWood and are named in full
        // because each needs that item class.
        GameRegistry.registerBlock(strippedLog, ItemBlockBackport120StrippedWood.class,
                "backport_1_20_stripped_log");
        GameRegistry.registerBlock(strippedLog2, ItemBlockBackport120StrippedWood.class,
                "backport_1_20_stripped_log2");
        GameRegistry.registerBlock(strippedWood, ItemBlockBackport120StrippedWood.class,
                "backport_1_20_stripped_wood");
        GameRegistry.registerBlock(strippedWood2, ItemBlockBackport120StrippedWood.class,
                "backport_1_20_stripped_wood2");
        register(cherryLeaves, "cherry_leaves");
        register(cherrySapling, "cherry_sapling");
        register(pinkPetals, "pink_petals");
        register(mud, "mud");
        register(packedMud, "packed_mud");
        register(mudBricks, "mud_bricks");
        register(mudBrickStairs, "mud_brick_stairs");
        // Built with the plain slab class, so registerSlab selects ItemBlockBackport120Slab for
        // this pair.
        registerSlab(mudBrickSlab, doubleMudBrickSlab, "mud_brick");
        register(mudBrickWall, "mud_brick_wall");
        MANGROVE.register();
        register(mangroveLog, "mangrove_log");
        register(mangroveWood, "mangrove_wood");
        register(strippedMangroveLog, "stripped_mangrove_log");
        register(strippedMangroveWood, "stripped_mangrove_wood");
        register(mangroveRoots, "mangrove_roots");
        register(muddyMangroveRoots, "muddy_mangrove_roots");
        register(mangroveLeaves, "mangrove_leaves");
        register(mangrovePropagule, "mangrove_propagule");
        register(sculk, "sculk");
        register(sculkVein, "sculk_vein");
        register(sculkCatalyst, "sculk_catalyst");
        register(sculkSensor, "sculk_sensor");
        register(calibratedSculkSensor, "calibrated_sculk_sensor");
        register(sculkShrieker, "sculk_shrieker");
        GameRegistry.registerBlock(candle, ItemBlockBackport120Candle.class, "backport_1_20_candle");
        GameRegistry.registerBlock(whiteCandle, ItemBlockBackport120Candle.class, "backport_1_20_white_candle");
        // Runs after both base candles are registered.
        CandleColors117.register();
        GameRegistry.registerBlock(soulFire, null, "backport_1_20_soul_fire");
        register(rawIronBlock, "raw_iron_block");
        register(rawGoldBlock, "raw_gold_block");
        register(deepslateCoalOre, "deepslate_coal_ore");
        register(deepslateIronOre, "deepslate_iron_ore");
        register(deepslateGoldOre, "deepslate_gold_ore");
        register(deepslateRedstoneOre, "deepslate_redstone_ore");
        register(deepslateEmeraldOre, "deepslate_emerald_ore");
        register(deepslateLapisOre, "deepslate_lapis_ore");
        register(deepslateDiamondOre, "deepslate_diamond_ore");
        register(cornflower, "cornflower");
        register(lilyOfTheValley, "lily_of_the_valley");
        GameRegistry.registerBlock(sweetBerryBush, null, "backport_1_20_sweet_berry_bush");
        GameRegistry.registerBlock(bamboo, ItemBlockBackport120Bamboo.class, "backport_1_20_bamboo");
        GameRegistry.registerBlock(bambooSapling, null, "backport_1_20_bamboo_sapling");
        GlowLichen117.register();
        register(amethystBlock, "amethyst_block");
        register(buddingAmethyst, "budding_amethyst");
        register(smallAmethystBud, "small_amethyst_bud");
        register(mediumAmethystBud, "medium_amethyst_bud");
        register(largeAmethystBud, "large_amethyst_bud");
        register(amethystCluster, "amethyst_cluster");
        register(tintedGlass, "tinted_glass");
        register(suspiciousSand, "suspicious_sand");
        register(suspiciousGravel, "suspicious_gravel");
        register(decoratedPot, "decorated_pot");
        register(chiseledBookshelf, "chiseled_bookshelf");
        // The bookshelf recipe is a ShapedOreRecipe, so any item registered under "plankWood" fits
        // a P slot and any under "slabWood" fits an S slot: six planks in the top and bottom rows
        // and three slabs in the middle.
        GameRegistry.registerTileEntity(TileEntityChiseledBookshelf120.class, "HTGT6ChiseledBookshelf120");
        GameRegistry.addRecipe(new ShapedOreRecipe(new ItemStack(chiseledBookshelf),
                "PPP", "SSS", "PPP", 'P', "plankWood", 'S', "slabWood"));
        // Block i is named from color i; index 0 gives "backport_1_20_white_glazed_terracotta".
        for (int i = 0; i < glazedTerracotta.length; i++) {
            register(glazedTerracotta[i], TERRACOTTA_COLORS[i] + "_glazed_terracotta");
        }
        // Each key is the id the game stores with a saved tile entity, so changing one affects
        // tile entities already saved under the old key.
        GameRegistry.registerTileEntity(TileEntityBackport120Brushable.class, "htgt6:backport_1_20_brushable");
        GameRegistry.registerTileEntity(TileEntityBackport120DecoratedPot.class, "htgt6:backport_1_20_decorated_pot");
        GameRegistry.registerTileEntity(TileEntityBackport120Button.class, "htgt6:backport_1_20_button");
        GameRegistry.registerTileEntity(TileEntityBackport120Sign.class, "htgt6:backport_1_20_sign");
        GameRegistry.registerTileEntity(TileEntityBackport120SculkSensor.class, "htgt6:backport_1_20_sculk_sensor");
        GameRegistry.registerTileEntity(TileEntityBackport120SculkShrieker.class, "htgt6:backport_1_20_sculk_shrieker");
        GameRegistry.registerTileEntity(TileEntityBackport120SculkVein.class, "htgt6:backport_1_20_sculk_vein");
        VanillaHangingSigns120.register();
        SnifferContent120.register();
        // Runs after every block and item above is registered and before the recipes below.
        registerOreDictionary();

        // Raw copper round trip: nine raw copper in a 3x3 grid make one block and the shapeless
        // recipe turns one block back into nine, so neither direction gains or loses material.
        GameRegistry.addRecipe(new ItemStack(rawCopperBlock), "CCC", "CCC", "CCC", 'C', rawCopper);
        GameRegistry.addShapelessRecipe(new ItemStack(rawCopper, 9), rawCopperBlock);
        // The third argument is the smelting experience: 0.7 for copper ingots from raw copper or
        // either copper ore.
        GameRegistry.addSmelting(rawCopper, new ItemStack(copperIngot), 0.7F);
        GameRegistry.addSmelting(copperOre, new ItemStack(copperIngot), 0.7F);
        GameRegistry.addSmelting(deepslateCopperOre, new ItemStack(copperIngot), 0.7F);
        // Cobbled deepslate smelts back to deepslate at 0.1. Each 2x2 step cobbled to polished to
        // bricks to tiles turns 4 blocks into 4, and the brick and tile forms smelt into their
        // cracked variants.
        GameRegistry.addSmelting(cobbledDeepslate, new ItemStack(deepslate), 0.1F);
        GameRegistry.addRecipe(new ItemStack(polishedDeepslate, 4), "CC", "CC", 'C', cobbledDeepslate);
        GameRegistry.addRecipe(new ItemStack(deepslateBricks, 4), "PP", "PP", 'P', polishedDeepslate);
        GameRegistry.addRecipe(new ItemStack(deepslateTiles, 4), "BB", "BB", 'B', deepslateBricks);
        // Two cobbled deepslate slabs stacked vertically give one chiseled deepslate; since the
        // slab recipe makes 6 slabs from 3 blocks, one chiseled block costs the equivalent of one
        // cobbled block.
        GameRegistry.addRecipe(new ItemStack(chiseledDeepslate), "S", "S", 'S', cobbledDeepslateSlab);
        GameRegistry.addSmelting(deepslateBricks, new ItemStack(crackedDeepslateBricks), 0.1F);
        GameRegistry.addSmelting(deepslateTiles, new ItemStack(crackedDeepslateTiles), 0.1F);
        // Each call adds stairs, slab and wall recipes from the same source block, with the yields
        // set in addStoneFamilyRecipes.
        addStoneFamilyRecipes(cobbledDeepslate, cobbledDeepslateStairs, cobbledDeepslateSlab, cobbledDeepslateWall);
        addStoneFamilyRecipes(polishedDeepslate, polishedDeepslateStairs, polishedDeepslateSlab, polishedDeepslateWall);
        addStoneFamilyRecipes(deepslateBricks, deepslateBrickStairs, deepslateBrickSlab, deepslateBrickWall);
        addStoneFamilyRecipes(deepslateTiles, deepslateTileStairs, deepslateTileSlab, deepslateTileWall);
        // Mossy stairs and slabs are crafted from the vanilla block passed as 'M', not from the
        // unregistered shape source; yields are 4 stairs and 6 slabs, the same counts
        // addStoneFamilyRecipes uses, but no wall recipe is added.
        GameRegistry.addRecipe(new ItemStack(mossyCobblestoneStairs, 4),
                "M  ", "MM ", "MMM", 'M', Blocks.field_150341_Y);
        GameRegistry.addRecipe(new ItemStack(mossyCobblestoneSlab, 6), "MMM", 'M', Blocks.field_150341_Y);
        // The cherry family's recipes receive the chain item and the log blocks; strippedCherryLog
        // is passed in two positions.
        CHERRY.addRecipes(chain, strippedCherryLog, cherryLog, cherryWood, strippedCherryLog, strippedCherryWood);
        // Nugget round trip: one vanilla item gives nine nuggets and nine nuggets in a 3x3 grid
        // give it back. The chain recipe below puts a nugget above and below that same item.
        GameRegistry.addShapelessRecipe(new ItemStack(ironNugget, 9), Items.field_151042_j);
        GameRegistry.addRecipe(new ItemStack(Items.field_151042_j), "NNN", "NNN", "NNN", 'N', ironNugget);
        GameRegistry.addRecipe(new ItemStack(chain), "N", "I", "N", 'N', ironNugget, 'I', Items.field_151042_j);
        // One mud plus one vanilla item gives one packed mud, and four packed mud in a 2x2 grid
        // give four mud bricks.
        GameRegistry.addShapelessRecipe(new ItemStack(packedMud), mud, Items.field_151015_O);
        GameRegistry.addRecipe(new ItemStack(mudBricks, 4), "MM", "MM", 'M', packedMud);
        addStoneFamilyRecipes(mudBricks, mudBrickStairs, mudBrickSlab, mudBrickWall);
        MANGROVE.addRecipes(chain, strippedMangroveLog, mangroveLog, mangroveWood,
                strippedMangroveLog, strippedMangroveWood);
        // Raw iron and raw gold blocks follow the same 9-to-1 and 1-to-9 pattern as raw copper.
        // Smelting gives 0.7 experience for iron and 1.0 for gold, from raw items and deepslate
        // ores alike; the other deepslate ores get no smelting recipe here.
        GameRegistry.addRecipe(new ItemStack(rawIronBlock), "RRR", "RRR", "RRR", 'R', rawIron);
        GameRegistry.addShapelessRecipe(new ItemStack(rawIron, 9), rawIronBlock);
        GameRegistry.addRecipe(new ItemStack(rawGoldBlock), "RRR", "RRR", "RRR", 'R', rawGold);
        GameRegistry.addShapelessRecipe(new ItemStack(rawGold, 9), rawGoldBlock);
        GameRegistry.addSmelting(rawIron, new ItemStack(Items.field_151042_j), 0.7F);
        GameRegistry.addSmelting(rawGold, new ItemStack(Items.field_151043_k), 1.0F);
        GameRegistry.addSmelting(deepslateIronOre, new ItemStack(Items.field_151042_j), 0.7F);
        GameRegistry.addSmelting(deepslateGoldOre, new ItemStack(Items.field_151043_k), 1.0F);
        // register() calls this, so calling registerCaveRecipes117 separately as well would add
        // these recipes a second time.
        registerCaveRecipes117();
        // Four amethyst shards around the centre vanilla block yield two tinted glass.
        GameRegistry.addRecipe(new ItemStack(tintedGlass, 2),
                " A ", "AGA", " A ", 'A', amethystShard, 'G', Blocks.field_150359_w);
        GameRegistry.addShapelessRecipe(new ItemStack(glowItemFrame), Items.field_151160_bD, glowInkSac);
        // One amethyst shard sits above two copper ingots in the centre column.
        GameRegistry.addRecipe(new ItemStack(spyglass),
                " A ", " C ", " C ", 'A', amethystShard, 'C', copperIngot);
        GameRegistry.addRecipe(new ItemStack(brush),
                "F", "C", "S", 'F', Items.field_151008_G, 'C', copperIngot, 'S', Items.field_151055_y);
        // The decorated pot uses its own recipe class instead of a fixed pattern.
        GameRegistry.addRecipe(new RecipeBackport120DecoratedPot());
        GameRegistry.addRecipe(new ItemStack(recoveryCompass),
                "EEE", "ECE", "EEE", 'E', echoShard, 'C', Items.field_151111_aL);
        // Nine disc fragments in a 3x3 grid make one disc.
        GameRegistry.addRecipe(new ItemStack(musicDisc5), "FFF", "FFF", "FFF", 'F', discFragment5);
        // A sculk sensor with amethyst shards on its left, right and top, in a two-row pattern,
        // gives the calibrated sensor.
        GameRegistry.addRecipe(new ItemStack(calibratedSculkSensor),
                " A ", "ASA", 'A', amethystShard, 'S', sculkSensor);
        // String above a honeycomb; reading EtFVanillaGapContent120.honeycomb initializes that
        // class if it has not been already.
        GameRegistry.addRecipe(new ItemStack(candle),
                "S", "H", 'S', Items.field_151007_F, 'H', EtFVanillaGapContent120.honeycomb);
        GameRegistry.addShapelessRecipe(new ItemStack(whiteCandle),
                candle, new ItemStack(Items.field_151100_aR, 1, 15));
    }

    /**
     * Public so it can be called on its own; because it reads this class's fields, any call first
     * initializes the class. The last two recipes add the moss block to a vanilla block, and the
     * final one turns damage value 0 into damage value 1 of the same block.
     */
    public static void registerCaveRecipes117() {
        GameRegistry.addRecipe(new ItemStack(amethystBlock), "AA", "AA", 'A', amethystShard);
        GameRegistry.addRecipe(new ItemStack(dripstoneBlock), "PP", "PP", 'P', pointedDripstone);
        GameRegistry.addRecipe(new ItemStack(mossCarpet, 3), "MM", 'M', mossBlock);
        GameRegistry.addShapelessRecipe(new ItemStack(Blocks.field_150341_Y), Blocks.field_150347_e, mossBlock);
        GameRegistry.addShapelessRecipe(new ItemStack(Blocks.field_150417_aV, 1, 1),
                new ItemStack(Blocks.field_150417_aV, 1, 0), mossBlock);
    }

    /**
     * Returns the stored value, 0 if setJsonRenderId was never called; calling it also triggers
     * class initialization, with all content construction, if that has not happened.
     */
    public static int getJsonRenderId() {
        return jsonRenderId;
    }

    /**
     * Overwrites the value with no checks, so any int is accepted and the last call wins.
     */
    public static void setJsonRenderId(int renderId) {
        jsonRenderId = renderId;
    }

    /**
     * Shared factory for stone-like blocks: material, sound and pickaxe tool are fixed here and
     * only name, hardness, resistance and harvest level vary.
     */
    private static Block rock(String name, float hardness, float resistance, int harvestLevel) {
        return new BlockBackport120Simple(Material.field_151576_e, name, hardness, resistance,
                Block.field_149780_i, "pickaxe", harvestLevel);
    }

    /**
     * Scans from the highest index downward and returns the first null slot, so the highest free
     * ID wins; with a length of 32, slots 0 to 23 filled and 24 to 31 empty, it returns 31.
     */
    private static int findPotionId() {
        for (int i = Potion.field_76425_a.length - 1; i >= 0; i--) {
            if (Potion.field_76425_a[i] == null) return i;
        }
        // Reached only when every slot is non-null, which also covers an empty array, where the
        // loop body never runs.
        throw new IllegalStateException("No free potion ID for Minecraft 1.20 Darkness");
    }

    /**
     * Only a forwarding helper that keeps the seven deepslate ore fields on single lines.
     */
    private static Block ore(String name, BlockBackport120DeepslateOre.Drop drop, int harvestLevel) {
        return new BlockBackport120DeepslateOre(name, drop, harvestLevel);
    }

    /**
     * Scales by 5/3 in float, multiplying before dividing: 6.0 becomes 30.0 and then 10.0, while
     * 3.0 becomes 5.0. In this class only wetSlab uses it.
     */
    public static float legacyResistance(float modernResistance) {
        return modernResistance * 5.0F / 3.0F;
    }

    /**
     * Creates a new Item and returns the result of the last chained call, after passing the
     * "backport_1_20." name, the "htgt6:1_20_backport/" path and the tab.
     */
    private static Item item(String name, CreativeTabs tab) {
        return new Item()
                .func_77655_b("backport_1_20." + name)
                .func_111206_d("htgt6:1_20_backport/" + name)
                .func_77637_a(tab);
    }

    /**
     * Sizes the result from POTTERY_SHERD_NAMES, so each name gets exactly one sherd item at the
     * same index.
     */
    private static Item[] potterySherds() {
        Item[] result = new Item[POTTERY_SHERD_NAMES.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = new ItemBackport120PotterySherd(POTTERY_SHERD_NAMES[i]);
        }
        return result;
    }

    /**
     * Sizes the result from TERRACOTTA_COLORS, giving one block per color at the matching index.
     */
    private static Block[] glazedTerracotta() {
        Block[] result = new Block[TERRACOTTA_COLORS.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = new BlockBackport120GlazedTerracotta(TERRACOTTA_COLORS[i]);
        }
        return result;
    }

    /**
     * Adds the common prefix, so "tuff" is registered as "backport_1_20_tuff".
     */
    private static void register(Block block, String name) {
        GameRegistry.registerBlock(block, "backport_1_20_" + name);
    }

    /**
     * Eighteen entries: both copper ores share "oreCopper", so either one matches a recipe asking
     * for that name, while each deepslate ore, raw item, ingot, nugget, shard and raw block gets
     * its own name.
     */
    private static void registerOreDictionary() {
        OreDictionary.registerOre("oreCopper", copperOre);
        OreDictionary.registerOre("oreCopper", deepslateCopperOre);
        OreDictionary.registerOre("oreCoal", deepslateCoalOre);
        OreDictionary.registerOre("oreIron", deepslateIronOre);
        OreDictionary.registerOre("oreGold", deepslateGoldOre);
        OreDictionary.registerOre("oreRedstone", deepslateRedstoneOre);
        OreDictionary.registerOre("oreEmerald", deepslateEmeraldOre);
        OreDictionary.registerOre("oreLapis", deepslateLapisOre);
        OreDictionary.registerOre("oreDiamond", deepslateDiamondOre);
        OreDictionary.registerOre("rawCopper", rawCopper);
        OreDictionary.registerOre("rawIron", rawIron);
        OreDictionary.registerOre("rawGold", rawGold);
        OreDictionary.registerOre("ingotCopper", copperIngot);
        OreDictionary.registerOre("nuggetIron", ironNugget);
        OreDictionary.registerOre("gemAmethyst", amethystShard);
        OreDictionary.registerOre("blockRawCopper", rawCopperBlock);
        OreDictionary.registerOre("blockRawIron", rawIronBlock);
        OreDictionary.registerOre("blockRawGold", rawGoldBlock);
    }

    /**
     * Builds a Blackstone-style stairs block from the source and points it at the texture name
     * under "htgt6:1_20_backport/".
     */
    private static Block wetStairs(Block source, String name, String texture) {
        return new BlockBlackstoneStairs116(source, name).func_149658_d("htgt6:1_20_backport/" + texture);
    }

    /**
     * full selects the double slab; family goes to the constructor; texture sets the path; source
     * supplies hardness; resistance is the newer-scale value that legacyResistance converts.
     */
    private static BlockBackport120Slab wetSlab(boolean full, String family, String texture,
                                                Block source, float resistance) {
        BlockBlackstoneSlab116 slab = new BlockBlackstoneSlab116(full, family, source);
        // Reads the source block's hardness through func_149712_f with a null world and zero
        // coordinates and passes it to func_149711_c, so the slab's hardness follows whatever the
        // source reports there.
        slab.func_149711_c(source.func_149712_f(null, 0, 0, 0));
        slab.func_149752_b(legacyResistance(resistance));
        slab.func_149658_d("htgt6:1_20_backport/" + texture);
        return slab;
    }

    /**
     * Package-private, so other classes in this package can call it. Both halves are pointed at
     * the half slab before registration; for "deepslate_tile" it registers
     * "backport_1_20_deepslate_tile_slab" and "backport_1_20_double_deepslate_tile_slab".
     */
    static void registerSlab(BlockBackport120Slab half, BlockBackport120Slab full, String name) {
        half.setSingle(half);
        full.setSingle(half);
        // The item class depends on the half's runtime type, and half, full and Boolean.FALSE are
        // forwarded to that class's constructor as extra arguments.
        GameRegistry.registerBlock(half, half instanceof BlockBlackstoneSlab116
                ? ItemBlackstoneSlab116.class : ItemBlockBackport120Slab.class,
                "backport_1_20_" + name + "_slab", half, full, Boolean.FALSE);
        // The double slab always gets the technical item class, whatever the half's type.
        GameRegistry.registerBlock(full, ItemBlockBackport120Technical.class,
                "backport_1_20_double_" + name + "_slab");
    }

    /**
     * Stairs yield 4 from six sources in a stair shape, slabs 6 from one row of three, and walls 6
     * from two rows of three.
     */
    private static void addStoneFamilyRecipes(Block source, Block stairs, Block slab, Block wall) {
        GameRegistry.addRecipe(new ItemStack(stairs, 4), "S  ", "SS ", "SSS", 'S', source);
        GameRegistry.addRecipe(new ItemStack(slab, 6), "SSS", 'S', source);
        GameRegistry.addRecipe(new ItemStack(wall, 6), "SSS", "SSS", 'S', source);
    }

    /**
     * Private so the class cannot be instantiated; all content lives in static members.
     */
    private Backport120Content() {
    }
}
