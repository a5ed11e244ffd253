/*
 * Makes damageable, non-electric armor meltable in the Tinkers' Construct smeltery and sets
 * cooling times for steel casts. register adds melting entries for up to five armor sets, keyed on
 * damage-0 stacks, and recalculates steel cool times on table and basin casts. lookup and yield
 * are the per-item side: lookup maps a damaged piece to its damage-0 key, and yield scales the
 * registered fluid by the durability left.
 */
package com.teltavel.htgt6.common.handler.recipes;

import cpw.mods.fml.common.registry.GameRegistry;

import gregapi.data.MT;

import ic2.api.item.IElectricItem;

import java.util.List;

import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidContainerRegistry;
import net.minecraftforge.fluids.FluidStack;

import tconstruct.library.TConstructRegistry;
import tconstruct.library.crafting.CastingRecipe;
import tconstruct.library.crafting.Smeltery;
import tconstruct.smeltery.TinkerSmeltery;

public final class TConstructArmorRecycling {
    private TConstructArmorRecycling() {
    }

    /**
     * Armor counts only if it is damageable and not an IC2 electric item, so charge-based armor is
     * excluded here.
     */
    private static boolean physicalArmor(ItemStack stack) {
        return stack != null
                && stack.func_77973_b() instanceof ItemArmor
                && !(stack.func_77973_b() instanceof IElectricItem)
                && stack.func_77958_k() > 0;
    }

    public static ItemStack lookup(ItemStack stack) {
        // Undamaged or non-armor stacks are returned as the same object, not copied.
        if (!physicalArmor(stack) || stack.func_77960_j() == 0) return stack;
        ItemStack intact = stack.func_77946_l();
        // Damage 0 matches the plain new ItemStack(item) entries registered in armor().
        intact.func_77964_b(0);
        return intact;
    }

    /**
     * Null base or non-armor stacks return base itself; otherwise a copy is changed, so base stays
     * intact.
     */
    public static FluidStack yield(FluidStack base, ItemStack stack) {
        if (base == null || !physicalArmor(stack)) return base;
        int max = stack.func_77958_k();
        // Damage is clamped to 0..max, so remaining always lies between 0 and max.
        int remaining = max - Math.min(max, Math.max(0, stack.func_77960_j()));
        FluidStack output = base.copy();
        // Long math avoids overflow, then the amount is floored to a multiple of 16 mB. For a 1152
        // mB base with max 240 and damage 101, remaining is 139, 1152*139/240 gives 667, and
        // flooring gives 656.
        output.amount = (int) ((long) Math.max(0, base.amount) * remaining / max / 16 * 16);
        return output;
    }

    public static void register() {
        Fluid iron = TinkerSmeltery.moltenIronFluid;
        Fluid gold = TinkerSmeltery.moltenGoldFluid;
        Fluid steel = TinkerSmeltery.moltenSteelFluid;
        Fluid bronze = TinkerSmeltery.moltenBronzeFluid;
        // Each set lists four pieces matched by index to the ingot counts, with one melting
        // temperature for the whole set.
        armor(
                new Item[]{Items.field_151028_Y, Items.field_151030_Z, Items.field_151165_aa, Items.field_151167_ab},
                iron,
                new int[]{5, 8, 7, 4},
                650
        );
        armor(
                new Item[]{Items.field_151169_ag, Items.field_151171_ah, Items.field_151149_ai, Items.field_151151_aj},
                gold,
                new int[]{5, 8, 7, 4},
                450
        );
        armor(
                new Item[]{Items.field_151020_U, Items.field_151023_V, Items.field_151022_W, Items.field_151029_X},
                steel,
                new int[]{1, 2, 2, 1},
                800
        );
        // Looked up by registry name; a piece the mod does not provide comes back null and armor()
        // skips it.
        armor(
                items("IC2", "itemArmorBronzeHelmet", "itemArmorBronzeChestplate",
                        "itemArmorBronzeLegs", "itemArmorBronzeBoots"),
                bronze,
                new int[]{5, 8, 7, 4},
                550
        );
        armor(
                items("Railcraft", "armor.steel.helmet", "armor.steel.plate",
                        "armor.steel.legs", "armor.steel.boots"),
                steel,
                new int[]{5, 8, 7, 4},
                800
        );
        cooling(TConstructRegistry.getTableCasting().getCastingRecipes(), steel);
        cooling(TConstructRegistry.getBasinCasting().getCastingRecipes(), steel);
    }

    private static Item[] items(String mod, String... names) {
        Item[] result = new Item[names.length];
        for (int i = 0; i < names.length; i++)
            result[i] = GameRegistry.findItem(mod, names[i]);
        return result;
    }

    /**
     * Each piece melts to ingots × 144 mB, so 8 ingots give 1152 mB; a null fluid skips the whole
     * set, and null or non-armor items are skipped one by one.
     */
    private static void armor(Item[] items, Fluid fluid, int[] ingots, int temperature) {
        if (fluid == null) return;
        for (int i = 0; i < items.length; i++) {
            if (items[i] instanceof ItemArmor) Smeltery.addMelting(new ItemStack(items[i]), Blocks.field_150339_S, 0, temperature,
                    new FluidStack(fluid, ingots[i] * 144));
        }
    }

    private static void cooling(List<CastingRecipe> recipes, Fluid steel) {
        for (CastingRecipe recipe : recipes) {
            // Casts with no metal, a non-positive amount or no output are left unchanged.
            if (recipe.castingMetal == null || recipe.castingMetal.amount <= 0 || recipe.output == null) continue;
            Fluid fluid = recipe.castingMetal.getFluid();
            // Only Tinkers' molten steel or GT6 steel liquid is affected.
            if (fluid != steel && (MT.Steel.mLiquid == null || fluid != MT.Steel.mLiquid.getFluid())) continue;
            FluidStack contained = FluidContainerRegistry.getFluidForFilledItem(recipe.output);
            // A cast that just fills a container with the same fluid keeps its original time.
            if (contained != null && contained.getFluid() == fluid) continue;
            // Sets 1200 per 144 mB, rounded up: 144 mB gives 1200 and 16 mB gives 134; the long
            // math and the cap keep large amounts from overflowing.
            recipe.coolTime = (int) Math.min(Integer.MAX_VALUE, (recipe.castingMetal.amount * 1200L + 143) / 144);
        }
    }
}
