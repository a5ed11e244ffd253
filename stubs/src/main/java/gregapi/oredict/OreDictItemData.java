// Stand-in for GregTech 6's API (gregapi.oredict): only what this project calls.
package gregapi.oredict;

import java.util.*;

/** What an item is made of: an optional prefix, a main material stack and byproducts. */
public class OreDictItemData {
    public OreDictPrefix mPrefix;
    public OreDictMaterialStack mMaterial;
    public final OreDictMaterialStack[] mByProducts;
    public OreDictItemData(OreDictPrefix aPrefix, OreDictMaterial aMaterial) {
        mPrefix = aPrefix; mMaterial = aMaterial == null ? null : new OreDictMaterialStack(aMaterial, aPrefix == null ? OreDictMaterial.U : aPrefix.mAmount);
        // The byproduct list is always empty in this stub, whereas GregTech 6 fills it from the
        // prefix's own byproducts.
        mByProducts = new OreDictMaterialStack[0];
    }
    public OreDictItemData(OreDictMaterial aMaterial, long aAmount, OreDictMaterialStack... aByProducts) { this(new OreDictMaterialStack(aMaterial, aAmount), aByProducts); }
    public OreDictItemData(OreDictMaterialStack aMaterial, OreDictMaterialStack... aByProducts) { mMaterial = aMaterial; mByProducts = aByProducts == null ? new OreDictMaterialStack[0] : aByProducts; }
    public boolean hasValidPrefixData() { return mPrefix != null; }
    public boolean hasValidMaterialData() { return mMaterial != null && mMaterial.mMaterial != null && mMaterial.mMaterial.mID >= 0; }
    public boolean hasValidPrefixMaterialData() { return hasValidPrefixData() && hasValidMaterialData(); }
    public List<OreDictMaterialStack> getAllMaterialStacks() {
        List<OreDictMaterialStack> r = new ArrayList<>();
        if (hasValidMaterialData()) r.add(mMaterial);
        for (OreDictMaterialStack s : mByProducts) if (s != null) r.add(s);
        return r;
    }
}
