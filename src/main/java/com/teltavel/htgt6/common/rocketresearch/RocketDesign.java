/*
 * Holds one rocket part recipe and checks stored items against it. The first constructor builds a
 * base design with an order-independent SHA-256 id and default machine values. The second rebuilds
 * a design with new inputs, fluids and machine values while keeping that id. allocation searches
 * 16 stored slots for a way to cover each ingredient, and media writes the design onto a copied
 * item.
 */
package com.teltavel.htgt6.common.rocketresearch;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.oredict.OreDictionary;

/**
 * Rocket part recipe: each input entry holds alternative stacks, any one of
 * which satisfies that ingredient. The id is a hash of the output and inputs.
 */
public final class RocketDesign
{
  public final String id; public final ItemStack output; public final ItemStack schematic; public final List<ItemStack[]> inputs; public final FluidStack[] fluidInputs;
  public final int duration, tier, energyPerTick;

  public RocketDesign(ItemStack output, ItemStack tool, List<ItemStack[]> alts)
  {
    this.output=output.func_77946_l(); schematic=tool.func_77946_l(); inputs=new ArrayList<ItemStack[]>();
    for(ItemStack[] input:alts)
    {
      // Null and empty stacks are dropped from each ingredient, and an ingredient left with none
      // throws.
      List<ItemStack> valid=new ArrayList<ItemStack>(); for(ItemStack s:input) if(s!=null&&s.field_77994_a>0) valid.add(s.func_77946_l());
      if(valid.isEmpty()) throw new IllegalArgumentException("Empty rocket ingredient"); inputs.add(valid.toArray(new ItemStack[valid.size()]));
    }
    if(inputs.isEmpty()) throw new IllegalArgumentException("Empty rocket recipe");
    List<String> normalized=new ArrayList<String>();
    // Sorting the alternatives and then the ingredients makes the id independent of their order.
    for(ItemStack[] a:inputs){List<String> k=new ArrayList<String>(); for(ItemStack s:a)k.add(key(s)); Collections.sort(k); normalized.add(k.toString());}
    Collections.sort(normalized); String raw=key(output)+normalized.toString();
    try{byte[] hash=MessageDigest.getInstance("SHA-256").digest(raw.getBytes("UTF-8")); StringBuilder b=new StringBuilder(); for(byte x:hash)b.append(String.format(Locale.ROOT,"%02x",x&255)); id=b.toString();}
    catch(Exception e){throw new IllegalStateException(e);}
    // Defaults are no fluids, tier 3, 480 energy per tick, and 400 ticks plus 20 per ingredient,
    // so three ingredients give 460.
    duration=400+inputs.size()*20; fluidInputs=new FluidStack[0]; tier=3; energyPerTick=480;
  }
  public RocketDesign(RocketDesign base,List<ItemStack[]> nextInputs,FluidStack[] nextFluids,int nextTier,int nextEnergyPerTick,int nextDuration)
  {
    // The id is inherited and is not recomputed from the new inputs.
    id=base.id; output=base.output.func_77946_l(); schematic=base.schematic.func_77946_l(); List<ItemStack[]> q=new ArrayList<ItemStack[]>();
    for(ItemStack[] a:nextInputs){if(a==null||a.length==0)throw new IllegalArgumentException("Empty rocket ingredient");ItemStack[] c=new ItemStack[a.length];for(int i=0;i<a.length;i++){if(a[i]==null||a[i].func_77973_b()==null||a[i].field_77994_a<=0)throw new IllegalArgumentException("Invalid rocket ingredient");c[i]=a[i].func_77946_l();}q.add(c);}
    // A tier below 3 is rejected, which matches the lowest machine tier apply can pass.
    if(q.isEmpty()||nextTier<3||nextEnergyPerTick<=0||nextDuration<=0)throw new IllegalArgumentException("Invalid rocket progression");
    inputs=Collections.unmodifiableList(q);fluidInputs=new FluidStack[nextFluids.length];for(int i=0;i<nextFluids.length;i++){if(nextFluids[i]==null||nextFluids[i].getFluid()==null||nextFluids[i].amount<=0)throw new IllegalArgumentException("Invalid rocket sealing metal");fluidInputs[i]=nextFluids[i].copy();}tier=nextTier;energyPerTick=nextEnergyPerTick;duration=nextDuration;
  }
  /**
   * The key has the form registry name:meta x count:canonical NBT, so a change in count also
   * changes the id.
   */
  private static String key(ItemStack s){return Item.field_150901_e.func_148750_c(s.func_77973_b())+":"+s.func_77960_j()+"x"+s.field_77994_a+":"+canonical(s.func_77978_p());}
  /**
   * Compound keys are sorted recursively so tag order cannot change the key; other tag types use
   * their toString.
   */
  private static String canonical(NBTBase t){if(t==null)return "";if(t instanceof NBTTagCompound){NBTTagCompound c=(NBTTagCompound)t;List<String> ks=new ArrayList<String>(c.func_150296_c());Collections.sort(ks);StringBuilder b=new StringBuilder("{");for(String k:ks)b.append(k).append('=').append(canonical(c.func_74781_a(k))).append(';');return b.append('}').toString();}return t.toString();}
  /**
   * s is the pattern: its wildcard damage matches any damage of p, but the tags must still be
   * equal.
   */
  public static boolean same(ItemStack s,ItemStack p){return s!=null&&p!=null&&s.func_77973_b()==p.func_77973_b()&&(s.func_77960_j()==OreDictionary.WILDCARD_VALUE||s.func_77960_j()==p.func_77960_j())&&ItemStack.func_77970_a(s,p);}
  /**
   * stored must hold at least 16 entries. Returns the count taken from each slot, or null if no
   * cover is found within 8192 calls.
   */
  public int[] allocation(ItemStack[] stored){int[] rem=new int[16],used=new int[16];for(int i=0;i<16;i++)rem[i]=stored[i]==null?0:stored[i].field_77994_a;return allocate(0,stored,rem,used,new int[]{8192})?used:null;}
  /**
   * True only when the allocation found uses every stored item, leaving no extras.
   */
  public boolean exactSamples(ItemStack[] stored){int[] u=allocation(stored);if(u==null)return false;for(int i=0;i<16;i++)if(u[i]!=(stored[i]==null?0:stored[i].field_77994_a))return false;return true;}
  /**
   * Tries each alternative of ingredient n in order, taking greedily from slots 0 to 15, then
   * recursing and undoing the take on failure; running out of budget counts as no match.
   */
  private boolean allocate(int n,ItemStack[] stored,int[] rem,int[] used,int[] budget){if(--budget[0]<0)return false;if(n==inputs.size())return true;for(ItemStack opt:inputs.get(n)){int need=opt.field_77994_a;int[] take=new int[16];for(int i=0;i<16&&need>0;i++)if(same(opt,stored[i])){take[i]=Math.min(rem[i],need);need-=take[i];}if(need>0)continue;for(int i=0;i<16;i++){rem[i]-=take[i];used[i]+=take[i];}if(allocate(n+1,stored,rem,used,budget))return true;for(int i=0;i<16;i++){rem[i]+=take[i];used[i]-=take[i];}}return false;}
  public ItemStack media(ItemStack base,String stage)
  {
    // The stack is forced to a count of 1, and its tag is copied so the base stack's NBT is left
    // untouched.
    ItemStack s=base.func_77946_l(); s.field_77994_a=1; NBTTagCompound n=s.func_77942_o()?(NBTTagCompound)s.func_77978_p().func_74737_b():new NBTTagCompound();
    // Any earlier recipe tag is removed, so only the schematic stage carries the full recipe data.
    n.func_82580_o("htgt6.rocket.recipe");
    if("schematic".equals(stage))
    {
      NBTTagCompound d=new NBTTagCompound();d.func_74768_a("version",1);d.func_74782_a("output",output.func_77955_b(new NBTTagCompound()));
      // Each ingredient is written as a compound whose choices list holds its alternatives.
      NBTTagList ins=new NBTTagList();for(ItemStack[] alt:inputs){NBTTagCompound g=new NBTTagCompound();NBTTagList a=new NBTTagList();for(ItemStack x:alt)a.func_74742_a(x.func_77955_b(new NBTTagCompound()));g.func_74782_a("choices",a);ins.func_74742_a(g);}
      d.func_74782_a("inputs",ins);NBTTagList fl=new NBTTagList();for(FluidStack f:fluidInputs)fl.func_74742_a(f.writeToNBT(new NBTTagCompound()));d.func_74782_a("fluidInputs",fl);d.func_74768_a("tier",tier);d.func_74768_a("energyPerTick",energyPerTick);d.func_74768_a("duration",duration);n.func_74782_a("htgt6.rocket.recipe",d);
    }
    // Every stage stores the design id and the stage name.
    n.func_74778_a("htgt6.rocket.design",id);n.func_74778_a("htgt6.rocket.stage",stage);s.func_77982_d(n);
    // The suffix depends on the stage: blueprint, drive, or a third label for any other stage.
    s.func_151001_c(output.func_82833_r()+" — "+(stage.equals("blueprint")?"чертёж":stage.equals("drive")?"данные":"схема"));
    return s;
  }
}
