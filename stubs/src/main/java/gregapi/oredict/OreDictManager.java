// Stand-in for GregTech 6's API (gregapi.oredict): only what this project calls.
package gregapi.oredict;

import java.util.*;
import net.minecraft.item.ItemStack;

/** Item data set for single item/damage pairs. */
public class OreDictManager {
    public static final OreDictManager INSTANCE = new OreDictManager();
    private final Map<List<Object>, OreDictItemData> mData = new HashMap<>();
    private static List<Object> key(ItemStack aStack) { return Arrays.asList(aStack.func_77973_b(), aStack.func_77960_j()); }
    public void setItemData(ItemStack aStack, OreDictItemData aData) { if (aStack != null && aStack.func_77973_b() != null) mData.put(key(aStack), aData); }
    public OreDictItemData getItemData(ItemStack aStack) { return aStack == null || aStack.func_77973_b() == null ? null : mData.get(key(aStack)); }
    /** Same item and damage (the wildcard damage matches any), and the same tag unless aIgnoreNBT. */
    public boolean equal_(boolean aIgnoreNBT, ItemStack aStack1, ItemStack aStack2) {
        if (aStack1 == null || aStack2 == null || aStack1.func_77973_b() != aStack2.func_77973_b()) return false;
        int w = net.minecraftforge.oredict.OreDictionary.WILDCARD_VALUE;
        return (aStack1.func_77960_j() == aStack2.func_77960_j() || aStack1.func_77960_j() == w || aStack2.func_77960_j() == w)
            && (aIgnoreNBT || ItemStack.func_77970_a(aStack1, aStack2));
    }
    private final java.util.Map<Object, Object> mReRegistrations = new java.util.HashMap<>();
    /** Names a second ore dictionary name that items of the first are registered under too; true if it is new. */
    public boolean addReRegistration(Object aName, Object aTarget) { return mReRegistrations.put(aName, aTarget) == null; }
}
