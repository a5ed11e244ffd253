/*
 * Gives two powder-ore materials, picked by numeric material ID, their own processing. Each of
 * their ore items is crushed straight into one dust of the same material in the industrial
 * crusher. Each related dust is dissolved with three KOH dust and 1000 mB water in the heat mixer
 * into 1000 mB of a solution fluid. register() collects ore stacks from the ore dictionary and
 * from oreStack() and feeds them to registerCrusherInput(), which uses the shared crusherInputs
 * key set to avoid repeats. smallOreDrop() swaps a small-ore drop for the full ore block, and
 * missing items, fluids or failed recipe additions throw IllegalStateException instead of being
 * skipped.
 */
package com.teltavel.htgt6.common.handler.recipes;

import com.teltavel.htgt6.common.handler.recipe.RM.IndustrialCrusherRecipeHandler;

import gregapi.block.prefixblock.PrefixBlock;
import gregapi.code.ItemStackContainer;
import gregapi.data.CS;
import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.data.RM;
import gregapi.data.TD;
import gregapi.oredict.OreDictItemData;
import gregapi.oredict.OreDictMaterial;
import gregapi.oredict.OreDictPrefix;
import gregapi.recipes.Recipe;
import gregapi.util.OM;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.oredict.OreDictionary;

public final class PlatinumPowderOreProcessing {
    /**
     * Keys of inputs that already have a crusher recipe; only touched inside the synchronized
     * registerCrusherInput(), so each distinct input gets at most one recipe.
     */
    private static final Set<String> crusherInputs = new HashSet<>();

    private PlatinumPowderOreProcessing() {}

    /**
     * A null material returns false, as does any material whose mID is not one of the two listed.
     */
    public static boolean isPowderOre(OreDictMaterial m) {
        return m != null && (m.mID == 16044 || m.mID == 16053); // material IDs of the two PGM powder ores
    }

    /**
     * Returns false for a null stack, for missing or invalid prefix/material data, for any other
     * material and for prefixes without the ORE flag. Returns true both when a recipe is newly
     * added and when the input was already registered.
     */
    public static synchronized boolean registerCrusherInput(ItemStack stack) {
        OreDictItemData data = stack == null ? null : OM.anydata(stack);
        if (data == null || !data.hasValidPrefixMaterialData() || !isPowderOre(data.mMaterial.mMaterial) ||
                !data.mPrefix.contains(TD.Prefix.ORE)) return false;
        ItemStack input = stack.func_77946_l();
        input.field_77994_a = 1;
        // The key comes from the prepared input, so a second call with an equivalent item builds
        // the same key and returns true before any recipe is added.
        String key = input.func_77955_b(new NBTTagCompound()).toString();
        if (crusherInputs.contains(key)) return true;
        OreDictMaterial pure = data.mMaterial.mMaterial;
        ItemStack output = OP.dust.mat(pure, 1);
        if (output == null) throw new IllegalStateException("Missing clean PGM dust " + pure);
        // A null result from the crusher handler counts as failure. The key is stored only after
        // success, so an input that threw is not marked as done and is tried again on a later
        // call.
        if (IndustrialCrusherRecipeHandler.addRecipe(
                new ItemStack[]{input}, null, new ItemStack[]{output}, null, 400, 1920, 4)
                == null) throw new IllegalStateException("Missing EV PGM ore crushing recipe");
        crusherInputs.add(key);
        return true;
    }

    /**
     * Set only after every step of register() has finished, so an exception part-way leaves it
     * false and the next call repeats the whole pass.
     */
    private static boolean registered;

    public static synchronized void register() {
        if (registered) return;
        for (int id : new int[]{16044, 16053}) {
            OreDictMaterial m = OreDictMaterial.MATERIAL_ARRAY[id];
            if (m == null) throw new IllegalStateException("Missing PGM ore material " + id);
            // Every prefix carrying the ORE flag is tried, and ore-dictionary entries are looked
            // up by prefix name plus material name, e.g. the ore prefix name followed by the
            // material name.
            for (OreDictPrefix p : OreDictPrefix.VALUES) if (p != null && p.contains(TD.Prefix.ORE))
                for (ItemStack s : OreDictionary.getOres(p.mNameInternal + m.mNameInternal)) registerCrusherInput(s);
            // The block stack from oreStack() is registered as well, in case the dictionary lacks
            // it; if it was already found above, the key set just turns this into an early return.
            ItemStack ore = oreStack(m);
            if (ore == null) throw new IllegalStateException("Missing PGM ore item " + m);
            registerCrusherInput(ore);
            // Two dust inputs per material: its own dust and Pd dust for 16044 or Pt dust for
            // 16053. Both give the same solution fluid, chosen by the same ID test.
            for (ItemStack lead : new ItemStack[]{OP.dust.mat(m, 1), OP.dust.mat(id == 16044 ? MT.Pd : MT.Pt, 1)}) {
                ItemStack alkaline = OP.dust.mat(MT.KOH, 3);
                Fluid water = FluidRegistry.getFluid("water");
                Fluid colloid = FluidRegistry.getFluid(id == 16044 ? "palladium_sollution" : "platiunum_sollution");
                if (lead==null || alkaline==null || water==null || colloid==null)
                    throw new IllegalStateException("Missing alkaline PGM dissolution ingredient");
                Recipe recipe = new Recipe(false, true, true, new ItemStack[]{lead, alkaline}, new ItemStack[0], null, new long[0], new FluidStack[]{new FluidStack(water,1000)}, new FluidStack[]{new FluidStack(colloid,1000)}, 400L, 1920L, 0L);
                RM.HeatMixer.addRecipe(recipe, false, false, false);
            }
        }
        registered = true;
    }

    /**
     * Looks in three places: the CS.BlocksGT.ore block, then the block mapped from the
     * Blocks.field_150348_b key in stoneToNormalOres, then any value in that map. The first one
     * that yields an item is used, with the material ID as metadata. Returns null for other
     * materials or when none matches.
     */
    public static ItemStack oreStack(OreDictMaterial material) {
        if (!isPowderOre(material)) return null;
        ItemStack stack = blockStack(CS.BlocksGT.ore, material.mID);
        if (stack != null) return stack;
        Object stoneOre = CS.BlocksGT.stoneToNormalOres.get(new ItemStackContainer(Blocks.field_150348_b, 1, 0));
        stack = blockStack(stoneOre, material.mID);
        if (stack != null) return stack;
        for (Object block : CS.BlocksGT.stoneToNormalOres.values()) {
            stack = blockStack(block, material.mID);
            if (stack != null) return stack;
        }
        return null;
    }
    /**
     * Null or non-Block objects and blocks without an item give null, which lets oreStack() move
     * on to its next place.
     */
    private static ItemStack blockStack(Object block, int materialId) {
        if (!(block instanceof Block)) return null;
        Item item = Item.func_150898_a((Block)block);
        return item == null ? null : new ItemStack(item,1,materialId);
    }

    public static ArrayList<ItemStack> smallOreDrop(PrefixBlock block, short meta) {
        return smallOreDrop(block.getMetaMaterial(meta));
    }
    /**
     * Returns null for non-powder materials so callers can fall back to their normal drop; for the
     * two powder ores the list holds one full ore stack.
     */
    public static ArrayList<ItemStack> smallOreDrop(OreDictMaterial material) {
        if (!isPowderOre(material)) return null;
        ItemStack ore = oreStack(material);
        if (ore == null) throw new IllegalStateException("Missing PGM ore drop " + material);
        ArrayList<ItemStack> result = new ArrayList<>();
        result.add(ore);
        return result;
    }
}
