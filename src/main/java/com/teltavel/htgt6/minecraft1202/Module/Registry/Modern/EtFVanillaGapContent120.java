/*
 * Creates every block and item for this group of newer-version content as static constants, then
 * registers them with the game, the ore dictionary and the recipe tables. The static initializers
 * build objects in the order they are declared. The static block then links each slab pair, before
 * any other code can reach the class. register() must run after that: it registers blocks and
 * items under "backport_1_20_" names, wires concrete powder to concrete, and adds the recipes. The
 * recipes also read content held by Backport120Content, BountifulContent and BuzzyBees115.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120ColoredConcrete;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120ConcretePowder;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120CopperFamily;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120DirtPath;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Door;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120EtFGapSimple;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120GildedBlackstone;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120HangingSign;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Honey;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120NetherGoldOre;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120PolishedBasalt;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Sign;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Slab;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120SoulLantern;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120SoulTorch;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Stairs;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Target;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120WitherRose;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBlackstoneSlab116;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockCryingObsidian116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.BuildingSounds116;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBackport120HoneyBottle;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBackport120Record;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBlackstoneSlab116;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBlockBackport120Colored;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBlockBackport120CopperFamily;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBlockBackport120Slab;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBlockBackport120Technical;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Bountiful.BountifulContent;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.oredict.OreDictionary;

/**
 * Static holder only; the private constructor at the end keeps it from being instantiated.
 */
public final class EtFVanillaGapContent120 {

    /**
     * Built by the stone() helper with hardness 30, resistance 1200 and pickaxe level 3. The
     * chained call attaches a sound from BuildingSounds116 to the block it returns.
     */
    public static final Block ancientDebris = stone("ancient_debris", "ancient_debris_side", "ancient_debris_top", 30.0F, 1200.0F, 3).func_149672_a(BuildingSounds116.ANCIENT_DEBRIS);
    /**
     * metal() uses the name as the side texture and passes null for the end texture.
     */
    public static final Block netheriteBlock = metal("netherite_block", 50.0F, 1200.0F, 3).func_149672_a(BuildingSounds116.NETHERITE_BLOCK);
    public static final Block netherGoldOre = new BlockBackport120NetherGoldOre();
    public static final Block basalt = new BlockBackport120PolishedBasalt("basalt");
    public static final Block blackstone = stone("blackstone", "blackstone", "blackstone_top", 1.5F, 6.0F, 0);
    public static final Block gildedBlackstone = new BlockBackport120GildedBlackstone();
    public static final Block polishedBlackstone = stone("polished_blackstone", "polished_blackstone", null, 2.0F, 6.0F, 0);
    /**
     * Both halves are built from polishedBlackstone, so that field must be declared above these
     * lines. Otherwise it is still null when this initializer runs.
     */
    public static final BlockBackport120Slab polishedBlackstoneSlab = new BlockBlackstoneSlab116(false, "polished_blackstone", polishedBlackstone);
    public static final BlockBackport120Slab doublePolishedBlackstoneSlab = new BlockBlackstoneSlab116(true, "polished_blackstone", polishedBlackstone);
    public static final Block polishedBlackstoneBricks = stone("polished_blackstone_bricks", "polished_blackstone_bricks", null, 1.5F, 6.0F, 0);
    public static final Block crackedPolishedBlackstoneBricks = stone("cracked_polished_blackstone_bricks", "cracked_polished_blackstone_bricks", null, 1.5F, 6.0F, 0);
    public static final Block chiseledPolishedBlackstone = stone("chiseled_polished_blackstone", "chiseled_polished_blackstone", null, 1.5F, 6.0F, 0);
    public static final Block cryingObsidian = new BlockCryingObsidian116();
    /**
     * Takes the full constructor directly, with a "shovel" tool at level 0 and a BuildingSounds116
     * sound, instead of the pickaxe-only stone() helper.
     */
    public static final Block soulSoil = new BlockBackport120EtFGapSimple(Material.field_151578_c, "soul_soil", "soul_soil", null, 0.5F, 0.5F, BuildingSounds116.SOUL_SOIL, "shovel", 0);
    public static final Block soulTorch = new BlockBackport120SoulTorch();
    public static final Block soulLantern = new BlockBackport120SoulLantern();
    public static final Block target = new BlockBackport120Target();
    public static final Block quartzBricks = stone("quartz_bricks", "quartz_bricks", null, 0.8F, 0.8F, 0);
    /**
     * Texture names with a "minecraft:" prefix point at the vanilla texture domain rather than
     * this mod's own textures.
     */
    public static final Block smoothStone = stone("smooth_stone", "minecraft:stone_slab_top", null, 2.0F, 6.0F, 0);
    public static final Block smoothSandstone = stone("smooth_sandstone", "minecraft:sandstone_top", null, 2.0F, 6.0F, 0);
    /**
     * Static fields initialize top to bottom, so smoothSandstone must stay declared above its
     * stairs and slabs. Moving it below them would hand these constructors a null base block.
     */
    public static final Block smoothSandstoneStairs = new BlockBackport120Stairs(smoothSandstone, "smooth_sandstone_stairs", "smooth_sandstone");
    /**
     * The 6.0F matches smoothSandstone's resistance. The single and double slab share name,
     * texture and base block and differ only in the boolean.
     */
    public static final BlockBackport120Slab smoothSandstoneSlab = new BlockBackport120Slab(false, "smooth_sandstone", "smooth_sandstone", smoothSandstone, 6.0F);
    public static final BlockBackport120Slab doubleSmoothSandstoneSlab = new BlockBackport120Slab(true, "smooth_sandstone", "smooth_sandstone", smoothSandstone, 6.0F);
    public static final Block smoothRedSandstone = stone("smooth_red_sandstone", "red_sandstone_top", null, 2.0F, 6.0F, 0);
    public static final Block smoothQuartz = stone("smooth_quartz", "minecraft:quartz_block_bottom", null, 2.0F, 6.0F, 0);
    public static final Block honeyBlock = new BlockBackport120Honey();
    /**
     * Passes null for the tool type, unlike the stone, wood and soil blocks here that name a tool.
     */
    public static final Block honeycombBlock = new BlockBackport120EtFGapSimple(Material.field_151571_B, "honeycomb_block", "honeycomb_block", null, 0.6F, 0.6F, Block.field_149775_l, null, 0);
    public static final Block concrete = new BlockBackport120ColoredConcrete();
    public static final BlockBackport120ConcretePowder concretePowder = new BlockBackport120ConcretePowder();
    public static final Block dirtPath = new BlockBackport120DirtPath();
    public static final Block witherRose = new BlockBackport120WitherRose();

    /**
     * The four bamboo base blocks share one material, sound, hardness 2 and resistance 3 with an
     * "axe" tool.
     */
    public static final Block bambooPlanks = new BlockBackport120EtFGapSimple(Material.field_151575_d, "bamboo_planks", "bamboo_planks", null, 2.0F, 3.0F, Block.field_149766_f, "axe", 0);
    public static final Block bambooBlock = new BlockBackport120EtFGapSimple(Material.field_151575_d, "bamboo_block", "bamboo_block", "bamboo_block_top", 2.0F, 3.0F, Block.field_149766_f, "axe", 0);
    public static final Block strippedBambooBlock = new BlockBackport120EtFGapSimple(Material.field_151575_d, "stripped_bamboo_block", "stripped_bamboo_block", "stripped_bamboo_block_top", 2.0F, 3.0F, Block.field_149766_f, "axe", 0);
    public static final Block bambooMosaic = new BlockBackport120EtFGapSimple(Material.field_151575_d, "bamboo_mosaic", "bamboo_mosaic", null, 2.0F, 3.0F, Block.field_149766_f, "axe", 0);
    /**
     * Private helper that builds the whole bamboo wood set from bambooPlanks, so bambooPlanks must
     * be initialized first. The public fields below only re-expose the blocks and items it built,
     * so they are the same objects and not copies.
     */
    private static final Backport120WoodFamily BAMBOO = new Backport120WoodFamily("bamboo", bambooPlanks, "bamboo_planks", "bamboo_fence");
    public static final Block bambooStairs = BAMBOO.stairs;
    public static final BlockBackport120Slab bambooSlab = BAMBOO.slab;
    public static final BlockBackport120Slab doubleBambooSlab = BAMBOO.doubleSlab;
    /**
     * Built here rather than through BAMBOO because the mosaic is a separate base block with its
     * own stairs and slabs.
     */
    public static final Block bambooMosaicStairs = new BlockBackport120Stairs(bambooMosaic, "bamboo_mosaic_stairs", "bamboo_mosaic", "axe", 0);
    /**
     * Uses the long slab constructor to give wood material, sound and an axe tool. The short form
     * used for smooth sandstone passes no material or tool.
     */
    public static final BlockBackport120Slab bambooMosaicSlab = new BlockBackport120Slab(false, "bamboo_mosaic", "bamboo_mosaic", bambooMosaic, 3.0F, Material.field_151575_d, Block.field_149766_f, "axe", 0);
    public static final BlockBackport120Slab doubleBambooMosaicSlab = new BlockBackport120Slab(true, "bamboo_mosaic", "bamboo_mosaic", bambooMosaic, 3.0F, Material.field_151575_d, Block.field_149766_f, "axe", 0);
    public static final Block bambooFence = BAMBOO.fence;
    public static final Block bambooFenceGate = BAMBOO.fenceGate;
    public static final BlockBackport120Door bambooDoorBlock = BAMBOO.doorBlock;
    public static final Item bambooDoor = BAMBOO.door;
    public static final Block bambooTrapdoor = BAMBOO.trapdoor;
    public static final Block bambooPressurePlate = BAMBOO.pressurePlate;
    public static final Block bambooButton = BAMBOO.button;
    public static final BlockBackport120Sign bambooStandingSign = BAMBOO.standingSign;
    public static final BlockBackport120Sign bambooWallSign = BAMBOO.wallSign;
    public static final Item bambooSign = BAMBOO.sign;
    public static final BlockBackport120HangingSign bambooHangingSignBlock = BAMBOO.hangingSignBlock;
    public static final BlockBackport120HangingSign bambooWallHangingSignBlock = BAMBOO.wallHangingSignBlock;
    public static final Item bambooHangingSign = BAMBOO.hangingSign;

    /**
     * One object per copper variety. The boolean is true only for the grate. Each is registered
     * through copper() with the copper-family item class.
     */
    public static final BlockBackport120CopperFamily copperBlocks = new BlockBackport120CopperFamily("copper", false);
    public static final BlockBackport120CopperFamily cutCopper = new BlockBackport120CopperFamily("cut_copper", false);
    public static final BlockBackport120CopperFamily chiseledCopper = new BlockBackport120CopperFamily("chiseled_copper", false);
    public static final BlockBackport120CopperFamily copperGrate = new BlockBackport120CopperFamily("copper_grate", true);

    /**
     * These items come from the item() factory below, which only sets names, texture and tab. They
     * are not registered until register() calls the two-argument item() overload.
     */
    public static final Item netheriteScrap = item("netherite_scrap", CreativeTabs.field_78035_l);
    public static final Item netheriteIngot = item("netherite_ingot", CreativeTabs.field_78035_l);
    public static final Item honeycomb = item("honeycomb", CreativeTabs.field_78035_l);
    public static final Item honeyBottle = new ItemBackport120HoneyBottle();
    /**
     * The record item gets its name from the string passed in, not from item().
     */
    public static final Item musicDiscPigstep = new ItemBackport120Record("pigstep");
    public static final Item musicDiscOtherside = new ItemBackport120Record("otherside");
    public static final Item whiteDye = item("white_dye", CreativeTabs.field_78035_l);
    public static final Item blueDye = item("blue_dye", CreativeTabs.field_78035_l);
    public static final Item brownDye = item("brown_dye", CreativeTabs.field_78035_l);
    public static final Item blackDye = item("black_dye", CreativeTabs.field_78035_l);

    // Both halves of each slab pair point at the single slab as their drop/placement block.
    static {
        // The static block comes after every field initializer, so each slab object already exists
        // here. The bamboo pair is not linked in this block.
        polishedBlackstoneSlab.setSingle(polishedBlackstoneSlab);
        doublePolishedBlackstoneSlab.setSingle(polishedBlackstoneSlab);
        smoothSandstoneSlab.setSingle(smoothSandstoneSlab);
        doubleSmoothSandstoneSlab.setSingle(smoothSandstoneSlab);
        bambooMosaicSlab.setSingle(bambooMosaicSlab);
        doubleBambooMosaicSlab.setSingle(bambooMosaicSlab);
    }

    /**
     * Must run once, after class initialization. Each registerBlock/registerItem call binds a
     * name, and registering the same name twice fails in the game registry.
     */
    public static void register() {
        // The trailing arguments are passed to the item class constructor. The slab item receives
        // the single slab, the double slab and false. The double slab gets the technical item
        // block instead, so the pair exists as two entries.
        GameRegistry.registerBlock(polishedBlackstoneSlab, ItemBlackstoneSlab116.class, "backport_1_20_polished_blackstone_slab", polishedBlackstoneSlab, doublePolishedBlackstoneSlab, Boolean.FALSE);
        GameRegistry.registerBlock(doublePolishedBlackstoneSlab, ItemBlockBackport120Technical.class, "backport_1_20_double_polished_blackstone_slab");
        block(ancientDebris, "ancient_debris");
        block(netheriteBlock, "netherite_block");
        block(netherGoldOre, "nether_gold_ore");
        block(basalt, "basalt");
        block(blackstone, "blackstone");
        block(gildedBlackstone, "gilded_blackstone");
        block(polishedBlackstone, "polished_blackstone");
        block(polishedBlackstoneBricks, "polished_blackstone_bricks");
        block(crackedPolishedBlackstoneBricks, "cracked_polished_blackstone_bricks");
        block(chiseledPolishedBlackstone, "chiseled_polished_blackstone");
        block(cryingObsidian, "crying_obsidian");
        block(soulSoil, "soul_soil");
        block(soulTorch, "soul_torch");
        block(soulLantern, "soul_lantern");
        block(target, "target");
        block(quartzBricks, "quartz_bricks");
        block(smoothStone, "smooth_stone");
        block(smoothSandstone, "smooth_sandstone");
        block(smoothSandstoneStairs, "smooth_sandstone_stairs");
        // Same pairing as the polished blackstone slab, but with the generic slab item class. The
        // bamboo mosaic pair later uses slab() to do the same thing.
        GameRegistry.registerBlock(smoothSandstoneSlab, ItemBlockBackport120Slab.class, "backport_1_20_smooth_sandstone_slab", smoothSandstoneSlab, doubleSmoothSandstoneSlab, Boolean.FALSE);
        GameRegistry.registerBlock(doubleSmoothSandstoneSlab, ItemBlockBackport120Technical.class, "backport_1_20_double_smooth_sandstone_slab");
        block(smoothRedSandstone, "smooth_red_sandstone");
        block(smoothQuartz, "smooth_quartz");
        block(honeyBlock, "honey_block");
        block(honeycombBlock, "honeycomb_block");
        // Both colored blocks use ItemBlockBackport120Colored, presumably so that metadata-variant
        // blocks each get their own item entry.
        GameRegistry.registerBlock(concrete, ItemBlockBackport120Colored.class, "backport_1_20_concrete");
        GameRegistry.registerBlock(concretePowder, ItemBlockBackport120Colored.class, "backport_1_20_concrete_powder");
        // Called only after both blocks are registered, to link the powder to the concrete block.
        concretePowder.setHardened(concrete);
        block(dirtPath, "dirt_path");
        block(witherRose, "wither_rose");
        // Registers the whole bamboo wood set in one call. That set includes bambooPlanks, so the
        // planks get no separate block() line.
        BAMBOO.register();
        block(bambooBlock, "bamboo_block");
        block(strippedBambooBlock, "stripped_bamboo_block");
        block(bambooMosaic, "bamboo_mosaic");
        block(bambooMosaicStairs, "bamboo_mosaic_stairs");
        slab(bambooMosaicSlab, doubleBambooMosaicSlab, "bamboo_mosaic");
        copper(copperBlocks, "copper_blocks");
        copper(cutCopper, "cut_copper");
        copper(chiseledCopper, "chiseled_copper");
        copper(copperGrate, "copper_grate");
        // Calls the (Item, String) overload, which only registers. The (String, CreativeTabs)
        // overload builds the item.
        item(netheriteScrap, "netherite_scrap");
        item(netheriteIngot, "netherite_ingot");
        item(honeycomb, "honeycomb");
        item(honeyBottle, "honey_bottle");
        item(musicDiscPigstep, "music_disc_pigstep");
        item(musicDiscOtherside, "music_disc_otherside");
        item(whiteDye, "white_dye");
        item(blueDye, "blue_dye");
        item(brownDye, "brown_dye");
        item(blackDye, "black_dye");

        // Ore-dictionary entries come after the registrations above. netherGoldOre joins the gold
        // ore group and bambooPlanks joins the plank group, so recipes written for those groups
        // accept them.
        OreDictionary.registerOre("scrapNetherite", netheriteScrap);
        OreDictionary.registerOre("ingotNetherite", netheriteIngot);
        OreDictionary.registerOre("blockNetherite", netheriteBlock);
        OreDictionary.registerOre("oreGold", netherGoldOre);
        OreDictionary.registerOre("plankWood", bambooPlanks);
        // Public so the target recipe can also be added on its own. Here it is called as part of
        // the normal registration.
        EtFVanillaGapContent120.registerTargetRecipe116();
        registerNetheriteRecipes();
        // Four blackstone in a 2x2 grid give four polished blackstone. The bricks recipe below
        // repeats the pattern one step further.
        GameRegistry.addRecipe(new ItemStack(polishedBlackstone, 4), "BB", "BB", 'B', blackstone);
        GameRegistry.addRecipe(new ItemStack(polishedBlackstoneBricks, 4), "PP", "PP", 'P', polishedBlackstone);
        // Smelting bricks gives the cracked variant with 0.1 experience per item. All the smelting
        // recipes in this group use 0.1 except ancient debris.
        GameRegistry.addSmelting(polishedBlackstoneBricks, new ItemStack(crackedPolishedBlackstoneBricks), 0.1F);
        // Three in a row give 6 slabs. Stacking two slabs vertically, two lines down, gives 1
        // chiseled block. So 3 polished blocks become 6 slabs and then 3 chiseled blocks.
        GameRegistry.addRecipe(new ItemStack(polishedBlackstoneSlab, 6), "BBB", 'B', polishedBlackstone);
        GameRegistry.addRecipe(new ItemStack(chiseledPolishedBlackstone), "B", "B", 'B', polishedBlackstoneSlab);
        GameRegistry.addRecipe(new ItemStack(quartzBricks, 4), "QQ", "QQ", 'Q', Blocks.field_150371_ca);
        GameRegistry.addSmelting(Blocks.field_150348_b, new ItemStack(smoothStone), 0.1F);
        GameRegistry.addSmelting(Blocks.field_150322_A, new ItemStack(smoothSandstone), 0.1F);
        GameRegistry.addRecipe(new ItemStack(smoothSandstoneStairs, 4), "S  ", "SS ", "SSS", 'S', smoothSandstone);
        GameRegistry.addRecipe(new ItemStack(smoothSandstoneSlab, 6), "SSS", 'S', smoothSandstone);
        // The input stack has damage value 0, so only that metadata variant of the red sandstone
        // block smelts into smooth red sandstone.
        GameRegistry.addSmelting(new ItemStack(BountifulContent.redSandstone, 1, 0), new ItemStack(smoothRedSandstone), 0.1F);
        GameRegistry.addSmelting(basalt, new ItemStack(Backport120Content.smoothBasalt), 0.1F);
        GameRegistry.addRecipe(new ItemStack(honeyBlock), "HH", "HH", 'H', honeyBottle);
        // One honey block and four of the same vanilla item make four honey bottles. This undoes
        // the 2x2 recipe above, which turns four bottles into one block.
        GameRegistry.addShapelessRecipe(new ItemStack(honeyBottle, 4), honeyBlock, Items.field_151069_bo, Items.field_151069_bo, Items.field_151069_bo, Items.field_151069_bo);
        GameRegistry.addShapelessRecipe(new ItemStack(Items.field_151102_aT, 3), honeyBottle);
        // Bee-related registration lives in BuzzyBees115. It runs between the honey and honeycomb
        // recipes.
        BuzzyBees115.register();
        GameRegistry.addRecipe(new ItemStack(honeycombBlock), "HH", "HH", 'H', honeycomb);
        // Nine bamboo from Backport120Content make one bamboo block. Either the normal or the
        // stripped block breaks down into 2 planks.
        GameRegistry.addRecipe(new ItemStack(bambooBlock), "BBB", "BBB", "BBB", 'B', Backport120Content.bamboo);
        GameRegistry.addShapelessRecipe(new ItemStack(bambooPlanks, 2), bambooBlock);
        GameRegistry.addShapelessRecipe(new ItemStack(bambooPlanks, 2), strippedBambooBlock);
        // Passes the chain and the stripped block, which the wood set needs for recipes beyond
        // plain planks.
        BAMBOO.addRecipes(Backport120Content.chain, strippedBambooBlock);
        // Two stacked bamboo slabs make one mosaic. bambooSlab comes from the BAMBOO set, so
        // BAMBOO.register() above must already have run.
        GameRegistry.addRecipe(new ItemStack(bambooMosaic), "S", "S", 'S', bambooSlab);
        GameRegistry.addRecipe(new ItemStack(bambooMosaicStairs, 4), "M  ", "MM ", "MMM", 'M', bambooMosaic);
        GameRegistry.addRecipe(new ItemStack(bambooMosaicSlab, 6), "MMM", 'M', bambooMosaic);
        // Nine ingots make one copper block, and the shapeless recipe below returns 9. The reverse
        // recipe takes only damage value 0, so other metadata variants of the family cannot be
        // broken back into ingots.
        GameRegistry.addRecipe(new ItemStack(copperBlocks), "CCC", "CCC", "CCC", 'C', Backport120Content.copperIngot);
        GameRegistry.addShapelessRecipe(new ItemStack(Backport120Content.copperIngot, 9), new ItemStack(copperBlocks, 1, 0));
        // Four base copper blocks make 4 cut copper, and two stacked cut copper make 1 chiseled.
        // Each input is pinned to damage value 0.
        GameRegistry.addRecipe(new ItemStack(cutCopper, 4), "CC", "CC", 'C', new ItemStack(copperBlocks, 1, 0));
        GameRegistry.addRecipe(new ItemStack(chiseledCopper), "C", "C", 'C', new ItemStack(cutCopper, 1, 0));
        // Five ingots in an X pattern make 4 grates.
        GameRegistry.addRecipe(new ItemStack(copperGrate, 4), "C C", " C ", "C C", 'C', Backport120Content.copperIngot);
        // Adds the same soul torch recipe twice, once with soulSoil and once with a vanilla block
        // in the bottom slot. Either soil gives 4 torches.
        for (Block soil : new Block[]{soulSoil, Blocks.field_150425_aM}) {
            // The top ingredient uses the wildcard damage value, so every metadata variant of that
            // item matches.
            GameRegistry.addRecipe(new ItemStack(soulTorch, 4), "C", "S", "O", 'C', new ItemStack(Items.field_151044_h, 1, OreDictionary.WILDCARD_VALUE), 'S', Items.field_151055_y, 'O', soil);
        }
        // A soul torch surrounded by eight iron nuggets makes one soul lantern.
        GameRegistry.addRecipe(new ItemStack(soulLantern), "NNN", "NTN", "NNN", 'N', Backport120Content.ironNugget, 'T', soulTorch);
    }

    /**
     * Public so the netherite chain can be registered on its own. Smelting debris gives scrap at
     * 2.0 experience. Four scrap plus four of one vanilla item make one ingot. Nine ingots make a
     * block, and the block breaks back into 9.
     */
    public static void registerNetheriteRecipes() {
        GameRegistry.addSmelting(ancientDebris, new ItemStack(netheriteScrap), 2.0F);
        GameRegistry.addShapelessRecipe(new ItemStack(netheriteIngot), netheriteScrap, netheriteScrap, netheriteScrap, netheriteScrap, Items.field_151043_k, Items.field_151043_k, Items.field_151043_k, Items.field_151043_k);
        GameRegistry.addRecipe(new ItemStack(netheriteBlock), "NNN", "NNN", "NNN", 'N', netheriteIngot);
        GameRegistry.addShapelessRecipe(new ItemStack(netheriteIngot, 9), netheriteBlock);
    }

    /**
     * Pickaxe-mined block factory with fixed material and sound. The end texture may be null, as
     * in most callers. Only the caller-supplied textures, strength and harvest level vary.
     */
    private static Block stone(String name, String side, String end, float hardness, float resistance, int level) {
        return new BlockBackport120EtFGapSimple(Material.field_151576_e, name, side, end, hardness, resistance, Block.field_149780_i, "pickaxe", level);
    }

    private static Block metal(String name, float hardness, float resistance, int level) {
        return new BlockBackport120EtFGapSimple(Material.field_151573_f, name, name, null, hardness, resistance, Block.field_149777_j, "pickaxe", level);
    }

    /**
     * Builds an unregistered item. It chains a dotted "backport_1_20." key, a texture path in the
     * "htgt6" domain and the given tab, so the key and texture always share the same name.
     */
    private static Item item(String name, CreativeTabs tab) {
        return new Item().func_77655_b("backport_1_20." + name).func_111206_d("htgt6:1_20_backport/" + name).func_77637_a(tab);
    }

    /**
     * Every registered name from these helpers gets the same "backport_1_20_" prefix. Direct
     * registerBlock calls in register() repeat it by hand to stay consistent.
     */
    private static void block(Block block, String name) {
        GameRegistry.registerBlock(block, "backport_1_20_" + name);
    }

    private static void item(Item item, String name) {
        GameRegistry.registerItem(item, "backport_1_20_" + name);
    }

    private static void copper(Block block, String name) {
        GameRegistry.registerBlock(block, ItemBlockBackport120CopperFamily.class, "backport_1_20_" + name);
    }

    /**
     * The slab item gets the half, the full block and false as constructor arguments. The full
     * block is registered with the technical item class under a "double_" name.
     */
    private static void slab(BlockBackport120Slab half, BlockBackport120Slab full, String name) {
        GameRegistry.registerBlock(half, ItemBlockBackport120Slab.class, "backport_1_20_" + name + "_slab", half, full, Boolean.FALSE);
        GameRegistry.registerBlock(full, ItemBlockBackport120Technical.class, "backport_1_20_double_" + name + "_slab");
    }

    public static void registerTargetRecipe116() {
        // A vanilla item fills the four edge slots around a vanilla block in the centre and makes
        // one target. The corners are left empty.
        GameRegistry.addRecipe(new ItemStack(target), " R ", "RHR", " R ", 'R', Items.field_151137_ax, 'H', Blocks.field_150407_cf);
    }

    private EtFVanillaGapContent120() {}
}
