/*
 * A copper ore block, either normal or deepslate, that drops several raw copper items and no
 * experience. The deepslate flag sets the name, texture and hardness, and it can be read back
 * through isDeepslateVariant.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;
import net.minecraft.world.IBlockAccess;

public final class BlockBackport120CopperOre extends Block {

    private final boolean deepslate;
    private final Random experienceRandom = new Random();

    public BlockBackport120CopperOre(boolean deepslate) {
        super(Material.field_151576_e);
        this.deepslate = deepslate;
        String name = deepslate ? "deepslate_copper_ore" : "copper_ore";
        func_149663_c("backport_1_20." + name);
        func_149658_d("htgt6:1_20_backport/" + name);
        // The deepslate ore takes longer to mine (4.5 against 3.0).
        func_149711_c(deepslate ? 4.5F : 3.0F);
        func_149752_b(Backport120Content.legacyResistance(3F));
        func_149672_a(field_149780_i);
        setHarvestLevel("pickaxe", 1);
        func_149647_a(CreativeTabs.field_78030_b);
    }

    @Override
    public Item func_149650_a(int metadata, Random random, int fortune) {
        return Backport120Content.rawCopper;
    }

    @Override
    public int func_149745_a(Random random) {
        // nextInt(4) returns 0 to 3, so a plain break drops 2 to 5 items.
        return 2 + random.nextInt(4);
    }

    public int func_149679_a(int fortune, Random random) {
        if (fortune <= 0) return func_149745_a(random);
        // With fortune 3, nextInt(5) gives 0 to 4, and max turns 0 into 1, so the multiplier is 1
        // to 4 and the drop is 2 to 20.
        int m = Math.max(1, random.nextInt(fortune + 2));
        return func_149745_a(random) * m;
    }

    @Override
    public int getExpDrop(IBlockAccess world, int metadata, int fortune) {
        // No experience is given at any fortune level.
        return 0;
    }

    @Override
    public int func_149645_b() {
        return Backport120Content.getJsonRenderId();
    }

    public boolean isDeepslateVariant() {
        return deepslate;
    }
}
