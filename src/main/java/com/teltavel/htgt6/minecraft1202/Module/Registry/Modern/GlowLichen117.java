/*
 * Keeps eight glow lichen blocks, one per state 0-7, and registers them once. State 0 is the
 * existing Backport120Content.glowLichen, and the class fails to load if that object is not a
 * BlockBackport120GlowLichen.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120GlowLichen;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemGlowLichen117;

import cpw.mods.fml.common.registry.GameRegistry;

public final class GlowLichen117 {
    public static final BlockBackport120GlowLichen[] STATES=new BlockBackport120GlowLichen[8];
    static{STATES[0]=(BlockBackport120GlowLichen)Backport120Content.glowLichen;for(int i=1;i<8;i++)STATES[i]=new BlockBackport120GlowLichen(i);} private static boolean registered;
    /**
     * Only state 0 gets an item class; states 1-7 pass null.
     */
    public static void register(){if(registered)return;GameRegistry.registerBlock(STATES[0],ItemGlowLichen117.class,"backport_1_20_glow_lichen");for(int i=1;i<8;i++)GameRegistry.registerBlock(STATES[i],null,"backport_1_20_glow_lichen_state_"+i);registered=true;} private GlowLichen117(){}
}
