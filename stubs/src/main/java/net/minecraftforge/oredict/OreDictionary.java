// Stand-in for Forge (net.minecraftforge.oredict): only what this project calls.
package net.minecraftforge.oredict;

import java.util.*;
import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/** Ore names with ids in registration order, each holding the stacks registered under it. */
public class OreDictionary {
    public static final int WILDCARD_VALUE = 32767;
    private static final List<String> sNames = new ArrayList<>();
    private static final Map<String, Integer> sIDs = new HashMap<>();
    private static final List<ArrayList<ItemStack>> sStacks = new ArrayList<>();

    /** Forge's own names for vanilla blocks and items, registered when the dictionary first loads. */
    static {
        net.minecraft.block.Block[][] wood = { { Blocks.field_150364_r, Blocks.field_150363_s }, { Blocks.field_150344_f }, { Blocks.field_150376_bx },
            { Blocks.field_150476_ad, Blocks.field_150485_bF, Blocks.field_150487_bG, Blocks.field_150481_bH, Blocks.field_150400_ck, Blocks.field_150401_cl },
            { Blocks.field_150345_g }, { Blocks.field_150362_t, Blocks.field_150361_u }, { Blocks.field_150348_b }, { Blocks.field_150347_e } };
        String[] names = { "logWood", "plankWood", "slabWood", "stairWood", "treeSapling", "treeLeaves", "stone", "cobblestone" };
        for (int i = 0; i < names.length; i++) for (Block b : wood[i]) registerOre(names[i], i < 6 ? new ItemStack(b, 1, WILDCARD_VALUE) : new ItemStack(b));
        registerOre("stickWood", net.minecraft.init.Items.field_151055_y);
    }
    public static void registerOre(String aName, ItemStack aStack) {
        if (aName == null || aName.isEmpty() || aStack == null || aStack.func_77973_b() == null) return;
        registerOreImpl(aName, aStack);
    }
    /** Stores one registration; the single place every registerOre ends in. */
    private static void registerOreImpl(String aName, ItemStack aStack) {
        sStacks.get(getOreID(aName)).add(aStack.func_77946_l());
    }
    public static void registerOre(String aName, Item aItem) { if (aItem != null) registerOre(aName, new ItemStack(aItem)); }
    public static void registerOre(String aName, Block aBlock) { if (aBlock != null) registerOre(aName, new ItemStack(aBlock, 1, WILDCARD_VALUE)); }
    /** The id of the name; an unknown name gets the next id. */
    public static int getOreID(String aName) {
        Integer id = sIDs.get(aName);
        if (id == null) { id = sNames.size(); sNames.add(aName); sIDs.put(aName, id); sStacks.add(new ArrayList<>()); }
        return id;
    }
    public static String getOreName(int aID) { return aID >= 0 && aID < sNames.size() ? sNames.get(aID) : "Unknown"; }
    public static String[] getOreNames() { return sNames.toArray(new String[0]); }
    public static ArrayList<ItemStack> getOres(String aName) { return getOres(aName, true); }
    public static ArrayList<ItemStack> getOres(String aName, boolean aAlwaysCreate) {
        if (!aAlwaysCreate && !sIDs.containsKey(aName)) return new ArrayList<>();
        return sStacks.get(getOreID(aName));
    }
    public static ArrayList<ItemStack> getOres(Integer aID) { return aID == null || aID < 0 || aID >= sStacks.size() ? new ArrayList<>() : sStacks.get(aID); }
    /** Ids of every name holding a stack that matches this one. */
    public static int[] getOreIDs(ItemStack aStack) {
        if (aStack == null || aStack.func_77973_b() == null) return new int[0];
        List<Integer> r = new ArrayList<>();
        for (int i = 0; i < sStacks.size(); i++) for (ItemStack s : sStacks.get(i)) if (itemMatches(s, aStack, false)) { r.add(i); break; }
        int[] a = new int[r.size()]; for (int i = 0; i < a.length; i++) a[i] = r.get(i);
        return a;
    }
    /** Same item, and same damage unless aStrict is false and the target's damage is the wildcard. */
    public static boolean itemMatches(ItemStack aTarget, ItemStack aInput, boolean aStrict) {
        if (aTarget == null || aInput == null) return aTarget == aInput;
        if (aTarget.func_77973_b() != aInput.func_77973_b()) return false;
        return aTarget.func_77960_j() == WILDCARD_VALUE && !aStrict || aTarget.func_77960_j() == aInput.func_77960_j();
    }
}
