// Stand-in for GregTech 6's API (gregapi.util): only what this project calls.
package gregapi.util;

import gregapi.oredict.*;
import net.minecraft.item.ItemStack;

public class OM {
    public static OreDictMaterialStack stack(OreDictMaterial aMaterial, long aAmount) { return new OreDictMaterialStack(aMaterial, aAmount); }
    /** Data set through OreDictManager, else the prefix and material of a generated prefix item or of a prefix block's item. */
    public static OreDictItemData data(ItemStack aStack) {
        OreDictItemData d = OreDictManager.INSTANCE.getItemData(aStack);
        return d != null ? d : OreDictPrefix.dataOf(aStack);
    }
    public static OreDictItemData anydata(ItemStack aStack) { return data(aStack); }
    public static OreDictItemData anydata_(ItemStack aStack) { return data(aStack); }
    /** Data that names a prefix, or null. */
    public static OreDictItemData anyassociation(ItemStack aStack) { OreDictItemData d = data(aStack); return d != null && d.hasValidPrefixData() ? d : null; }
}
