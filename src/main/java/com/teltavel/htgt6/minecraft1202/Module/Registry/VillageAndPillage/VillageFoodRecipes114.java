/*
 * Turns flowers into suspicious stew in two ways: a lookup from one flower stack to the stew it
 * yields, and shapeless crafting recipes for each known flower. Each stew carries its effect as
 * EffectId and EffectDuration integers in a fresh tag. The two paths keep separate effect tables:
 * stewForFlower uses literal ids for most flowers, while register reads most ids from Potion
 * fields.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.EtFVanillaGapContent120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.SnifferContent120;
import com.teltavel.htgt6.minecraft1202.Module.World.Aquatic.OceanContent;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.Potion;

public final class VillageFoodRecipes114 {
    private VillageFoodRecipes114() {
    }

    /**
     * Resolves the stack's block and metadata; a stack that matches nothing leaves effect at -1
     * and gives null, as does a null stack or item.
     */
    public static ItemStack stewForFlower(ItemStack stack) {
        if (stack == null || stack.func_77973_b() == null) return null;
        Block block = Block.func_149634_a(stack.func_77973_b());
        int effect = -1;
        int duration = 0;
        int damage = stack.func_77960_j();
        if (block == Blocks.field_150327_N && damage == 0) {
            effect = 23;
            duration = 7;
        } else if (block == Blocks.field_150328_O && damage >= 0 && damage < 9) {
            int[] effects = { 16, 23, 12, 15, 18, 18, 18, 18, 10 };
            int[] durations = { 100, 7, 80, 160, 180, 180, 180, 180, 160 };
            effect = effects[damage];
            duration = durations[damage];
        } else if (block == Backport120Content.cornflower) {
            effect = 8;
            duration = 120;
        } else if (block == Backport120Content.lilyOfTheValley) {
            effect = 19;
            duration = 240;
        } else if (block == EtFVanillaGapContent120.witherRose) {
            effect = 20;
            duration = 160;
        } else if (block == SnifferContent120.torchflower) {
            effect = Potion.field_76439_r.field_76415_H;
            duration = 100;
        }
        if (effect < 0) return null;
        ItemStack result = new ItemStack(OceanContent.suspiciousStew);
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74768_a("EffectId", effect);
        tag.func_74768_a("EffectDuration", duration);
        result.func_77982_d(tag);
        return result;
    }

    public static void register() {
        // The ItemStack's metadata defaults to 0, which is the only metadata stewForFlower accepts
        // for this block.
        add(new ItemStack(Blocks.field_150327_N), 23, 7);
        // Nine entries, one for each Blocks.field_150328_O metadata from 0 to 8 in order, with
        // durations in the parallel array below.
        int[] effects = { Potion.field_76439_r.field_76415_H, 23,
                Potion.field_76426_n.field_76415_H, Potion.field_76440_q.field_76415_H,
                Potion.field_76437_t.field_76415_H, Potion.field_76437_t.field_76415_H,
                Potion.field_76437_t.field_76415_H, Potion.field_76437_t.field_76415_H,
                Potion.field_76428_l.field_76415_H };
        int[] durations = { 100, 7, 80, 160, 180, 180, 180, 180, 160 };
        for (int i = 0; i < effects.length; i++) {
            add(new ItemStack(Blocks.field_150328_O, 1, i), effects[i], durations[i]);
        }
        add(new ItemStack(SnifferContent120.torchflower), Potion.field_76439_r.field_76415_H, 100);
        add(new ItemStack(Backport120Content.cornflower), Potion.field_76430_j.field_76415_H, 120);
        add(new ItemStack(Backport120Content.lilyOfTheValley), Potion.field_76436_u.field_76415_H, 240);
        add(new ItemStack(EtFVanillaGapContent120.witherRose), Potion.field_82731_v.field_76415_H, 160);
    }

    /**
     * Each recipe combines Items.field_151054_z, Blocks.field_150337_Q, Blocks.field_150338_P and
     * the given flower stack, whose metadata tells apart the variants of one block.
     */
    private static void add(ItemStack flower, int effect, int duration) {
        ItemStack stew = new ItemStack(OceanContent.suspiciousStew);
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74768_a("EffectId", effect);
        tag.func_74768_a("EffectDuration", duration);
        stew.func_77982_d(tag);
        GameRegistry.addShapelessRecipe(stew, new Object[] { Items.field_151054_z,
                Blocks.field_150337_Q, Blocks.field_150338_P, flower });
    }
}
