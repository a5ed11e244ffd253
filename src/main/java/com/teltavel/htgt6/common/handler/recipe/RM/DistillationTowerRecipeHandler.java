/*
 * Mirrors the GT6 distillery, distillation tower and cryo distillation tower recipes into one
 * singleton recipe map, and decides which of them a machine may show or run. refresh copies each
 * enabled, visible GT6 recipe and tags it with a source name whose index in SOURCES is its mode.
 * It registers the recipe once per SHA-256 key and remembers the GT6 recipe it came from. allowed
 * combines the source check, DistillationOilPolicy and the current flags of that GT6 recipe;
 * visibleRecipes and audit both refresh first and then apply it. saveRecipe and restoreRecipe turn
 * a recipe into NBT and back, either finding a match already in the map or registering it anew.
 */
package com.teltavel.htgt6.common.handler.recipe.RM;

import com.teltavel.htgt6.api.hitech6.BaseMachines.TileEntityBaseMachine;
import com.teltavel.htgt6.api.hitech6.RM.RecipeMap;
import com.teltavel.htgt6.common.distillation.DistillationOilPolicy;

import gregapi.data.IL;
import gregapi.data.RM;
import gregapi.recipes.Recipe;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraftforge.fluids.FluidStack;

public final class DistillationTowerRecipeHandler extends RecipeMap<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> {
    public static final DistillationTowerRecipeHandler INSTANCE=new DistillationTowerRecipeHandler();
    /**
     * Besides these limits, addRecipe and refresh cap item outputs at 3 and fluid outputs at 9.
     */
    public static final int MAX_ITEM_INPUTS=1,MAX_FLUID_INPUTS=1;
    public static final String[] SOURCES={"GT6 Distillery","GT6 Distillation Tower","GT6 Cryo Tower"};
    /**
     * importedKeys holds the hash key of every recipe refresh has registered. originals maps each
     * such recipe, by identity, to the GT6 recipe it was built from; recipes registered through
     * restoreRecipe have no entry.
     */
    private final Set<String> importedKeys=new HashSet<>(); private final Map<ChemicalPlantRecipeHandler.ChemicalPlantRecipe,Recipe> originals=new IdentityHashMap<>();
    private DistillationTowerRecipeHandler(){}

    private static ChemicalPlantRecipeHandler.ChemicalPlantRecipe addRecipe(String source,int selectorTag,ItemStack[]in,FluidStack[]fin,ItemStack[]out,FluidStack[]fout,int[]chances,int duration,int eu,int tier){
        ItemStack[]i=copyItems(in),o=copyItems(out);FluidStack[]fi=copyFluids(fin);
        // Fluid arrays in this class keep their null slots, so a null slot counts toward the fluid
        // limits. fout is counted as passed, before any copying.
        if(i.length>MAX_ITEM_INPUTS||o.length>3||fi.length>MAX_FLUID_INPUTS||i.length+fi.length==0||o.length+(fout==null?0:fout.length)==0||(fout!=null&&fout.length>9))return null;
        ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe=new ChemicalPlantRecipeHandler.ChemicalPlantRecipe(source,i,o,chances==null?null:chances.clone(),fi,copyFluids(fout),Math.max(1,duration),Math.max(1,eu),Math.max(1,tier),normalizeSelector(selectorTag));
        INSTANCE.addRecipe(recipe);return recipe;
    }

    public synchronized void refresh(){
        Recipe.RecipeMap[]maps={RM.Distillery,RM.DistillationTower,RM.CryoDistillationTower};
        // The loop index doubles as the mode, so maps and SOURCES must stay in the same order.
        for(int mode=0;mode<maps.length;mode++)for(Recipe raw:maps[mode].mRecipeList){
            if(raw==null||!raw.mEnabled||raw.mFakeRecipe||raw.mHidden)continue;
            ItemStack[]i=removeSelectorTags(raw.mInputs),o=copyItems(raw.mOutputs);FluidStack[]fi=copyFluids(raw.mFluidInputs),fo=copyFluids(raw.mFluidOutputs);
            // Only the upper limits are checked here, not empty inputs or outputs. A recipe that
            // breaks a limit is dropped without any record, so it is examined again on every
            // refresh.
            if(i.length>MAX_ITEM_INPUTS||o.length>3||fi.length>MAX_FLUID_INPUTS||fo.length>9)continue;
            ChemicalPlantRecipeHandler.ChemicalPlantRecipe pooled=new ChemicalPlantRecipeHandler.ChemicalPlantRecipe(SOURCES[mode],i,o,convertChances(raw),fi,fo,clamp(raw.mDuration),clamp(raw.mEUt),tierFor(raw.mEUt),findSelectorTag(raw.mInputs));
            // A false result from the set add means an equal recipe is already registered, so
            // repeated refreshes add nothing new. The GT6 recipe is remembered so that allowed can
            // follow later changes to its flags.
            String key=recipeKey(pooled);if(importedKeys.add(key)){INSTANCE.addRecipe(pooled);originals.put(pooled,raw);}
        }
    }

    /** Returns the GT6 recipe map source index, or -1 for a non-tower recipe. */
    public static int mode(ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe){for(int i=0;i<SOURCES.length;i++)if(SOURCES[i].equals(recipe.source))return i;return -1;}
    /**
     * Hashes the text key from IndustrialCrusherRecipeHandler with SHA-256 and writes it as 64
     * lowercase hex digits. Every Java platform must provide SHA-256, so the catch only wraps a
     * case that should not occur.
     */
    public static String recipeKey(ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe){try{String text=IndustrialCrusherRecipeHandler.recipeKey(recipe);byte[]hash=MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));StringBuilder s=new StringBuilder();for(byte b:hash)s.append(String.format("%02x",b&255));return s.toString();}catch(NoSuchAlgorithmException e){throw new IllegalStateException(e);}}
    /**
     * A recipe with no remembered GT6 original passes on source and policy alone. One with an
     * original is denied as soon as that GT6 recipe becomes disabled, fake or hidden.
     */
    public static boolean allowed(ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe){if(recipe==null||mode(recipe)<0||!DistillationOilPolicy.allowed(recipe))return false;Recipe raw=INSTANCE.originals.get(recipe);return raw==null||(raw.mEnabled&&!raw.mFakeRecipe&&!raw.mHidden);}
    public List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe>visibleRecipes(){refresh();List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe>r=new ArrayList<>();for(ChemicalPlantRecipeHandler.ChemicalPlantRecipe v:getRecipeList())if(allowed(v))r.add(v);return r;}
    /**
     * Writes one line per registered recipe, giving ALLOW or DENY, its key, its source and the
     * names of its non-null fluid inputs. Parent folders are created first, and a write failure is
     * rethrown unchecked.
     */
    public void audit(File file){refresh();List<String>lines=new ArrayList<>();for(ChemicalPlantRecipeHandler.ChemicalPlantRecipe r:getRecipeList()){StringBuilder b=new StringBuilder(allowed(r)?"ALLOW ":"DENY ").append(recipeKey(r)).append(' ').append(r.source).append(" inputs=");for(FluidStack f:r.fluidInputs)if(f!=null)b.append(f.getFluid().getName()).append(' ');lines.add(b.toString());}try{Files.createDirectories(file.toPath().getParent());Files.write(file.toPath(),lines,StandardCharsets.UTF_8);}catch(IOException e){throw new IllegalStateException("Cannot write distillation recipe audit",e);}}

    /**
     * Stores source, duration, EU as a long, tier, selector, chances and four lists. A null fluid
     * slot is written as an empty compound so slot positions survive the round trip.
     */
    public static NBTTagCompound saveRecipe(ChemicalPlantRecipeHandler.ChemicalPlantRecipe r){NBTTagCompound tag=new NBTTagCompound();tag.func_74778_a("Source",r.source);tag.func_74768_a("Duration",r.duration);tag.func_74772_a("EUt",r.euPerTick);tag.func_74768_a("Tier",r.minTier);tag.func_74768_a("Selector",r.selectorTag);tag.func_74783_a("Chances",r.outputChances);for(int p=0;p<2;p++){NBTTagList l=new NBTTagList();for(ItemStack s:p==0?r.inputs:r.outputs){NBTTagCompound c=new NBTTagCompound();s.func_77955_b(c);l.func_74742_a(c);}tag.func_74782_a(p==0?"Inputs":"Outputs",l);}for(int p=0;p<2;p++){NBTTagList l=new NBTTagList();for(FluidStack s:p==0?r.fluidInputs:r.fluidOutputs){NBTTagCompound c=new NBTTagCompound();if(s!=null)s.writeToNBT(c);l.func_74742_a(c);}tag.func_74782_a(p==0?"FluidsIn":"FluidsOut",l);}return tag;}
    /** Finds an identical recipe, or re-adds it from a saved batch. */
    public static int restoreRecipe(NBTTagCompound tag){List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe>list=INSTANCE.getRecipeList();for(int i=0;i<list.size();i++)if(saveRecipe(list.get(i)).equals(tag))return i;
        // The search above saves every recipe in the map and compares whole tags, costing one save
        // per entry; reaching here means no saved form matched. An item that cannot be loaded
        // fails the restore. An empty fluid compound becomes a null slot, and only a compound
        // naming a fluid that no longer loads is an error.
        ItemStack[][]items=new ItemStack[2][];FluidStack[][]fluids=new FluidStack[2][];for(int p=0;p<2;p++){NBTTagList l=tag.func_150295_c(p==0?"Inputs":"Outputs",10);items[p]=new ItemStack[l.func_74745_c()];for(int j=0;j<items[p].length;j++){items[p][j]=ItemStack.func_77949_a(l.func_150305_b(j));if(items[p][j]==null)throw new IllegalStateException("Missing item in saved distillation batch");}l=tag.func_150295_c(p==0?"FluidsIn":"FluidsOut",10);fluids[p]=new FluidStack[l.func_74745_c()];for(int j=0;j<fluids[p].length;j++){fluids[p][j]=FluidStack.loadFluidStackFromNBT(l.func_150305_b(j));if(fluids[p][j]==null&&l.func_150305_b(j).func_74764_b("FluidName"))throw new IllegalStateException("Missing fluid in saved distillation batch");}}
        // EU is read back as a long and clamped to 1 through Integer.MAX_VALUE.
        ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe=addRecipe(tag.func_74779_i("Source"),tag.func_74762_e("Selector"),items[0],fluids[0],items[1],fluids[1],tag.func_74759_k("Chances"),tag.func_74762_e("Duration"),clamp(tag.func_74763_f("EUt")),tag.func_74762_e("Tier"));
        // addRecipe returns null when its size checks fail, and that is turned into an exception.
        // The rebuilt recipe has no key in importedKeys and no GT6 original.
        if(recipe==null)throw new IllegalStateException("Invalid saved distillation batch");return INSTANCE.getRecipeList().indexOf(recipe);
    }

    private static int findSelectorTag(ItemStack[]in){if(in!=null)for(ItemStack s:in)if(s!=null&&IL.Circuit_Selector.equal(s,true,true))return normalizeSelector(s.func_77960_j());return -1;}
    private static ItemStack[] removeSelectorTags(ItemStack[]in){List<ItemStack>out=new ArrayList<>();if(in!=null)for(ItemStack s:in)if(s!=null&&s.func_77973_b()!=null&&!IL.Circuit_Selector.equal(s,true,true))out.add(s.func_77946_l());return out.toArray(new ItemStack[out.size()]);}
    /**
     * Uses the same scaling as the dehydrator: chance 3 of max 4 gives 7500, absent values mean
     * 10000, and results are kept within 0 to 10000. Outputs skipped here are the same ones
     * copyItems drops.
     */
    private static int[] convertChances(Recipe r){List<Integer>o=new ArrayList<>();if(r.mOutputs!=null)for(int i=0;i<r.mOutputs.length;i++){if(r.mOutputs[i]==null||r.mOutputs[i].func_77973_b()==null)continue;long c=r.mChances!=null&&i<r.mChances.length?r.mChances[i]:10000,m=r.mMaxChances!=null&&i<r.mMaxChances.length&&r.mMaxChances[i]>0?r.mMaxChances[i]:10000;o.add((int)Math.max(0,Math.min(10000,c*10000/m)));}int[]x=new int[o.size()];for(int i=0;i<x.length;i++)x[i]=o.get(i);return x;}
    /**
     * Gives the one-based index of the first voltage at or above the EU, raising values of zero or
     * less to 1 first. An EU above every voltage gets the last tier.
     */
    private static int tierFor(long eu){long v=Math.max(1,eu);for(int i=0;i<TileEntityBaseMachine.VOLTAGES.length;i++)if(v<=TileEntityBaseMachine.VOLTAGES[i])return i+1;return TileEntityBaseMachine.VOLTAGES.length;}
    private static int clamp(long v){return(int)Math.max(1,Math.min(Integer.MAX_VALUE,v));}
    private static int normalizeSelector(int x){return x<0||x>24?-1:x;}
    private static ItemStack[]copyItems(ItemStack[]in){List<ItemStack>o=new ArrayList<>();if(in!=null)for(ItemStack s:in)if(s!=null&&s.func_77973_b()!=null)o.add(s.func_77946_l());return o.toArray(new ItemStack[o.size()]);}
    /**
     * Unlike copyItems, this keeps the array length and its null slots, and it returns an empty
     * array for null input.
     */
    private static FluidStack[]copyFluids(FluidStack[]in){if(in==null)return new FluidStack[0];FluidStack[]o=new FluidStack[in.length];for(int i=0;i<o.length;i++)o[i]=in[i]==null?null:in[i].copy();return o;}
}
