/*
 * Rewrites a rocket part recipe for its progression tier. componentType classifies the output, and
 * rocketTier raises the output's own tier to the highest heavy plate tier found among its
 * ingredients. apply uses that tier to add fasteners, rods, a molten sealing fluid, a machine
 * tier, power and duration, then checks that the items fit 16 slots.
 */
package com.teltavel.htgt6.common.rocketresearch;

import com.teltavel.htgt6.api.hitech6.RM.RecipeMap;

import galaxyspace.core.registers.items.GSItems;

import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.oredict.OreDictMaterial;
import gregapi.oredict.OreDictPrefix;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import micdoodle8.mods.galacticraft.core.items.GCItems;
import micdoodle8.mods.galacticraft.planets.asteroids.items.AsteroidsItems;
import micdoodle8.mods.galacticraft.planets.mars.items.MarsItems;

import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;

/** Material and machine progress for rocket parts. */
public final class RocketComponentProgression{private RocketComponentProgression(){} private static final OreDictMaterial[] FASTENERS={MT.Steel,MT.StainlessSteel,MT.Ti,MT.Pd,MT.Trinium,MT.Trinium}, RODS={MT.Al,MT.Ti,MT.Pd,MT.Pd,MT.Trinium,MT.Trinium}, SEALS={MT.Sn,MT.Sn,MT.Pd,MT.Pd,MT.Trinium,MT.Trinium}; private static final int[] MACHINE_TIERS={3,3,4,4,5,5};
 public static void prepareMaterials(){for(int i=0;i<FASTENERS.length;i++){OP.bolt.forceItemGeneration(FASTENERS[i]); OP.screw.forceItemGeneration(FASTENERS[i]); OP.stick.forceItemGeneration(RODS[i]);}}
 /**
  * Returns -1 for anything that is not a rocket part, otherwise 0 to 4; apply treats types 1, 2
  * and 3 as heavy.
  */
 public static int componentType(ItemStack o){if(o==null||o.func_77973_b()==null)return -1;
  if(o.func_77973_b()==GCItems.partNoseCone)return 0;
  if(o.func_77973_b()==GCItems.rocketEngine)return o.func_77960_j()==1?3:2;
  if(o.func_77973_b()==GCItems.partFins)return 4;
  // For example, meta 13 gives type 3 here and tier 3+13/5=5 in rocketTier.
  int m=o.func_77960_j(); return o.func_77973_b()==GSItems.RocketParts&&m>=0&&m<20?m%5:-1;}
 public static int rocketTier(RocketDesign d){if(componentType(d.output)<0)return 0;
  int t=d.output.func_77973_b()==GSItems.RocketParts?3+d.output.func_77960_j()/5:d.output.func_77973_b()==GCItems.rocketEngine&&d.output.func_77960_j()==1?2:1;
  // Each ingredient counts its lowest plate tier, so a single non-plate alternative makes it 0 and
  // it adds nothing.
  for(ItemStack[] a:d.inputs){int best=7;for(ItemStack s:a)best=Math.min(best,plateTier(s)); if(best<7)t=Math.max(t,best);} return t;}
 private static int plateTier(ItemStack s){if(s.func_77973_b()==GCItems.heavyPlatingTier1)return 1;if(s.func_77973_b()==MarsItems.marsItemBasic&&s.func_77960_j()==3)return 2;if(s.func_77973_b()==AsteroidsItems.basicItem&&s.func_77960_j()==0)return 3;if(s.func_77973_b()==GSItems.HeavyDutyPlates&&s.func_77960_j()>=0&&s.func_77960_j()<3)return 4+s.func_77960_j();return 0;}
 /**
  * i is only used after the base check, so a design with an unclassified output is returned
  * unchanged.
  */
 public static RocketDesign apply(RocketDesign d){int base=componentType(d.output),tr=rocketTier(d),i=tr-1; if(base<0)return d;List<ItemStack[]> in=new ArrayList<ItemStack[]>();
  for(ItemStack[] a:d.inputs){if(a.length==1)addGrouped(in,a[0]); else {ItemStack[] c=new ItemStack[a.length];for(int j=0;j<c.length;j++)c[j]=a[j].func_77946_l();in.add(c);}}
  int n=d.output.field_77994_a; if(n<=0||n>64)throw new IllegalStateException("Unsupported rocket component batch: "+d.id);boolean heavy=base==1||base==2||base==3;
  // For example, one heavy tier 3 part adds 8 titanium bolts, 4 titanium screws, 2 palladium rods
  // and 288 of molten palladium.
  addGrouped(in,part(OP.bolt,FASTENERS[i],n*(heavy?8:4))); addGrouped(in,part(OP.screw,FASTENERS[i],n*(heavy?4:2))); addGrouped(in,part(OP.stick,RODS[i],n*(heavy?2:1))); validateSlots(in,d.id);
  FluidStack fluid=sealing(SEALS[i],144*n*(heavy?2:1)); int machine=MACHINE_TIERS[i];
  // Energy is 480, 1920 or 7680 for machine tier 3, 4 or 5, and duration never drops, so the
  // example above takes at least 400+320+160=880 ticks.
  return new RocketDesign(d,in,new FluidStack[]{fluid},machine,machine==3?480:machine==4?1920:7680,Math.max(d.duration,400+i*160+(heavy?160:0)));}
 private static ItemStack part(OreDictPrefix prefix,OreDictMaterial mat,int count){ItemStack s=RecipeMap.gt(prefix,mat,count); if(s==null||s.func_77973_b()==null||s.field_77994_a!=count)throw new IllegalStateException("Missing rocket component material: "+prefix.mNameInternal+mat.mNameInternal);return s;}
 /**
  * The material's own liquid is preferred; otherwise three spellings of the lowercased name are
  * tried in order.
  */
 private static FluidStack sealing(OreDictMaterial mat,int amount){if(mat.mLiquid!=null&&mat.mLiquid.getFluid()!=null){FluidStack r=mat.mLiquid.copy();r.amount=amount;return r;}String name=mat.mNameInternal.toLowerCase(Locale.ROOT);for(String id:new String[]{"molten."+name,name+".molten","molten"+name}){Fluid f=FluidRegistry.getFluid(id);if(f!=null)return new FluidStack(f,amount);}throw new IllegalStateException("Missing molten rocket sealing metal: "+mat.mNameInternal);}
 /**
  * Only a stack with the same item, damage and NBT is merged, into the list's own copy;
  * Math.addExact throws on overflow instead of wrapping.
  */
 private static void addGrouped(List<ItemStack[]> in,ItemStack s){for(ItemStack[] a:in)if(a.length==1&&a[0].func_77969_a(s)&&ItemStack.func_77970_a(a[0],s)){a[0].field_77994_a=Math.addExact(a[0].field_77994_a,s.field_77994_a);return;}in.add(new ItemStack[]{s.func_77946_l()});}
 /**
  * Each ingredient takes the slots of its cheapest alternative, ceil(count/limit) with the limit
  * clamped to 1..64, so 72 bolts need 2 slots.
  */
 private static void validateSlots(List<ItemStack[]> in,String id){int slots=0;for(ItemStack[] a:in){int need=Integer.MAX_VALUE;for(ItemStack s:a){int limit=Math.max(1,Math.min(64,s.func_77976_d()));need=Math.min(need,(s.field_77994_a+limit-1)/limit);}slots+=need;}if(slots>16)throw new IllegalStateException("Rocket component needs "+slots+" item slots: "+id);}
}
