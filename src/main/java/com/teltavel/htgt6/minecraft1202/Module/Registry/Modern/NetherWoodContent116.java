/*
 * Builds two nether wood families, crimson and warped, each with stem and hyphae blocks plus a set
 * of planks-based building blocks from Backport120WoodFamily, and registers them once. For each
 * family, registration adds blocks, recipes, ore dictionary entries, sounds and non-fuel marks. It
 * then moves every crafting recipe appended during the call to the front of the crafting list.
 * fuelTime and signFamily let other code ask about burn time and which family a sign block belongs
 * to.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Simple;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Wood;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.BuildingSounds116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.NetherWoodMaterial116;

import cpw.mods.fml.common.registry.GameRegistry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraftforge.oredict.OreDictionary;

public final class NetherWoodContent116 {

    /**
     * The families are built during static initialization, so their blocks exist before register()
     * runs. FAMILIES has to stay below the two fields, or it would hold nulls.
     */
    public static final Family CRIMSON = new Family("crimson");
    public static final Family WARPED = new Family("warped");
    public static final Family[] FAMILIES = {CRIMSON, WARPED};

    private static boolean registered;

    public static void register() {
        if (registered) {
            return;
        }

        List recipes = CraftingManager.func_77594_a().func_77592_b();
        // The size is taken before anything is added and marks where this call's recipes start.
        // Anything the wood family's own register and addRecipes append also falls in that range.
        int firstRecipe = recipes.size();

        for (Family family : FAMILIES) {
            GameRegistry.registerBlock(family.stem, "backport_1_20_" + family.name + "_stem");
            GameRegistry.registerBlock(family.hyphae, "backport_1_20_" + family.name + "_hyphae");
            GameRegistry.registerBlock(family.strippedStem, "backport_1_20_stripped_" + family.name + "_stem");
            GameRegistry.registerBlock(family.strippedHyphae, "backport_1_20_stripped_" + family.name + "_hyphae");
            family.wood.register();
            family.wood.addRecipes(Backport120Content.chain,
                    family.strippedStem, family.stem, family.hyphae, family.strippedStem, family.strippedHyphae);

            // Four stems in a 2x2 grid give three hyphae; the stripped recipe below follows the
            // same pattern.
            GameRegistry.addRecipe(new ItemStack(family.hyphae, 3), "SS", "SS", 'S', family.stem);
            GameRegistry.addRecipe(new ItemStack(family.strippedHyphae, 3), "SS", "SS", 'S', family.strippedStem);
            GameRegistry.addRecipe(new ItemStack(Items.field_151055_y, 4), "P", "P", 'P', family.wood.planks);

            OreDictionary.registerOre("plankWood", family.wood.planks);
            for (Block log : new Block[]{family.stem, family.hyphae, family.strippedStem, family.strippedHyphae}) {
                // Damage 32767 is the ore dictionary wildcard, so every metadata of these four
                // blocks counts as logWood, the name the soul campfire recipe asks for.
                OreDictionary.registerOre("logWood", new ItemStack(log, 1, 32767));
            }

            for (Block block : family.blocks()) {
                block.func_149672_a(BuildingSounds116.NETHER_WOOD);
                NetherWoodMaterial116.markNonFuel(Item.func_150898_a(block));
            }
            // These three are items held by the wood family rather than blocks listed by blocks(),
            // so they are marked separately.
            NetherWoodMaterial116.markNonFuel(family.wood.door);
            NetherWoodMaterial116.markNonFuel(family.wood.sign);
            NetherWoodMaterial116.markNonFuel(family.wood.hangingSign);
        }

        // Move the recipes added above to the front of the crafting list so they are matched first.
        List ownRecipes = new ArrayList(recipes.subList(firstRecipe, recipes.size()));
        // subList is a view, so the copy must be taken before clear(). For example, with 300
        // recipes before and 40 added, entries 300 to 339 are copied, removed, and reinserted at
        // positions 0 to 39 in the same order.
        recipes.subList(firstRecipe, recipes.size()).clear();
        recipes.addAll(0, ownRecipes);

        registered = true;
    }

    /**
     * Delegates to NetherWoodMaterial116, passing the vanilla burn time and the stack along
     * unchanged.
     */
    public static int fuelTime(int vanilla, ItemStack stack) {
        return NetherWoodMaterial116.fuelTime(vanilla, stack);
    }

    /**
     * Returns the first family whose four sign blocks include block, or null for any other block.
     */
    public static Family signFamily(Block block) {
        for (Family family : FAMILIES) {
            if (family.sign(block)) {
                return family;
            }
        }
        return null;
    }

    public static final class Family {

        public final String name;
        public final Block stem;
        public final Block hyphae;
        public final Block strippedStem;
        public final Block strippedHyphae;
        public final Backport120WoodFamily wood;

        private Family(String name) {
            this.name = name;
            stem = new BlockBackport120Wood(name + "_stem", name + "_stem", false);
            hyphae = new BlockBackport120Wood(name + "_hyphae", name + "_stem", true);
            strippedStem = new BlockBackport120Wood("stripped_" + name + "_stem", "stripped_" + name + "_stem", false);
            strippedHyphae = new BlockBackport120Wood("stripped_" + name + "_hyphae", "stripped_" + name + "_stem", true);
            wood = new Backport120WoodFamily(name,
                    new BlockBackport120Simple(NetherWoodMaterial116.MATERIAL, name + "_planks", 2f, 3f,
                            BuildingSounds116.NETHER_WOOD, "axe", 0),
                    name + "_planks", name + "_planks");
        }

        /**
         * Returns a new array of 18 blocks on each call: the four log blocks followed by fourteen
         * from the wood family.
         */
        public Block[] blocks() {
            return new Block[]{stem, hyphae, strippedStem, strippedHyphae, wood.planks, wood.stairs, wood.slab,
                    wood.doubleSlab, wood.fence, wood.fenceGate, wood.doorBlock, wood.trapdoor, wood.button,
                    wood.pressurePlate, wood.standingSign, wood.wallSign, wood.hangingSignBlock,
                    wood.wallHangingSignBlock};
        }

        public boolean sign(Block block) {
            return block == wood.standingSign || block == wood.wallSign
                    || block == wood.hangingSignBlock || block == wood.wallHangingSignBlock;
        }
    }

    private NetherWoodContent116() {
    }
}
