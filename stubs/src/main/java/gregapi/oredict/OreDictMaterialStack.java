// Stand-in for GregTech 6's API (gregapi.oredict): only what this project calls.
package gregapi.oredict;

public class OreDictMaterialStack implements Cloneable {
    public OreDictMaterial mMaterial;
    public long mAmount;
    public OreDictMaterialStack(OreDictMaterial aMaterial, long aAmount) { mMaterial = aMaterial; mAmount = aAmount; }
    @Override public OreDictMaterialStack clone() { return new OreDictMaterialStack(mMaterial, mAmount); }
}
