/*
 * Creates the Village & Pillage workstations, campfire, barrel, sixteen coloured beds and the
 * crossbow as static fields when the class loads. register() then registers them, their tile
 * entities and their recipes, once. Most workstations are a single BlockVillagePoi120 class told
 * apart by a kind string through the poi() helper. Beds sit in a colour-keyed map whose order
 * follows BED_COLORS, and the bed recipe loop relies on that order for wool metadata. The blast
 * furnace and scaffolding recipes live in registerModernIngredientRecipes instead. That method has
 * no guard of its own and must be called after the modern content's fields exist.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage;

import java.util.LinkedHashMap;
import java.util.Map;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.VillageAndPillage.BlockCampfire149;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.VillageAndPillage.BlockColoredBed120;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.VillageAndPillage.BlockVillageBarrel120;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.VillageAndPillage.BlockVillagePoi120;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.VillageAndPillage.TileEntityCampfire149;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.VillageAndPillage.TileEntityColoredBed120;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.VillageAndPillage.TileEntityVillageBarrel120;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.VillageAndPillage.TileEntityVillageComposter120;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.VillageAndPillage.TileEntityVillageFurnace120;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.VillageAndPillage.TileEntityVillageLectern120;
import com.teltavel.htgt6.minecraft1202.Module.Items.VillageAndPillage.ItemBlockCampfire149;
import com.teltavel.htgt6.minecraft1202.Module.Items.VillageAndPillage.ItemBlockColoredBed120;
import com.teltavel.htgt6.minecraft1202.Module.Items.VillageAndPillage.ItemCrossbow;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.EtFVanillaGapContent120;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/** Blocks, tiles and items of the Village & Pillage update (1.14). */
public final class VillagePillageContent {
    /** Wool metadata order, the same sixteen colours as the terracotta. */
    public static final String[] BED_COLORS = Backport120Content.TERRACOTTA_COLORS;

    /**
     * The campfire and barrel have their own block classes; every other workstation below comes
     * from poi().
     */
    public static final Block campfire = new BlockCampfire149();
    /**
     * The poi() arguments after the kind are the material, hardness, sound and a tool name. Wooden
     * stations pass "axe", stone and metal ones "pickaxe".
     */
    public static final Block composter = poi("composter", Material.field_151575_d, 0.6F, Block.field_149766_f, "axe");
    public static final Block stonecutter = poi("stonecutter", Material.field_151576_e, 3.5F, Block.field_149780_i, "pickaxe");
    public static final Block grindstone = poi("grindstone", Material.field_151576_e, 2.0F, Block.field_149780_i, "pickaxe");
    public static final Block loom = poi("loom", Material.field_151575_d, 2.5F, Block.field_149766_f, "axe");
    public static final Block smithingTable = poi("smithing_table", Material.field_151575_d, 2.5F, Block.field_149766_f, "axe");
    public static final Block cartographyTable = poi("cartography_table", Material.field_151575_d, 2.5F, Block.field_149766_f, "axe");
    public static final Block fletchingTable = poi("fletching_table", Material.field_151575_d, 2.5F, Block.field_149766_f, "axe");
    public static final Block lectern = poi("lectern", Material.field_151575_d, 2.5F, Block.field_149766_f, "axe");
    public static final Block blastFurnace = poi("blast_furnace", Material.field_151576_e, 3.5F, Block.field_149780_i, "pickaxe");
    public static final Block smoker = poi("smoker", Material.field_151576_e, 3.5F, Block.field_149780_i, "pickaxe");
    public static final Block bell = poi("bell", Material.field_151573_f, 5.0F, Block.field_149777_j, "pickaxe");
    public static final Block lantern = poi("lantern", Material.field_151573_f, 3.5F, Block.field_149777_j, "pickaxe").func_149715_a(1.0F);
    /**
     * The only station with zero hardness and a null tool name. Its recipe is in
     * registerModernIngredientRecipes because it needs the modern content's bamboo.
     */
    public static final Block scaffolding = poi("scaffolding", Material.field_151575_d, 0.0F, Block.field_149766_f, null);
    public static final Block barrel = new BlockVillageBarrel120();
    public static final Item crossbow = new ItemCrossbow();
    /**
     * Keyed by colour name, with the value being that colour's bed block. Private, so other code
     * reaches beds only through coloredBed().
     */
    private static final Map<String, Block> BEDS = new LinkedHashMap<>();

    static {
        // One bed per colour in BED_COLORS order. A repeated colour name would keep only the last
        // bed under that key.
        for (String color : BED_COLORS) BEDS.put(color, new BlockColoredBed120(color));
    }

    private static boolean registered;

    /** The bed of that colour, or the red bed for an unknown colour. */
    public static Block coloredBed(String color) {
        // An unknown or null colour finds nothing in the map and falls back to "red". If "red"
        // were absent as well, the result would be null.
        Block bed = BEDS.get(color);
        return bed != null ? bed : BEDS.get("red");
    }

    /** The campfire renders through the same JSON model renderer as the 1.20 content. */
    public static int getJsonRenderId() { return Backport120Content.getJsonRenderId(); }

    public static synchronized void register() {
        if (registered) return;
        // The flag is set first, so a call that throws part-way is not repeated by later calls.
        registered = true;
        // The campfire gets its own item block class and a name outside the register() helper.
        GameRegistry.registerBlock(campfire, ItemBlockCampfire149.class, "village_pillage_campfire");
        register(composter, "composter");
        register(stonecutter, "stonecutter");
        register(grindstone, "grindstone");
        register(loom, "loom");
        register(smithingTable, "smithing_table");
        register(cartographyTable, "cartography_table");
        register(fletchingTable, "fletching_table");
        register(lectern, "lectern");
        register(blastFurnace, "blast_furnace");
        register(smoker, "smoker");
        register(bell, "bell");
        register(lantern, "lantern");
        register(scaffolding, "scaffolding");
        register(barrel, "barrel");
        // Names follow the colour key, for example "village_pillage_red_bed", and every bed shares
        // the ItemBlockColoredBed120 item class.
        for (Map.Entry<String, Block> bed : BEDS.entrySet())
            GameRegistry.registerBlock(bed.getValue(), ItemBlockColoredBed120.class, "village_pillage_" + bed.getKey() + "_bed");
        GameRegistry.registerItem(crossbow, "village_pillage_crossbow");
        // These two classes register their own content, here in the middle of this sequence.
        LeatherHorseArmor151.register();
        BannerPatterns145.register();
        // Each tile entity class gets an "htgt6:" prefixed id. A block that creates these tiles
        // relies on the class being registered here.
        GameRegistry.registerTileEntity(TileEntityCampfire149.class, "htgt6:village_pillage_campfire");
        GameRegistry.registerTileEntity(TileEntityVillageComposter120.class, "htgt6:village_pillage_composter");
        GameRegistry.registerTileEntity(TileEntityVillageLectern120.class, "htgt6:village_pillage_lectern");
        GameRegistry.registerTileEntity(TileEntityVillageBarrel120.class, "htgt6:village_pillage_barrel");
        GameRegistry.registerTileEntity(TileEntityVillageFurnace120.class, "htgt6:village_pillage_furnace");
        GameRegistry.registerTileEntity(TileEntityColoredBed120.class, "htgt6:village_pillage_colored_bed");

        // Where a stack with metadata 0 is given instead of a bare block, only that variant of the
        // block matches the ingredient.
        GameRegistry.addRecipe(new ItemStack(composter), "S S", "S S", "SSS", 'S', new ItemStack(Blocks.field_150376_bx, 1, 0));
        GameRegistry.addRecipe(new ItemStack(stonecutter), " I ", "SSS", 'I', Items.field_151042_j, 'S', Blocks.field_150348_b);
        GameRegistry.addRecipe(new ItemStack(grindstone), "STS", "P P", 'S', Items.field_151055_y, 'T', new ItemStack(Blocks.field_150333_U, 1, 0), 'P', Blocks.field_150344_f);
        GameRegistry.addRecipe(new ItemStack(loom), "SS", "PP", 'S', Items.field_151007_F, 'P', Blocks.field_150344_f);
        GameRegistry.addRecipe(new ItemStack(smithingTable), "II", "PP", "PP", 'I', Items.field_151042_j, 'P', Blocks.field_150344_f);
        GameRegistry.addRecipe(new ItemStack(cartographyTable), "AA", "PP", "PP", 'A', Items.field_151121_aF, 'P', Blocks.field_150344_f);
        GameRegistry.addRecipe(new ItemStack(fletchingTable), "FF", "PP", "PP", 'F', Items.field_151145_ak, 'P', Blocks.field_150344_f);
        GameRegistry.addRecipe(new ItemStack(lectern), "SSS", " B ", " S ", 'S', new ItemStack(Blocks.field_150376_bx, 1, 0), 'B', Blocks.field_150342_X);
        GameRegistry.addRecipe(new ItemStack(smoker), " L ", "LFL", " L ", 'L', Blocks.field_150364_r, 'F', Blocks.field_150460_al);
        GameRegistry.addRecipe(new ItemStack(lantern), "NNN", "NTN", "NNN", 'N', Backport120Content.ironNugget, 'T', Blocks.field_150478_aa);
        GameRegistry.addRecipe(new ItemStack(barrel), "PSP", "P P", "PSP", 'P', Blocks.field_150344_f, 'S', new ItemStack(Blocks.field_150376_bx, 1, 0));
        // All the stations and the campfire yield one each; only the bed loop below depends on
        // metadata order.
        GameRegistry.addRecipe(new ItemStack(campfire), " S ", "SCS", "LLL", 'S', Items.field_151055_y, 'C', Items.field_151044_h, 'L', Blocks.field_150364_r);
        GameRegistry.addRecipe(new ItemStack(crossbow), "SIS", "TRT", " S ", 'S', Items.field_151055_y, 'I', Items.field_151042_j, 'T', Items.field_151007_F, 'R', Blocks.field_150479_bC);
        // Wool metadata i pairs with BED_COLORS[i]. For i = 0, wool of meta 0 crafts the bed of
        // the first colour, so reordering BED_COLORS would swap which wool makes which bed.
        for (int i = 0; i < BED_COLORS.length; i++)
            GameRegistry.addRecipe(new ItemStack(coloredBed(BED_COLORS[i])), "WWW", "PPP", 'W', new ItemStack(Blocks.field_150325_L, 1, i), 'P', Blocks.field_150344_f);
    }

    /** Recipes whose ingredients come from the modern content (registered after it). */
    public static void registerModernIngredientRecipes() {
        GameRegistry.addRecipe(new ItemStack(blastFurnace), "III", "IFI", "SSS",
                'I', Items.field_151042_j, 'F', Blocks.field_150460_al, 'S', EtFVanillaGapContent120.smoothStone);
        // Six bamboo and one S ingredient give six scaffolding.
        GameRegistry.addRecipe(new ItemStack(scaffolding, 6), "BSB", "B B", "B B",
                'B', Backport120Content.bamboo, 'S', Items.field_151007_F);
    }

    /**
     * The one factory for the shared workstation block class, so a kind string alone sets which
     * station a block is.
     */
    private static Block poi(String kind, Material material, float hardness, Block.SoundType sound, String tool) {
        return new BlockVillagePoi120(kind, material, hardness, sound, tool);
    }

    /**
     * Prefixes "village_pillage_", so "loom" is registered as "village_pillage_loom".
     */
    private static void register(Block block, String name) {
        GameRegistry.registerBlock(block, "village_pillage_" + name);
    }

    private VillagePillageContent() {
    }
}
