/*
 * Builds the Bountiful Update blocks, items and one enchantment as static fields when the class
 * loads, then registers them and their recipes on the first call to register. Static fields are
 * created from top to bottom before the static block fills the per-wood arrays, so the static
 * block can read every earlier field. The two name arrays run in parallel: index i is wood
 * WOODS[i], named WOOD_NAMES[i] and made from planks metadata i + 1. Loading the class fails with
 * an error if enchantment id 8 is already taken.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.Bountiful;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Bountiful.BlockBarrier;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Bountiful.BlockBountifulBanner;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Bountiful.BlockBountifulFence;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Bountiful.BlockBountifulFenceGate;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Bountiful.BlockBountifulSponge;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Bountiful.BlockInvertedDaylightDetector;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Bountiful.TileEntityBountifulBanner;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.EnchantmentCombat;
import com.teltavel.htgt6.minecraft1202.Module.Items.Bountiful.ItemBlockBountifulSlab;
import com.teltavel.htgt6.minecraft1202.Module.Items.Bountiful.ItemBlockBountifulTechnical;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBackport120Door;

import cpw.mods.fml.common.registry.GameRegistry;

import java.util.List;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.BlockDoor;
import net.minecraft.block.BlockSlab;
import net.minecraft.block.BlockStairs;
import net.minecraft.block.BlockTrapDoor;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.enchantment.Enchantment;
import net.minecraft.enchantment.EnumEnchantmentType;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

/**
 * Bountiful Update (1.8) blocks, items and Depth Strider, built when the class loads and
 * registered once by BountifulUpdate.
 */
public final class BountifulContent {
    /** Wood types after oak, in vanilla planks metadata order 1-5. */
    public static final String[] WOODS = {"spruce", "birch", "jungle", "acacia", "big_oak"};
    /**
     * Used in registry, texture and translation names; it has the same order and length as WOODS,
     * which feeds the fence and gate constructors.
     */
    public static final String[] WOOD_NAMES = {"spruce", "birch", "jungle", "acacia", "dark_oak"};

    public static final Block sponge = new BlockBountifulSponge();
    /**
     * Zero hardness and resistance; simple also sets its field_149765_K to 0.8 because of its
     * material.
     */
    public static final Block slimeBlock = simple(Material.field_151571_B, "slime", 0.0F, 0.0F, 1, Block.field_149775_l);
    /** Metadata 0 red sandstone, 1 chiseled, 2 smooth. */
    public static final Block redSandstone = simple(Material.field_151576_e, "red_sandstone", 0.8F, 4.0F, 3, Block.field_149780_i);
    /**
     * The empty body makes an anonymous subclass, since BlockStairs' constructor is protected; the
     * stairs take their look from redSandstone metadata 0.
     */
    public static final Block redSandstoneStairs = new BlockStairs(redSandstone, 0) {}.func_149663_c("red_sandstone_stairs");
    /**
     * The half and the double come from one slab builder, and both drop and pick as the half slab
     * item.
     */
    public static final BlockSlab redSandstoneSlab = slab(false);
    public static final BlockSlab doubleRedSandstoneSlab = slab(true);
    /** Metadata 0 prismarine, 1 bricks, 2 dark. */
    public static final Block prismarine = simple(Material.field_151576_e, "prismarine", 1.5F, 10.0F, 3, Block.field_149780_i);
    /** Metadata 0 granite, 1 polished granite, 2 diorite, 3 polished diorite, 4 andesite, 5 polished andesite. */
    public static final Block stone = simple(Material.field_151576_e, "stone", 1.5F, 10.0F, 6, Block.field_149780_i);
    public static final Block coarseDirt = simple(Material.field_151578_c, "coarse_dirt", 0.5F, 2.5F, 1, Block.field_149767_g);
    /**
     * The three wood arrays are sized here and filled in the static block below.
     */
    public static final Block[] woodFences = new Block[WOODS.length];
    public static final Block[] woodFenceGates = new Block[WOODS.length];
    public static final Block[] woodDoors = new Block[WOODS.length];
    /** The items that place both halves of woodDoors; a door drops its own. */
    public static final Item[] woodDoorItems = new Item[WOODS.length];
    /**
     * An anonymous BlockTrapDoor subclass of iron material with hardness 5 and the vanilla iron
     * trapdoor texture.
     */
    public static final Block ironTrapdoor = new BlockTrapDoor(Material.field_151573_f) {
        /** Only redstone opens an iron trapdoor. */
        @Override
        public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hitX, float hitY, float hitZ) {
            return false;
        }
    }.func_149663_c("iron_trapdoor").func_149658_d("minecraft:iron_trapdoor").func_149711_c(5.0F).func_149672_a(Block.field_149777_j);
    /**
     * Standing and wall banners are two blocks of one class, told apart by the constructor flag.
     */
    public static final Block standingBanner = new BlockBountifulBanner(true);
    public static final Block wallBanner = new BlockBountifulBanner(false);
    public static final Block barrier = new BlockBarrier();
    public static final Block invertedDaylightDetector = new BlockInvertedDaylightDetector();

    /**
     * Plain items from item(), each with a texture under htgt6:bountiful/ and its own creative
     * tab.
     */
    public static final Item rabbitFoot = item("rabbit_foot", CreativeTabs.field_78038_k);
    public static final Item rabbitHide = item("rabbit_hide", CreativeTabs.field_78035_l);
    public static final Item prismarineShard = item("prismarine_shard", CreativeTabs.field_78035_l);

    /** Depth Strider takes vanilla's id 8 and conflicts with Frost Walker (id 9). */
    public static final Enchantment depthStrider = new EnchantmentCombat(requireEnchantmentId(8, "Depth Strider"), 2,
            EnumEnchantmentType.armor_feet, "waterWalker", 3, 10, 10, 15, false, 9);

    static {
        for (int i = 0; i < WOODS.length; i++) {
            woodFences[i] = new BlockBountifulFence(WOODS[i], WOOD_NAMES[i]);
            woodFenceGates[i] = new BlockBountifulFenceGate(WOODS[i], WOOD_NAMES[i]);
            // A final copy of the loop index for the anonymous door class to read.
            final int wood = i;
            woodDoors[i] = new BlockDoor(Material.field_151575_d) {
                /** Bit 8 marks the upper half, which drops nothing, so a door breaks into one door item. */
                @Override
                public Item func_149650_a(int meta, Random random, int fortune) {
                    return (meta & 8) != 0 ? null : woodDoorItems[wood];
                }

                // Pick-block on either half of the door gives the door item.
                @Override
                public Item func_149694_d(World world, int x, int y, int z) {
                    return woodDoorItems[wood];
                }
            }.func_149663_c("door_" + WOOD_NAMES[i])
                    .func_149658_d("minecraft:door_" + WOOD_NAMES[i]).func_149711_c(3.0F).func_149672_a(Block.field_149766_f);
            // The item is made after its door, in the same pass; the door's methods read
            // woodDoorItems only when they are called, and by then the entry is set.
            woodDoorItems[i] = new ItemBackport120Door(WOOD_NAMES[i] + "_door", (BlockDoor) woodDoors[i])
                    .func_77655_b("door_" + WOOD_NAMES[i]).func_111206_d("minecraft:door_" + WOOD_NAMES[i]);
        }
    }

    private static boolean registered;

    public static void register() {
        // Later calls return at once, so blocks and recipes are registered only once.
        if (registered) return;
        registered = true;
        GameRegistry.registerBlock(sponge, ItemBlockBountifulTechnical.class, "bountiful_sponge");
        GameRegistry.registerBlock(slimeBlock, "slime");
        GameRegistry.registerBlock(redSandstone, ItemBlockBountifulTechnical.class, "red_sandstone");
        GameRegistry.registerBlock(redSandstoneStairs, "red_sandstone_stairs");
        // The half slab gets its own slab item, while the double slab gets the technical item,
        // under the names stone_slab2 and double_stone_slab2.
        GameRegistry.registerBlock(redSandstoneSlab, ItemBlockBountifulSlab.class, "stone_slab2");
        GameRegistry.registerBlock(doubleRedSandstoneSlab, ItemBlockBountifulTechnical.class, "double_stone_slab2");
        GameRegistry.registerBlock(prismarine, ItemBlockBountifulTechnical.class, "prismarine");
        GameRegistry.registerBlock(stone, ItemBlockBountifulTechnical.class, "bountiful_stone");
        GameRegistry.registerBlock(coarseDirt, "coarse_dirt");
        for (int i = 0; i < WOODS.length; i++) {
            GameRegistry.registerBlock(woodFences[i], WOOD_NAMES[i] + "_fence");
            GameRegistry.registerBlock(woodFenceGates[i], WOOD_NAMES[i] + "_fence_gate");
            // Each door's block and item are registered under separate names, the item with a
            // _door_item suffix.
            GameRegistry.registerBlock(woodDoors[i], WOOD_NAMES[i] + "_door");
            GameRegistry.registerItem(woodDoorItems[i], WOOD_NAMES[i] + "_door_item");
        }
        GameRegistry.registerBlock(ironTrapdoor, "iron_trapdoor");
        GameRegistry.registerBlock(standingBanner, ItemBlockBountifulTechnical.class, "standing_banner");
        GameRegistry.registerBlock(wallBanner, ItemBlockBountifulTechnical.class, "wall_banner");
        GameRegistry.registerBlock(barrier, "barrier");
        GameRegistry.registerBlock(invertedDaylightDetector, "daylight_detector_inverted");
        // The banner tile entity is registered under its own string id, which saved tile data
        // refers to.
        GameRegistry.registerTileEntity(TileEntityBountifulBanner.class, "htgt6:BountifulBanner");
        GameRegistry.registerItem(rabbitFoot, "rabbit_foot");
        GameRegistry.registerItem(rabbitHide, "rabbit_hide");
        GameRegistry.registerItem(prismarineShard, "prismarine_shard");
        registerRecipes();
    }

    private static void registerRecipes() {
        // Red sand is the sand block with metadata 1.
        ItemStack redSand = new ItemStack(Blocks.field_150354_m, 1, 1);
        GameRegistry.addRecipe(new ItemStack(redSandstone), "SS", "SS", 'S', redSand);
        // Four plain red sandstone make four smooth (metadata 2), and two red sandstone slabs
        // stacked make one chiseled (metadata 1).
        GameRegistry.addRecipe(new ItemStack(redSandstone, 4, 2), "SS", "SS", 'S', new ItemStack(redSandstone, 1, 0));
        GameRegistry.addRecipe(new ItemStack(redSandstoneSlab, 6), "SSS", 'S', new ItemStack(redSandstone, 1, 0));
        GameRegistry.addRecipe(new ItemStack(redSandstone, 1, 1), "S", "S", 'S', new ItemStack(redSandstoneSlab));
        GameRegistry.addRecipe(new ItemStack(redSandstoneStairs, 4), "S  ", "SS ", "SSS", 'S', new ItemStack(redSandstone, 1, 0));
        GameRegistry.addRecipe(new ItemStack(slimeBlock), "SSS", "SSS", "SSS", 'S', Items.field_151123_aH);
        // The slime block and nine of its ingredient item convert into each other.
        GameRegistry.addShapelessRecipe(new ItemStack(Items.field_151123_aH, 9), slimeBlock);
        GameRegistry.addRecipe(new ItemStack(coarseDirt, 4), "DG", "GD", 'D', Blocks.field_150346_d, 'G', Blocks.field_150351_n);
        GameRegistry.addRecipe(new ItemStack(prismarine, 1, 0), "SS", "SS", 'S', prismarineShard);
        GameRegistry.addRecipe(new ItemStack(prismarine, 1, 1), "SSS", "SSS", "SSS", 'S', prismarineShard);
        GameRegistry.addShapelessRecipe(new ItemStack(stone, 1, 0), new ItemStack(stone, 1, 2), Items.field_151128_bU);
        GameRegistry.addRecipe(new ItemStack(stone, 2, 2), "CQ", "QC", 'C', Blocks.field_150347_e, 'Q', Items.field_151128_bU);
        GameRegistry.addShapelessRecipe(new ItemStack(stone, 2, 4), new ItemStack(stone, 1, 2), Blocks.field_150347_e);
        // meta takes the values 0, 2 and 4, and each raw stone turns into its polished form: four
        // diorite (2) make four polished diorite (3).
        for (int meta = 0; meta < 6; meta += 2) {
            GameRegistry.addRecipe(new ItemStack(stone, 4, meta + 1), "SS", "SS", 'S', new ItemStack(stone, 1, meta));
        }
        for (int i = 0; i < WOODS.length; i++) {
            // Planks metadata is the wood index plus one: spruce at index 0 uses planks 1, and
            // dark oak at index 4 uses planks 5.
            ItemStack planks = new ItemStack(Blocks.field_150344_f, 1, i + 1);
            GameRegistry.addRecipe(new ItemStack(woodFences[i], 3), "PSP", "PSP", 'P', planks, 'S', Items.field_151055_y);
            GameRegistry.addRecipe(new ItemStack(woodFenceGates[i]), "SPS", "SPS", 'P', planks, 'S', Items.field_151055_y);
            // Six planks make three doors of the matching wood.
            GameRegistry.addRecipe(new ItemStack(woodDoorItems[i], 3), "PP", "PP", "PP", 'P', planks);
        }
        GameRegistry.addRecipe(new ItemStack(ironTrapdoor), "II", "II", 'I', Items.field_151042_j);
        GameRegistry.addShapelessRecipe(new ItemStack(Items.field_151116_aA), rabbitHide, rabbitHide, rabbitHide, rabbitHide);
        // The inverted and the plain daylight detector convert into each other one for one.
        GameRegistry.addShapelessRecipe(new ItemStack(invertedDaylightDetector), Blocks.field_150453_bW);
        GameRegistry.addShapelessRecipe(new ItemStack(Blocks.field_150453_bW), invertedDaylightDetector);
        // Smelting sponge metadata 1 gives metadata 0 and 0.15 experience.
        GameRegistry.addSmelting(new ItemStack(sponge, 1, 1), new ItemStack(sponge, 1, 0), 0.15F);
    }

    /**
     * Builds a block with the given number of metadata variants, textured from htgt6:bountiful/
     * plus its name and placed in a fixed creative tab.
     */
    private static Block simple(Material material, String name, float hardness, float resistance, final int variants, Block.SoundType sound) {
        Block block = new Block(material) {
            @Override
            public int func_149692_a(int meta) {
                // Metadata outside 0 to variants - 1 drops as 0: with 3 variants, metadata 5 drops
                // metadata 0.
                return meta < variants ? meta : 0;
            }

            @Override
            public void func_149666_a(Item item, CreativeTabs tab, List list) {
                // The creative list shows one stack per variant.
                for (int meta = 0; meta < variants; meta++) list.add(new ItemStack(item, 1, meta));
            }
        };
        block.func_149663_c(name).func_149658_d("htgt6:bountiful/" + name).func_149711_c(hardness)
                .func_149752_b(resistance).func_149672_a(sound).func_149647_a(CreativeTabs.field_78030_b);
        // Of the blocks built here, only the slime block uses this material, so it alone gets
        // field_149765_K 0.8.
        if (material == Material.field_151571_B) block.field_149765_K = 0.8F;
        return block;
    }

    private static BlockSlab slab(boolean full) {
        BlockSlab slab = new BlockSlab(full, Material.field_151576_e) {
            @Override
            public String func_150002_b(int meta) {
                // One name for every metadata, since the slab has a single variant.
                return "tile.stone_slab2.red_sandstone";
            }

            @Override
            public Item func_149650_a(int meta, Random random, int fortune) {
                // The half and the double slab both drop the half slab item.
                return Item.func_150898_a(redSandstoneSlab);
            }

            @Override
            protected ItemStack func_149644_j(int meta) {
                // Silk-touch stacks give two halves for a double slab and one for a half slab;
                // field_150004_a is the double flag passed to the constructor.
                return new ItemStack(redSandstoneSlab, field_150004_a ? 2 : 1, 0);
            }

            @Override
            public Item func_149694_d(World world, int x, int y, int z) {
                // Pick-block on either slab gives the half slab item.
                return Item.func_150898_a(redSandstoneSlab);
            }
        };
        slab.func_149663_c("stone_slab2").func_149658_d("htgt6:bountiful/red_sandstone").func_149711_c(2.0F)
                .func_149752_b(10.0F).func_149672_a(Block.field_149780_i);
        // Only the half slab appears in a creative tab.
        if (!full) slab.func_149647_a(CreativeTabs.field_78030_b);
        return slab;
    }

    private static Item item(String name, CreativeTabs tab) {
        return new Item().func_77655_b(name).func_111206_d("htgt6:bountiful/" + name).func_77637_a(tab);
    }

    private static int requireEnchantmentId(int id, String name) {
        // Id 8 must still be empty when this class loads; otherwise the message names the class
        // already there, and class loading fails.
        if (Enchantment.field_77331_b[id] != null) {
            throw new IllegalStateException("Enchantment id " + id + " for " + name + " is already taken by "
                    + Enchantment.field_77331_b[id].getClass().getName());
        }
        return id;
    }

    private BountifulContent() {}
}
