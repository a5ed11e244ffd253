// Stand-in for gregapi (gregapi.oredict): only what this project calls.
package gregapi.oredict;

public class OreDictMaterialStack {
    public Object mMaterial;
    public Object mAmount;
}
