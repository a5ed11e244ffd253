// Stand-in for gregapi (gregapi.oredict): only what this project calls.
package gregapi.oredict;

public class OreDictItemData {
    public Object mPrefix;
    public Object mMaterial;
    public boolean hasValidPrefixMaterialData() { return false; }
    public java.util.List getAllMaterialStacks() { return null; }
    public boolean hasValidMaterialData() { return false; }
}
