/*
 * Creates a dry and a waterlogged lightning rod block and registers both once, with an item class
 * only for the dry one. The recipe stacks three of any ore-dictionary "ingotCopper" item in one
 * column to make one rod.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockLightningRod117;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemLightningRod117;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.item.ItemStack;
import net.minecraftforge.oredict.ShapedOreRecipe;

public final class LightningRodContent117 {
    public static final BlockLightningRod117 rod=new BlockLightningRod117(false); public static final BlockLightningRod117 wet=new BlockLightningRod117(true); private static boolean registered;
    public static void register(){if(registered)return;GameRegistry.registerBlock(rod,ItemLightningRod117.class,"backport_1_20_lightning_rod");GameRegistry.registerBlock(wet,null,"backport_1_20_waterlogged_lightning_rod");GameRegistry.addRecipe(new ShapedOreRecipe(new ItemStack(rod),"C","C","C",'C',"ingotCopper"));registered=true;} private LightningRodContent117(){}
}
