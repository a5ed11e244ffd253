// Stand-in for gregapi (gregapi.util): only what this project calls.
package gregapi.util;

public class OM {
    public static gregapi.oredict.OreDictItemData anydata(net.minecraft.item.ItemStack a0) { return null; }
    public static gregapi.oredict.OreDictItemData data(net.minecraft.item.ItemStack a0) { return null; }
    public static gregapi.oredict.OreDictItemData anyassociation(net.minecraft.item.ItemStack a0) { return null; }
}
