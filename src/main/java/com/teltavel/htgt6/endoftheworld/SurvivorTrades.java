/*
 * Builds a villager trade list for a role number: 1 to 4 each have a fixed set, and any other
 * value gets the default set. Each entry passes through trade(), which drops entries with missing
 * or oversized stacks and module outputs that have no second input. It then gives every recipe its
 * own uses limit through the recipe's NBT.
 */
package com.teltavel.htgt6.endoftheworld;

import com.teltavel.htgt6.api.hitech6.RM.RecipeMap;
import com.teltavel.htgt6.common.item.htgt6.modulesystem.Tmodules;

import gregapi.data.MT;
import gregapi.data.OP;

import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.village.MerchantRecipe;
import net.minecraft.village.MerchantRecipeList;

/** Trade lists for survivor villagers, chosen by role. */
public final class SurvivorTrades {
    private SurvivorTrades() {}

    public static MerchantRecipeList create(int role) {
        MerchantRecipeList list = new MerchantRecipeList();
        switch (role) {
            case 1:
                // Each role's entries are added in this order; an entry that fails validation is
                // skipped and does not stop the rest.
                trade(list, stack(Items.field_151015_O, 24), null, stack(Items.field_151166_bC, 1), 4);
                trade(list, stack(Items.field_151166_bC, 1), null, stack(Items.field_151025_P, 4), 4);
                trade(list, stack(Items.field_151166_bC, 2), null, stack(Items.field_151172_bF, 6), 4);
                trade(list, stack(Items.field_151166_bC, 2), null, stack(Items.field_151174_bG, 6), 4);
                break;
            case 2:
                trade(list, stack(Items.field_151121_aF, 16), stack(Items.field_151070_bp, 4), stack(Items.field_151166_bC, 1), 4);
                // The output stacks here carry damage values 8197 and 8193 instead of using
                // stack().
                trade(list, stack(Items.field_151166_bC, 4), stack(Items.field_151069_bo, 1), new ItemStack(Items.field_151068_bn, 1, 8197), 2);
                trade(list, stack(Items.field_151166_bC, 6), stack(Items.field_151069_bo, 1), new ItemStack(Items.field_151068_bn, 1, 8193), 2);
                trade(list, stack(Items.field_151166_bC, 3), stack(Items.field_151133_ar, 1), stack(Items.field_151117_aB, 1), 2);
                break;
            case 3:
                trade(list, stack(Items.field_151166_bC, 3), stack(Items.field_151042_j, 2), stack(Items.field_151035_b, 1), 2);
                trade(list, stack(Items.field_151166_bC, 2), stack(Items.field_151042_j, 1), stack(Items.field_151097_aZ, 1), 2);
                // Module trades need two of the lower module plus 64 ingots from RecipeMap.gt. If
                // either stack fails valid(), the trade is silently left out.
                trade(list, stack(Tmodules.TierModuleEV, 2), RecipeMap.gt(OP.ingot, MT.Ir, 64L), stack(Tmodules.TierModuleIV, 1), 1);
                trade(list, stack(Tmodules.TierModuleIV, 2), RecipeMap.gt(OP.ingot, MT.Trinium, 64L), stack(Tmodules.TierModuleLuV, 1), 1);
                break;
            case 4:
                trade(list, stack(Items.field_151044_h, 24), stack(Items.field_151042_j, 4), stack(Items.field_151166_bC, 2), 4);
                trade(list, stack(Items.field_151166_bC, 3), null, stack(Items.field_151137_ax, 8), 4);
                // These entries form a chain: each trade's output metal (Pd, Pt, Ir, Trinium) is
                // the first input of the next, with Items.field_151166_bC as the second input.
                trade(list, RecipeMap.gt(OP.ingot, MT.Ni, 64L), stack(Items.field_151166_bC, 16), RecipeMap.gt(OP.ingot, MT.Pd, 4L), 2);
                trade(list, RecipeMap.gt(OP.ingot, MT.Pd, 16L), stack(Items.field_151166_bC, 8), RecipeMap.gt(OP.ingot, MT.Pt, 4L), 2);
                trade(list, RecipeMap.gt(OP.ingot, MT.Pt, 16L), stack(Items.field_151166_bC, 12), RecipeMap.gt(OP.ingot, MT.Ir, 2L), 2);
                trade(list, RecipeMap.gt(OP.ingot, MT.Ir, 8L), stack(Items.field_151166_bC, 16), RecipeMap.gt(OP.ingot, MT.Trinium, 2L), 2);
                break;
            default:
                trade(list, stack(Items.field_151078_bh, 32), null, stack(Items.field_151166_bC, 1), 4);
                trade(list, stack(Items.field_151166_bC, 1), null, stack(Items.field_151083_be, 2), 4);
                trade(list, stack(Items.field_151166_bC, 2), null, stack(Items.field_151032_g, 8), 4);
                trade(list, stack(Items.field_151166_bC, 3), null, stack(Items.field_151021_T, 1), 2);
                break;
        }
        return list;
    }

    /**
     * A null item gives a null stack, which valid() later rejects, so that trade is dropped.
     */
    private static ItemStack stack(Item item, int count) { return item == null ? null : new ItemStack(item, count); }

    private static boolean valid(ItemStack stack) {
        // A count must be at least 1 and no more than func_77976_d allows; for example, a 64-ingot
        // stack fails if that limit is lower.
        return stack != null && stack.func_77973_b() != null && stack.field_77994_a > 0 && stack.field_77994_a <= stack.func_77976_d();
    }

    private static void trade(MerchantRecipeList list, ItemStack first, ItemStack second, ItemStack output, int uses) {
        // first and output are required; second may be null but must be valid when present.
        if (!valid(first) || !valid(output) || second != null && !valid(second)) return;
        /* Module upgrades are only offered together with a second input. */
        if ((output.func_77973_b() == Tmodules.TierModuleIV || output.func_77973_b() == Tmodules.TierModuleLuV) && second == null) return;
        MerchantRecipe recipe = new MerchantRecipe(first, second, output);
        // Writes the per-trade maxUses and resets uses to 0 in the recipe's NBT. A new recipe is
        // then built from that compound, so these values are the ones it carries.
        NBTTagCompound data = recipe.func_77395_g();
        data.func_74768_a("maxUses", uses); data.func_74768_a("uses", 0);
        list.add(new MerchantRecipe(data));
    }
}
