// Stand-in for gregapi (gregapi.oredict): only what this project calls.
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
}
