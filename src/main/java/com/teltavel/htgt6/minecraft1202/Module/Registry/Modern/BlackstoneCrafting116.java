/*
 * Adds seven shaped ore recipes, each with a fixed output and handle item, whose X slots accept
 * the vanilla block field_150347_e, blackstone or cobbled deepslate. register() is synchronized
 * and guarded by a static flag, so calls after the first full run add nothing.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.Modern;

import cpw.mods.fml.common.registry.GameRegistry;

import java.util.ArrayList;

import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.oredict.ShapedOreRecipe;

public final class BlackstoneCrafting116 {
    /**
     * Set only after all seven recipes are added; the synchronized register() keeps two callers
     * from both passing the check.
     */
    private static boolean registered;

    private BlackstoneCrafting116() {
    }

    public static synchronized void register() {
        if (registered)
            return;
        add(new ItemStack(Items.field_151050_s), new String[] {"XXX", " S ", " S "}, Items.field_151055_y);
        add(new ItemStack(Items.field_151049_t), new String[] {"XX", "XS", " S"}, Items.field_151055_y);
        add(new ItemStack(Items.field_151018_J), new String[] {"XX", " S", " S"}, Items.field_151055_y);
        add(new ItemStack(Items.field_151051_r), new String[] {"X", "S", "S"}, Items.field_151055_y);
        add(new ItemStack(Items.field_151052_q), new String[] {"X", "X", "S"}, Items.field_151055_y);
        // This pattern has no S, so the handle passed for it is never placed.
        add(new ItemStack(Blocks.field_150460_al), new String[] {"XXX", "X X", "XXX"}, Items.field_151055_y);
        // Only this recipe uses Items.field_151072_bj as its S item instead of
        // Items.field_151055_y.
        add(new ItemStack(Items.field_151067_bt), new String[] {" S ", "XXX"}, Items.field_151072_bj);
        registered = true;
    }

    private static void add(ItemStack output, String[] pattern, Item handle) {
        ShapedOreRecipe recipe = new ShapedOreRecipe(output,
            pattern, 'X', new ItemStack(Blocks.field_150347_e), 'S', handle);
        // Let the stone slots also accept blackstone and cobbled deepslate
        Object[] input = recipe.getInput();
        // Input is the pattern flattened into slots; blank slots are null and handle slots hold
        // another stack, so only X slots match and are swapped for a three-stone list.
        for (int i = 0; i < input.length; i++) {
            if (input[i] instanceof ItemStack
                && ((ItemStack) input[i]).func_77969_a(new ItemStack(Blocks.field_150347_e))) {
                ArrayList<ItemStack> stones = new ArrayList<ItemStack>();
                stones.add(new ItemStack(Blocks.field_150347_e));
                stones.add(new ItemStack(EtFVanillaGapContent120.blackstone));
                stones.add(new ItemStack(Backport120Content.cobbledDeepslate));
                input[i] = stones;
            }
        }
        GameRegistry.addRecipe(recipe);
    }
}
