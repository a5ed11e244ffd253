// Stand-in for gregapi (gregapi.oredict): only what this project calls.
package gregapi.oredict;

public class OreDictPrefix {
    public Object mByProducts;
    public int mNameInternal;
    public static java.util.List VALUES;
    public int mAmount;
    public Object mNameTextureSet;
    public int mIconIndexItem;
    public int mIconIndexBlock;
    public static Object createPrefix(String a0) { return null; }
    public net.minecraft.item.ItemStack mat(gregapi.oredict.OreDictMaterial a0, long a1) { return null; }
    public void forceItemGeneration(gregapi.oredict.OreDictMaterial a0) { }
    public void disableItemGeneration(gregapi.oredict.OreDictMaterial a0) { }
}
