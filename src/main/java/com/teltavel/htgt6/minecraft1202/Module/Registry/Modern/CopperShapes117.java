/*
 * Builds eight copper stair-and-slab families at class load, one per state 0-7, and registers them
 * with their crafting and honeycomb waxing recipes. A family's state is also the metadata of the
 * matching cut copper and copper block. This lets recipes and stonecutting find a family by stack
 * metadata.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockCopperSlab117;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockCopperStairs117;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBlackstoneSlab116;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBlockBackport120Technical;

import cpw.mods.fml.common.registry.GameRegistry;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;

public final class CopperShapes117 {
    public static final class Family {
        public final String name; public final int state;
        public final BlockCopperStairs117 stairs;
        public final BlockCopperSlab117 slab, doubleSlab;
        /**
         * The name comes from the state. For example, state 6 gives 6&3=2, which selects
         * "weathered_", and 6>=4 adds "waxed_", so the name is "waxed_weathered_cut_copper".
         */
        Family(int state) {
            // states 0-3 are the oxidation stages, 4-7 their waxed counterparts
            this.state = state; String base=new String[]{"","exposed_","weathered_","oxidized_"}[state&3];
            name=(state>=4?"waxed_":"")+base+"cut_copper";
            stairs=new BlockCopperStairs117(name+"_stairs",state); slab=new BlockCopperSlab117(false,name,state); doubleSlab=new BlockCopperSlab117(true,name,state);
            // Both the single and the double slab point at the single slab, linking each pair.
            slab.setSingle(slab); doubleSlab.setSingle(slab);
        }
    }
    public static final Family[] FAMILIES=new Family[8]; static{for(int i=0;i<8;i++) FAMILIES[i]=new Family(i);} private static boolean registered;
    /**
     * Stairs (4) and slabs (6) are crafted from cut copper of the same state. From state 1 up,
     * four cut copper also come from a 2x2 of copper blocks. The final loop pairs state i with i+4
     * for honeycomb waxing, for example state 2 into state 6.
     */
    public static void register(){if(registered)return; for(Family f:FAMILIES){GameRegistry.registerBlock(f.stairs,"backport_1_20_"+f.name+"_stairs");GameRegistry.registerBlock(f.slab,ItemBlackstoneSlab116.class,"backport_1_20_"+f.name+"_slab",new Object[]{f.slab,f.doubleSlab,false});GameRegistry.registerBlock(f.doubleSlab,ItemBlockBackport120Technical.class,"backport_1_20_double_"+f.name+"_slab");GameRegistry.addRecipe(new ItemStack(f.stairs,4),"C  ","CC ","CCC",'C',new ItemStack(EtFVanillaGapContent120.cutCopper,1,f.state));GameRegistry.addRecipe(new ItemStack(f.slab,6),"CCC",'C',new ItemStack(EtFVanillaGapContent120.cutCopper,1,f.state));if(f.state>0)GameRegistry.addRecipe(new ItemStack(EtFVanillaGapContent120.cutCopper,4,f.state),"CC","CC",'C',new ItemStack(EtFVanillaGapContent120.copperBlocks,1,f.state));} for(int i=0;i<4;i++){for(Block b:new Block[]{EtFVanillaGapContent120.copperBlocks,EtFVanillaGapContent120.cutCopper})GameRegistry.addShapelessRecipe(new ItemStack(b,1,i+4),new ItemStack(b,1,i),EtFVanillaGapContent120.honeycomb);GameRegistry.addShapelessRecipe(new ItemStack(FAMILIES[i+4].stairs),new ItemStack(FAMILIES[i].stairs),EtFVanillaGapContent120.honeycomb);GameRegistry.addShapelessRecipe(new ItemStack(FAMILIES[i+4].slab),new ItemStack(FAMILIES[i].slab),EtFVanillaGapContent120.honeycomb);} registered=true;}
    /**
     * A copper block at metadata 5 yields 4 cut copper, 4 stairs and 8 slabs of family 5. Cut
     * copper yields 1 stairs and 2 slabs. Results are appended with no duplicate check.
     */
    public static void appendStonecutting(ItemStack input,List<ItemStack> out){if(input==null||input.func_77960_j()<0||input.func_77960_j()>7)return;Block b=Block.func_149634_a(input.func_77973_b());boolean raw=b==EtFVanillaGapContent120.copperBlocks;if(!raw&&b!=EtFVanillaGapContent120.cutCopper)return;Family f=FAMILIES[input.func_77960_j()];if(raw)out.add(new ItemStack(EtFVanillaGapContent120.cutCopper,4,f.state));out.add(new ItemStack(f.stairs,raw?4:1));out.add(new ItemStack(f.slab,raw?8:2));} private CopperShapes117(){}
}
