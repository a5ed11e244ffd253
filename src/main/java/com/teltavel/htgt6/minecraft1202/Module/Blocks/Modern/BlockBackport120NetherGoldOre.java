/*
 * Defines a nether gold ore that passes its material, hardness, sound and pickaxe harvest level to
 * the shared simple block base. It overrides the dropped item, the drop count, the fortune bonus
 * and the experience.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.BuildingSounds116;

import java.util.Random;

import net.minecraft.block.material.Material;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/** Nether gold ore: solid block, 2-6 gold nuggets, XP 0-1, pickaxe (harvest level 0). */
public final class BlockBackport120NetherGoldOre extends BlockBackport120EtFGapSimple {
  public BlockBackport120NetherGoldOre() {
    super(
        Material.field_151576_e,
        "nether_gold_ore",
        "nether_gold_ore",
        null,
        3F,
        3F,
        BuildingSounds116.NETHER_GOLD_ORE,
        "pickaxe",
        0);
  }

  @Override
  public Item func_149650_a(int meta, Random rand, int fortune) {
    return Items.field_151074_bl;
  }

  @Override
  public int func_149745_a(Random rand) {
    return 2 + rand.nextInt(5);
  }

  @Override
  public int func_149679_a(int fortune, Random rand) {
    // Fortune multiplies the base count by 1 to fortune+1. With fortune 3, nextInt(5)-1 floored at
    // 0, plus 1, gives 1 to 4, so up to 24 nuggets.
    int score = fortune > 0 ? Math.max(0, rand.nextInt(fortune + 2) - 1) + 1 : 1;
    return func_149745_a(rand) * score;
  }

  @Override
  public int getExpDrop(IBlockAccess world, int metadata, int fortune) {
    // Without a World to supply randomness, no experience is given.
    return world instanceof World ? ((World) world).field_73012_v.nextInt(2) : 0;
  }
}
