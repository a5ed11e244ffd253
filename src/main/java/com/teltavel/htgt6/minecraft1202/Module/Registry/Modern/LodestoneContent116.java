/*
 * Creates the lodestone block and its compass item. On the first register() call it registers
 * both, adds the lodestone recipe and connects a LodestoneEvents116 handler to events.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockLodestone116;
import com.teltavel.htgt6.minecraft1202.Module.Events.Modern.LodestoneEvents116;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemLodestoneCompass116;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;

public final class LodestoneContent116 {
    public static final Block lodestone=new BlockLodestone116(); public static final Item compass=new ItemLodestoneCompass116(); private static boolean registered;
    /**
     * The recipe surrounds a netherite ingot with eight of the vanilla block field_150417_aV at
     * metadata 3. One handler instance goes on both the Forge and FML buses, so any state it holds
     * is shared across both kinds of event.
     */
    public static void register(){if(registered)return;GameRegistry.registerBlock(lodestone,"backport_1_20_lodestone");GameRegistry.registerItem(compass,"backport_1_20_lodestone_compass");GameRegistry.addRecipe(new ItemStack(lodestone),"SSS","SNS","SSS",'S',new ItemStack(Blocks.field_150417_aV,1,3),'N',EtFVanillaGapContent120.netheriteIngot);LodestoneEvents116 events=new LodestoneEvents116();MinecraftForge.EVENT_BUS.register(events);FMLCommonHandler.instance().bus().register(events);registered=true;} private LodestoneContent116(){}
}
