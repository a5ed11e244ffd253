/*
 * Builds two assembler recipes, one for the casing and one for the controller, then checks every
 * input and adds them to AssemblerRecipeHandler. The method is synchronized, and the registered
 * flag makes repeat calls do nothing. The flag is set only after both recipes are added, so a
 * thrown check leaves it false and a later call tries again.
 */
package com.teltavel.htgt6.common.laserengraver;

import com.teltavel.htgt6.api.hitech6.RM.MachineRecipe;
import com.teltavel.htgt6.api.hitech6.RM.RecipeMap;
import com.teltavel.htgt6.common.handler.recipe.RM.AssemblerRecipeHandler;

import cpw.mods.fml.common.registry.GameRegistry;

import gregapi.data.MT;
import gregapi.data.OP;

import net.minecraft.item.ItemStack;

public final class LaserEngraverRecipes {
    private static boolean registered;
    private LaserEngraverRecipes(){}
    public static synchronized void registerCrafting(){
        if(registered) return;
        MachineRecipe[] recipes=new MachineRecipe[]{
            new MachineRecipe(new ItemStack[]{OP.plate.mat(MT.Steel,6L),OP.bolt.mat(MT.Steel,16L),OP.foil.mat(MT.Cu,8L)},new ItemStack[]{new ItemStack(LaserEngraverContent.casing)},null,null,null,200,120L,2),
            new MachineRecipe(new ItemStack[]{new ItemStack(LaserEngraverContent.casing,8),item("HTGT6","hullHV",1),item("HTGT6","itemMonitor",1),item("IC2","itemPartCircuitAdv",4),RecipeMap.gt(OP.cableGt02,MT.Cu,8L),RecipeMap.gt(OP.lens,MT.Diamond,2L)},new ItemStack[]{new ItemStack(LaserEngraverContent.controller)},null,null,null,1200,480L,3)};
        // Every input is validated before any recipe is added, so one missing ingredient adds
        // neither recipe. Null stacks, stacks without an item and sizes of zero or less are all
        // rejected.
        for(MachineRecipe r:recipes) for(ItemStack in:r.inputs) if(in==null||in.func_77973_b()==null||in.field_77994_a<=0) throw new IllegalStateException("Missing Laser Engraver crafting ingredient");
        for(MachineRecipe r:recipes) AssemblerRecipeHandler.INSTANCE.addRecipe(r);
        registered=true;
    }
    /**
     * GameRegistry.findItemStack returns null for an unknown item, and that null is passed on for
     * the check above to reject. The count is set again explicitly on a found stack.
     */
    private static ItemStack item(String mod,String name,int count){ ItemStack stack=GameRegistry.findItemStack(mod,name,count); if(stack!=null) stack.field_77994_a=count; return stack; }
}
