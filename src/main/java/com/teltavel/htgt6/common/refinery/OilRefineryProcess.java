/*
 * Runs a four-stage oil refinery as a per-tick state machine over one shared array of fluid tanks.
 * Stage 0 moves recipe-sized batches of crude into an internal prepared-feed tank, stage 1
 * distills that feed into port tanks, stage 2 processes raw fractions with hydrogen in rotation,
 * and stage 3 turns residue and oxygen into asphalt items. Each stage holds at most one Job,
 * started from a Plan only once its inputs are present and its outputs, together with outputs
 * reserved by other running jobs, fit the tanks and item slots. tick drives all of it, and save
 * and load mirror every field to NBT.
 */
package com.teltavel.htgt6.common.refinery;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;

import gregapi.data.FL;
import gregapi.recipes.Recipe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidTank;

public final class OilRefineryProcess {
    /**
     * Doubles as the index of the extra prepared-feed tank, which sits just past the tanks that
     * map to geometry ports.
     */
    public static final int PREPARED = OilRefineryGeometry.PORTS.size();
    /**
     * The 64000 capacity only holds until the first tick, which resets every tank to the fluid
     * input gateway capacity.
     */
    public final FluidTank[] tanks = new FluidTank[PREPARED + 1];
    /**
     * Indexed by stage; a null entry means that stage will try to plan a new job on the next tick.
     */
    public final Job[] jobs = new Job[4];
    public final String[] status = {"idle", "idle", "idle", "idle"};
    public boolean cleanFractions = true, finishResidue = true;
    /**
     * Bit n is set when stage n advanced its progress during the current tick.
     */
    public int activeMask;
    /**
     * usage sums the EU drawn this tick, motionTicks counts ticks in which stage 0 advanced, and
     * cleanerCursor is the next source index stage 2 tries, kept in 0..6.
     */
    public long usage, motionTicks, clientSnapshotTick; public final List<Delivery> deliveries = new ArrayList<>(); private int cleanerCursor;
    private final MultiTileOilRefinery owner;

    public OilRefineryProcess(MultiTileOilRefinery owner) { this.owner = owner; for (int i=0;i<tanks.length;i++) tanks[i] = new FluidTank(64_000); }
    public static int p(String name) { return OilRefineryGeometry.port(name); }

    /**
     * destination is a tank index for fluids but an output lane (0 or 1) for items.
     */
    public static final class Product {
        public int destination, chance = 10_000; public FluidStack fluid; public ItemStack item;
        public Product(int dst, FluidStack f) { destination = dst; fluid = f.copy(); }
        public Product(int dst, ItemStack s) { destination = dst; item = s.func_77946_l(); }
        /**
         * The chance is not stored, because saved jobs only hold products that already passed
         * their roll in start.
         */
        NBTTagCompound save() { NBTTagCompound n=new NBTTagCompound(); n.func_74768_a("Dst",destination); n.func_74757_a("Item", item != null); if (item != null) item.func_77955_b(n); else fluid.writeToNBT(n); return n; }
        /**
         * Rejects item lanes outside 0..1 and tank indices outside 0..PREPARED by throwing, so a
         * corrupt snapshot fails the load.
         */
        static Product load(NBTTagCompound n) { int dst=n.func_74762_e("Dst"); if (n.func_74767_n("Item")) { ItemStack s=ItemStack.func_77949_a(n); if (s==null || dst<0||dst>1) throw new IllegalStateException("Missing refinery item snapshot"); return new Product(dst,s); } FluidStack f=FluidStack.loadFluidStackFromNBT(n); if (f==null || dst<0||dst>PREPARED) throw new IllegalStateException("Missing refinery fluid snapshot"); return new Product(dst,f); }
    }

    public static final class Job {
        public int progress, duration, tier; public long eu; public String profile = ""; public final List<Product> outputs = new ArrayList<>();
        public Job(int duration,long eu) { this.duration=duration; this.eu=eu; }
        NBTTagCompound save() { NBTTagCompound n=new NBTTagCompound(); n.func_74768_a("Progress",progress); n.func_74768_a("Duration",duration); n.func_74768_a("Tier",tier); n.func_74772_a("EU",eu); n.func_74778_a("Profile",profile); NBTTagList l=new NBTTagList(); for (Product p:outputs) l.func_74742_a(p.save()); n.func_74782_a("Outputs",l); return n; }
        /**
         * Clamps each loaded value: duration and EU to at least 1, progress into 0..duration, tier
         * to at least 3.
         */
        static Job load(NBTTagCompound n) { Job j=new Job(Math.max(1,n.func_74762_e("Duration")),Math.max(1L,n.func_74763_f("EU"))); j.progress=Math.max(0,Math.min(j.duration,n.func_74762_e("Progress"))); j.tier=Math.max(3,n.func_74762_e("Tier")); j.profile=n.func_74779_i("Profile"); NBTTagList l=n.func_150295_c("Outputs",10); for(int i=0;i<l.func_74745_c();i++) j.outputs.add(Product.load(l.func_150305_b(i))); return j; }
    }

    /**
     * Inputs are keyed by tank index in insertion order, so a second input for the same tank
     * replaces the first.
     */
    private static final class Plan { final Map<Integer,FluidStack> inputs=new LinkedHashMap<>(); final Job job; Plan(int d,long e){job=new Job(d,e);} void input(int t,FluidStack f){inputs.put(t,f.copy());} void fluid(int t,FluidStack f){job.outputs.add(new Product(t,f));} void item(int s,ItemStack stack,int chance){Product p=new Product(s,stack); p.chance=chance; job.outputs.add(p);} }

    public void tick() {
        // Deliveries age by one per tick and are dropped once they reach 60.
        activeMask = 0; usage = 0; Iterator<Delivery> i=deliveries.iterator(); while(i.hasNext()) if(++i.next().age>=60) i.remove();
        // Tank capacity follows the gateway each tick, clamped so that a long capacity cannot
        // overflow int.
        int capacity=(int)Math.min(Integer.MAX_VALUE,owner.getGatewayFluidCapacity(GatewayType.FLUID_INPUT)); for(FluidTank t:tanks) t.setCapacity(capacity);
        if(owner.machineTier<3) { Arrays.fill(status,"tier"); return; }
        // Stages run from the last to the first so downstream stages free space before upstream ones plan
        for(int stage=3;stage>=0;--stage){
            // With no plan, the stage reports idle only when its feature is switched off, or for
            // stage 2 when cleaning is off and the raw feed tank is empty; otherwise it reports
            // that it is waiting for input.
            if(jobs[stage]==null){Plan plan=plan(stage); if(plan==null){status[stage]=(stage==3&&!finishResidue)||(stage==2&&!cleanFractions&&tanks[p("C_RAW_FEED")].getFluidAmount()==0)?"idle":"input"; continue;} if(!start(stage,plan)) continue;}
            // Outputs are checked again every tick with the job excluded from the reservations, so
            // its own products are counted once. A job that lacks energy stalls without losing
            // progress.
            Job job=jobs[stage]; if(owner.machineTier<job.tier){status[stage]="tier"; continue;} if(!fits(job.outputs,job)){status[stage]="output"; continue;} if(job.progress<job.duration){if(owner.energy<job.eu){status[stage]="energy"; continue;} owner.energy-=job.eu; usage+=job.eu; ++job.progress; activeMask|=1<<stage; status[stage]="running";}
            // Items go through a copied bank that is then written back slot by slot. The fits
            // check just before makes a failed insert impossible unless slots changed in between,
            // which is reported by throwing. The delivery list keeps only the 12 newest entries.
            if(job.progress>=job.duration){for(Product p:job.outputs) if(p.fluid!=null) tanks[p.destination].fill(p.fluid,true); else { ItemStack[] b=bank(p.destination); if(!insert(b,p.item)) throw new IllegalStateException("Refinery output reservation lost"); int[] slots=owner.itemOutputSlots(p.destination); for(int s=0;s<slots.length;s++)owner.func_70299_a(slots[s],b[s]); if(deliveries.size()>=12)deliveries.remove(0); deliveries.add(new Delivery(p.item,p.destination,0));} jobs[stage]=null;status[stage]="complete";}}
        if((activeMask&1)!=0) ++motionTicks; owner.func_70296_d();
    }

    /**
     * Returns false and sets a status when the stage cannot begin, leaving the tanks untouched.
     */
    private boolean start(int stage, Plan plan) {
        for(Map.Entry<Integer,FluidStack>e:plan.inputs.entrySet()){FluidStack actual=tanks[e.getKey()].getFluid(); if(actual==null||!actual.isFluidEqual(e.getValue())||actual.amount<e.getValue().amount){status[stage]="reagent"; return false;}}
        // Outputs that can never drop are removed before space is reserved.
        Iterator<Product> i=plan.job.outputs.iterator(); while(i.hasNext()) if(i.next().chance<=0) i.remove();
        // Space is checked for every remaining output before the chance roll, so rolled-away
        // products still needed room.
        if(!fits(plan.job.outputs,null)){status[stage]="output"; return false;}
        // Each tier above the base quadruples power and halves duration, up to six overclocks
        int over=Math.max(0,Math.min(6,owner.machineTier-3)); long power=plan.job.eu; for(int n=0;n<over;++n){ if(power>Long.MAX_VALUE/4){status[stage]="energy"; return false;} power*=4; }
        // Both stored energy and the per-tick input voltage must cover the overclocked cost.
        if(owner.energy<power||owner.getMaxInputVoltage()<power){status[stage]="energy"; return false;}
        // For example, tier 5 gives two overclocks, so 8 EU over 20 ticks becomes 128 EU over 5
        // ticks; odd durations round up.
        plan.job.eu=power; plan.job.tier=owner.machineTier; plan.job.duration=Math.max(1,(int)Math.ceil((double)plan.job.duration/(1<<over)));
        for(Map.Entry<Integer,FluidStack>e:plan.inputs.entrySet()) tanks[e.getKey()].drain(e.getValue().amount,true);
        // A roll from 0 to 9999 removes a product when it is at least its chance, so chance 10000
        // always survives and 2500 survives a quarter of the time.
        i=plan.job.outputs.iterator(); while(i.hasNext()) if(owner.func_145831_w().field_73012_v.nextInt(10_000)>=i.next().chance) i.remove();
        jobs[stage]=plan.job; return true;
    }

    /**
     * Simulates the given outputs plus every other job's outputs that share a destination,
     * starting from the current tank contents and copied item banks, without changing any real
     * state.
     */
    private boolean fits(List<Product> outputs, Job exclude) {
        // Fluid and item destinations are kept in separate sets because a tank index and a lane
        // number can be equal.
        Set<Integer> fluidDest=new HashSet<>(), itemDest=new HashSet<>(); for(Product p:outputs) (p.fluid!=null?fluidDest:itemDest).add(p.destination);
        List<Product> all=new ArrayList<>(outputs); for(Job j:jobs) if(j!=null&&j!=exclude) for(Product p:j.outputs) if((p.fluid!=null?fluidDest:itemDest).contains(p.destination)) all.add(p);
        Map<Integer,FluidStack> fluids=new HashMap<>(); Map<Integer,ItemStack[]> items=new HashMap<>();
        // A tank accepts only its stored fluid type, or any one type when empty. The sum uses long
        // so large amounts cannot wrap past the capacity check.
        for(Product p:all) if(p.fluid!=null){FluidStack sum=fluids.get(p.destination); if(sum==null){FluidStack stored=tanks[p.destination].getFluid(); sum=stored==null?new FluidStack(p.fluid,0):stored.copy(); fluids.put(p.destination,sum);} if(!sum.isFluidEqual(p.fluid)||(long)sum.amount+p.fluid.amount>tanks[p.destination].getCapacity())return false; sum.amount+=p.fluid.amount;} else { ItemStack[] b=items.get(p.destination); if(b==null){b=bank(p.destination); items.put(p.destination,b);} if(!insert(b,p.item)) return false; }
        return true;
    }
    /**
     * Copies each stack, so simulated inserts never touch the real inventory.
     */
    private ItemStack[] bank(int lane){int[] slots=owner.itemOutputSlots(lane); ItemStack[] bank=new ItemStack[slots.length]; for(int i=0;i<slots.length;i++){ItemStack s=owner.func_70301_a(slots[i]); bank[i]=s==null?null:s.func_77946_l();} return bank;}
    /**
     * Pass 0 tops up matching stacks and pass 1 fills empty slots, each up to the smaller of the
     * inventory limit and the item's stack size. With limit 64, placing 10 next to a stack of 60
     * adds 4, then puts 6 in an empty slot. The bank keeps partial placements even when this
     * returns false.
     */
    private boolean insert(ItemStack[] bank, ItemStack item){int remaining=item.field_77994_a; for(int pass=0;pass<2&&remaining>0;++pass) for(int i=0;i<bank.length&&remaining>0;++i){ItemStack old=bank[i]; if((pass==0)?old!=null&&OilRefineryRecipes.equal(old,item):old==null){int limit=Math.min(owner.func_70297_j_(),item.func_77976_d()); int count=Math.min(remaining,Math.max(0,limit-(old==null?0:old.field_77994_a))); if(count>0){if(old==null){old=item.func_77946_l(); old.field_77994_a=0; bank[i]=old;} old.field_77994_a+=count; remaining-=count;}}} return remaining==0;}

    private Plan plan(int stage) {
        // Stage 0 moves the recipe's input amount unchanged into the prepared tank, at 8 EU for 20
        // ticks.
        if(stage==0){FluidStack feed=tanks[p("A_CRUDE")].getFluid(); Recipe r=OilRefineryRecipes.distillation(feed); if(r==null)return null; Plan crude=new Plan(20,8); crude.job.profile=feed.getFluid().getName(); crude.input(p("A_CRUDE"),r.mFluidInputs[0]); crude.fluid(PREPARED,r.mFluidInputs[0]); return crude;}
        // Each fluid output goes to the port chosen by its fluid. An asphalt item output becomes
        // residue fluid of the same count in the residue tank, keeping its chance; other items go
        // to lane 0.
        if(stage==1){FluidStack feed=tanks[PREPARED].getFluid(); Recipe r=OilRefineryRecipes.distillation(feed); if(r==null)return null; Plan p=new Plan(OilRefineryRecipes.duration(r.mDuration),r.mEUt); p.job.profile=feed.getFluid().getName(); p.input(PREPARED,r.mFluidInputs[0]); if(r.mFluidOutputs!=null)for(FluidStack f:r.mFluidOutputs) if(f!=null)p.fluid(OilRefineryRecipes.fluidPort(f.getFluid()),f); if(r.mOutputs!=null)for(int i=0;i<r.mOutputs.length;i++){ItemStack s=r.mOutputs[i]; if(s!=null){if(OilRefineryRecipes.equal(s,OilRefineryRecipes.asphalt())){Product residue=new Product(p("D_RESIDUE"),new FluidStack(OilRefineryContent.residue,s.field_77994_a)); residue.chance=OilRefineryRecipes.chance(r,i); p.job.outputs.add(residue);}else p.item(0,s,OilRefineryRecipes.chance(r,i));}} return p;}
        // Tries the seven sources round robin from the cursor: indices 0..5 are raw fraction
        // tanks, skipped when cleaning is off, and 6 is the raw feed tank, always tried. Hydrogen
        // is drawn from its own tank; the matching clean fraction goes to its tank, and every
        // other output goes to the H2S tank. The cursor moves past the chosen source even if start
        // later rejects the plan.
        if(stage==2){for(int n=0;n<7;++n){int index=(cleanerCursor+n)%7; if(index<6&&!cleanFractions)continue; int source=index==6?p("C_RAW_FEED"):p("B_"+OilRefineryRecipes.FRACTIONS[index]+"_RAW"); Recipe r=OilRefineryRecipes.cleaner(tanks[source].getFluid()); if(r==null)continue; Plan p=new Plan(OilRefineryRecipes.duration(r.mDuration),r.mEUt); int fraction=OilRefineryRecipes.rawIndex(OilRefineryRecipes.rawInput(r).getFluid()); for(FluidStack f:r.mFluidInputs)p.input(f.getFluid()==FL.Hydrogen.fluid()?p("C_HYDROGEN"):source,f); for(FluidStack f:r.mFluidOutputs)p.fluid(f.getFluid()==OilRefineryRecipes.CLEAN[fraction].fluid()?p("C_"+OilRefineryRecipes.FRACTIONS[fraction]):p("C_H2S"),f); cleanerCursor=(index+1)%7; return p;} return null;}
        // One unit of residue and one of oxygen yield one asphalt stack in lane 1, at 16 EU for 20
        // ticks.
        if(!finishResidue||OilRefineryRecipes.asphalt()==null||FL.Oxygen.fluid()==null)return null; if(tanks[p("D_RESIDUE")].getFluidAmount()<1)return null; Plan p=new Plan(20,16); p.input(p("D_RESIDUE"),new FluidStack(OilRefineryContent.residue,1)); p.input(p("D_OXYGEN"),FL.Oxygen.make(1)); p.item(1,OilRefineryRecipes.asphalt(),10_000); return p;
    }

    /**
     * Tanks are written as a list in index order, and only present jobs get a Job entry.
     */
    public NBTTagCompound save(){NBTTagCompound n=new NBTTagCompound(); NBTTagList fluids=new NBTTagList(); for(FluidTank t:tanks){NBTTagCompound f=new NBTTagCompound(); t.writeToNBT(f); fluids.func_74742_a(f);} n.func_74782_a("Tanks",fluids); for(int i=0;i<4;i++){if(jobs[i]!=null)n.func_74782_a("Job"+i,jobs[i].save()); n.func_74778_a("Status"+i,status[i]);} n.func_74772_a("MotionTicks",motionTicks); NBTTagList cargo=new NBTTagList(); for(Delivery d:deliveries){NBTTagCompound c=new NBTTagCompound(); d.stack.func_77955_b(c); c.func_74768_a("Lane",d.slot); c.func_74768_a("Age",d.age); cargo.func_74742_a(c);} n.func_74782_a("Deliveries",cargo); n.func_74757_a("Clean",cleanFractions); n.func_74757_a("Finish",finishResidue); n.func_74768_a("Cursor",cleanerCursor); n.func_74768_a("Active",activeMask); n.func_74772_a("Usage",usage); return n;}
    /**
     * Tanks are cleared before reading, so missing entries load empty. Deliveries with a bad lane,
     * age or stack are skipped. Both flags default to true when absent, and the cursor is wrapped
     * into 0..6 even when negative.
     */
    public void load(NBTTagCompound n){NBTTagList fluids=n.func_150295_c("Tanks",10); for(int i=0;i<tanks.length;i++){tanks[i].setFluid(null); if(i<fluids.func_74745_c())tanks[i].readFromNBT(fluids.func_150305_b(i));} for(int i=0;i<4;i++){jobs[i]=n.func_74764_b("Job"+i)?Job.load(n.func_74775_l("Job"+i)):null; status[i]=n.func_74779_i("Status"+i);} motionTicks=n.func_74763_f("MotionTicks"); clientSnapshotTick=owner.func_145831_w()==null?0:owner.func_145831_w().func_82737_E(); deliveries.clear(); NBTTagList cargo=n.func_150295_c("Deliveries",10); for(int i=0;i<Math.min(12,cargo.func_74745_c());++i){NBTTagCompound c=cargo.func_150305_b(i); ItemStack item=ItemStack.func_77949_a(c); int lane=c.func_74762_e("Lane"); int age=c.func_74762_e("Age"); if(item!=null&&lane>=0&&lane<2&&age>=0&&age<60)deliveries.add(new Delivery(item,lane,age));} cleanFractions=!n.func_74764_b("Clean")||n.func_74767_n("Clean"); finishResidue=!n.func_74764_b("Finish")||n.func_74767_n("Finish"); cleanerCursor=Math.floorMod(n.func_74762_e("Cursor"),7); activeMask=n.func_74762_e("Active"); usage=n.func_74763_f("Usage");}

    /**
     * Keeps its own copy of the stack, an output lane and an age in ticks.
     */
    public static final class Delivery { public final ItemStack stack; public final int slot; public int age; Delivery(ItemStack stack,int slot,int age){this.stack=stack.func_77946_l();this.slot=slot;this.age=age;} }
}
