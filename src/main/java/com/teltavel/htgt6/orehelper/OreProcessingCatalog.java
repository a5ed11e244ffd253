/*
 * Builds the ore-processing chain for one material as a list of NBT entries. query collects
 * candidate recipes as Edge objects from GT6 maps, HT6 maps and vanilla smelting. graph keeps
 * edges whose machine is an ore-processing machine and whose outputs are processing forms, and
 * drops duplicates. It then walks the rest breadth-first from the material's ore, or crushed ore,
 * or any of its forms. Each edge reached becomes a compound carrying its depth, within LIMIT
 * entries and DEPTH levels. A closing summary compound records whether the walk was cut short.
 */
package com.teltavel.htgt6.orehelper;

import com.teltavel.htgt6.api.hitech6.RM.MachineRecipe;
import com.teltavel.htgt6.api.hitech6.RM.RecipeMap;
import com.teltavel.htgt6.common.handler.recipe.RM.IndustrialCrusherRecipeHandler;
import com.teltavel.htgt6.common.handler.recipes.MeteoricIronProcessing;

import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.data.RM;
import gregapi.oredict.OreDictItemData;
import gregapi.oredict.OreDictMaterial;
import gregapi.oredict.OreDictPrefix;
import gregapi.recipes.Recipe;
import gregapi.util.OM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.FurnaceRecipes;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraftforge.fluids.FluidStack;

public final class OreProcessingCatalog {
    private OreProcessingCatalog(){}
    /**
     * LIMIT caps the number of edge entries returned; DEPTH caps the number of breadth-first
     * levels.
     */
    public static final int LIMIT=2048;public static final int DEPTH=12;

    /**
     * True only for stacks with valid prefix and material data whose prefix starts with ore,
     * crushed, dust, gem or ingot, or is exactly "nugget". A null stack gives false.
     */
    private static boolean processing(ItemStack s){OreDictItemData d=s==null?null:OM.anydata(s);if(d==null||!d.hasValidPrefixMaterialData())return false;String p=d.mPrefix.mNameInternal;return p.startsWith("ore")||p.startsWith("crushed")||p.startsWith("dust")||p.startsWith("gem")||p.startsWith("ingot")||p.equals("nugget");}
    /**
     * The copy is set to size 1 before writing, so stacks that differ only in count share a key. A
     * null stack gives "".
     */
    public static String key(ItemStack s){if(s==null)return "";ItemStack c=s.func_77946_l();c.field_77994_a=1;return "item:"+c.func_77955_b(new NBTTagCompound()).toString();}
    /**
     * The amount is left out, so the key depends only on the fluid name and its tag.
     */
    public static String key(FluidStack f){
        String r="fluid:"+f.getFluid().getName()+":"+String.valueOf(f.tag);
        return r;
    }
    /**
     * The walk does not continue through these common fluids, which would otherwise link unrelated
     * recipes.
     */
    private static boolean follow(FluidStack f){String name=f.getFluid().getName();return !java.util.Arrays.asList("water","distilledwater","steam","oxygen","hydrogen","air","nitrogen","carbondioxide","chlorine").contains(name);}

    public static final class Edge{
        public final String machine;public final ItemStack[]inputs,outputs;public final FluidStack[]fluids,products;public final long[]chances;public final long ticks,eu;
        public Edge(String machine,ItemStack[]in,ItemStack[]out,FluidStack[]fluids,FluidStack[]products,long[]chance,long ticks,long eu){this.machine=machine;inputs=in;outputs=out;this.fluids=fluids;this.products=products;chances=chance;this.ticks=ticks;this.eu=eu;}
        /**
         * The outputs carry chances and the inputs do not. The same fields at depth 0 also serve
         * as the dedupe key in graph.
         */
        NBTTagCompound nbt(int depth){NBTTagCompound n=new NBTTagCompound();n.func_74778_a("machine",machine);n.func_74768_a("depth",depth);n.func_74772_a("ticks",ticks);n.func_74772_a("eu",eu);n.func_74782_a("inputs",items(inputs,null));n.func_74782_a("outputs",items(outputs,chances));n.func_74782_a("fluids",liquids(fluids));n.func_74782_a("products",liquids(products));return n;}
    }
    /**
     * The index i still counts null slots, so chances stay aligned with their outputs. A missing
     * chance array or a short one defaults to 10000.
     */
    private static NBTTagList items(ItemStack[]stacks,long[]chance){NBTTagList list=new NBTTagList();if(stacks==null)return list;for(int i=0;i<stacks.length;i++)if(stacks[i]!=null){NBTTagCompound n=stacks[i].func_77955_b(new NBTTagCompound());n.func_74772_a("chance",chance!=null&&i<chance.length?chance[i]:10000);list.func_74742_a(n);}return list;}
    private static NBTTagList liquids(FluidStack[]fluids){NBTTagList list=new NBTTagList();if(fluids!=null)for(FluidStack f:fluids)if(f!=null)list.func_74742_a(f.writeToNBT(new NBTTagCompound()));return list;}

    public static List<NBTTagCompound>query(int material){
        // Id 0, out-of-range ids and empty slots return an empty list with no summary entry.
        if(material<=0||material>=OreDictMaterial.MATERIAL_ARRAY.length||OreDictMaterial.MATERIAL_ARRAY[material]==null)return Collections.emptyList();
        // An ore stack is resolved only when OreCatalog lists something for the material.
        ItemStack ore=OreCatalog.query(material).isEmpty()?null:OreDisplayStacks.resolve(0,material,new ItemStack[0]);
        // Runs before the map scans below, so anything it adds to the HT6 maps is seen by them.
        if(ore!=null)IndustrialCrusherRecipeHandler.INSTANCE.importGT6RecipesForInput(ore);
        List<ItemStack>forms=new ArrayList<ItemStack>();if(ore!=null)forms.add(ore);
        // Any prefix that yields no stack for the material is skipped.
        for(OreDictPrefix p:new OreDictPrefix[]{OP.crushed,OP.crushedPurified,OP.crushedCentrifuged,OP.dustImpure,OP.dustPure,OP.dust}){ItemStack s=p.mat(OreDictMaterial.MATERIAL_ARRAY[material],1);if(s!=null)forms.add(s);}
        for(Recipe.RecipeMap r:java.util.Arrays.asList(RM.Bath,RM.Centrifuge,RM.Shredder,RM.Sifting,RM.MagneticSeparator))r.getNEIUsages(forms.toArray(new ItemStack[forms.size()]));
        List<Edge>edges=new ArrayList<Edge>();
        // Only maps open to NEI are read, from a copy of each recipe list. Disabled, hidden and
        // fake recipes are skipped, and each output's chance is read by index.
        for(Recipe.RecipeMap map:Recipe.RecipeMap.RECIPE_MAPS.values()){if(!map.mNEIAllowed)continue;for(Recipe r:new ArrayList<Recipe>(map.mRecipeList)){if(!r.mEnabled||r.mHidden||r.mFakeRecipe)continue;long[]chance=new long[r.mOutputs.length];for(int i=0;i<chance.length;i++)chance[i]=r.getOutputChance(i);edges.add(new Edge(map.mNameLocal,r.mInputs,r.mOutputs,r.mFluidInputs,r.mFluidOutputs,chance,r.mDuration,r.mEUt));}}
        // Machine names become "HT6:" plus the map's class name; machineFamily strips this again.
        for(RecipeMap<?>map:RecipeMap.registeredMaps()){for(MachineRecipe r:new ArrayList<MachineRecipe>(map.getRecipeList())){long[]chance=new long[r.outputChances.length];for(int i=0;i<chance.length;i++)chance[i]=r.outputChances[i];edges.add(new Edge("HT6:"+map.getClass().getSimpleName(),r.inputs,r.outputs,r.fluidInputs,r.fluidOutputs,chance,r.duration,r.euPerTick));}}
        Map<ItemStack,ItemStack>furnace=FurnaceRecipes.func_77602_a().func_77599_b();
        // Smelting edges get 200 ticks, 0 EU and no chances, so items() gives each output 10000.
        for(Map.Entry<ItemStack,ItemStack>e:furnace.entrySet())edges.add(new Edge("Furnace",new ItemStack[]{e.getKey()},new ItemStack[]{e.getValue()},new FluidStack[0],new FluidStack[0],null,200,0));
        return graph(edges,material);
    }
    public static List<NBTTagCompound>graph(List<Edge>edges,int material){
        Map<String,Edge>unique=new LinkedHashMap<String,Edge>();
        for(Edge e:edges){
            String family=machineFamily(e.machine);
            // Names are reduced to a family first, so the same machine from different maps is
            // merged. Edges outside the ore-machine list are dropped.
            if(!oreMachine(family))continue;
            boolean foreign=false;
            // A single non-processing item output, such as a byproduct outside the prefix list,
            // rejects the whole edge.
            if(e.outputs!=null)for(ItemStack output:e.outputs)if(output!=null&&!processing(output))foreign=true;
            if(e.products!=null)for(FluidStack output:e.products)if(output!=null){String name=output.getFluid().getName().toLowerCase(Locale.ROOT);if(name.contains("foam")||name.contains("concrete")||name.contains("plastic")||name.contains("rubber"))foreign=true;}
            if(foreign)continue;
            Edge normalized=new Edge(family,e.inputs,e.outputs,e.fluids,e.products,e.chances,e.ticks,e.eu);
            // The first edge with a given NBT string wins, keeping insertion order. Identical
            // recipes from two maps that share a family collapse into one.
            unique.putIfAbsent(normalized.nbt(0).toString(),normalized);
        }
        edges=new ArrayList<Edge>(unique.values());

        Map<String,List<Edge>>usages=new LinkedHashMap<String,List<Edge>>();
        Set<String>roots=new LinkedHashSet<String>(),crushed=new LinkedHashSet<String>(),fallback=new LinkedHashSet<String>();
        for(Edge e:edges){
            // An edge counts as useful if it has any fluid product or at least one processing item
            // output.
            boolean useful=e.products!=null&&e.products.length>0;
            if(e.outputs!=null)for(ItemStack s:e.outputs)useful|=processing(s);
            if(!useful)continue;
            boolean primary=true;
            // Only inputs with a positive count are counted. The first of these is the primary
            // input, and only it and the fluid inputs index the edge in usages.
            if(e.inputs!=null)for(ItemStack s:e.inputs)if(s!=null&&s.field_77994_a>0){
                // A primary input of the material is always a fallback root, and also an ore root
                // or a crushed root by its prefix. The meteoric-iron check applies to every
                // counted input, not only the primary one.
                String k=key(s);if(primary){primary=false;usages.computeIfAbsent(k,x->new ArrayList<Edge>()).add(e);if(OreCatalog.material(s)==material){fallback.add(k);OreDictItemData d=OM.anydata(s);if(d!=null&&d.hasValidPrefixMaterialData()){if(d.mPrefix.mNameInternal.startsWith("ore"))roots.add(k);else if(d.mPrefix.mNameInternal.startsWith("crushed"))crushed.add(k);}}if(material==MT.MeteoricIron.mID&&MeteoricIronProcessing.raw(s))roots.add(k);}}
            if(e.fluids!=null)for(FluidStack f:e.fluids)if(f!=null)usages.computeIfAbsent(key(f),x->new ArrayList<Edge>()).add(e);
        }
        // Roots prefer ore forms, then crushed forms, then any primary input of the material.
        if(roots.isEmpty())roots.addAll(crushed);if(roots.isEmpty())roots.addAll(fallback);
        List<NBTTagCompound>result=new ArrayList<NBTTagCompound>();
        // visited blocks a key from expanding twice. used compares edges by identity, so an edge
        // reached from two keys is emitted once.
        Set<String>visited=new HashSet<String>();Set<Edge>used=Collections.newSetFromMap(new IdentityHashMap<Edge,Boolean>());Set<String>frontier=roots;boolean truncated=false;
        for(int depth=0;depth<DEPTH&&!frontier.isEmpty();depth++){
            Set<String>next=new LinkedHashSet<String>();
            for(String k:frontier){if(!visited.add(k))continue;for(Edge e:usages.getOrDefault(k,Collections.<Edge>emptyList())){
                // The edge is marked used before the limit check. Reaching LIMIT stops the walk
                // and sets truncated.
                if(!used.add(e))continue;if(result.size()>=LIMIT){truncated=true;break;}
                result.add(e.nbt(depth));boolean solidProduct=false;
                // The walk follows only the first processing output. An ingot, gem or nugget there
                // ends the branch. Since processing() passed, the data d is valid here.
                if(e.outputs!=null)for(ItemStack s:e.outputs)if(s!=null&&processing(s)){solidProduct=true;OreDictItemData d=OM.anydata(s);String p=d.mPrefix.mNameInternal;if(!p.startsWith("ingot")&&!p.startsWith("gem")&&!p.equals("nugget"))next.add(key(s));break;}
                // Fluids are followed only when there is no processing solid, and only the first
                // non-null product is checked.
                if(!solidProduct&&e.products!=null)for(FluidStack f:e.products)if(f!=null){if(follow(f))next.add(key(f));break;}
            }if(truncated)break;}
            if(truncated)break;
            // Keys still pending after the last allowed level mark the result as truncated.
            frontier=next;if(depth==DEPTH-1&&!next.isEmpty())truncated=true;
        }
        // The summary entry is always added last, even when no roots or edges were found.
        NBTTagCompound end=new NBTTagCompound();end.func_74757_a("summary",true);end.func_74757_a("truncated",truncated);result.add(end);return result;
    }
    /**
     * Lowercases the name, strips the listed words, then strips non-letters. For example,
     * "HT6:IndustrialCrusherRecipeHandler" becomes "crusher" and then "Crusher". A name with no
     * match is returned unchanged.
     */
    public static String machineFamily(String name){String k=name.toLowerCase(Locale.ROOT).replace("ht6:","").replace("industrial","").replace("recipehandler","").replace("recipemap","").replaceAll("[^a-z]","");if(k.equals("sifter")||k.equals("sifting"))return "Sifter";if(k.equals("crusher")||k.equals("crushing"))return "Crusher";if(k.equals("shredder")||k.equals("shredding"))return "Shredder";if(k.equals("centrifuge")||k.equals("centrifuging"))return "Centrifuge";if(k.equals("bath")||k.equals("wash")||k.equals("orewashing"))return "Bath";if(k.equals("magneticseparator"))return "Magnetic Separator";return name;}
    /** Whether the machine name matches a known ore-processing machine. */
    private static boolean oreMachine(String name){String k=name.toLowerCase(Locale.ROOT).replaceAll("[^a-z]","");for(String v:new String[]{"crusher","shredder","macerator","pulverizer","sifter","sifting","bath","wash","centrifug","magneticseparator","electroly","roast","chemical","flotation","leach","furnace","smelt","crucible","squeezer","sluice","hammer","mortar","thermalcentrifuge"})if(k.contains(v))return true;return false;}
}
