// Stand-in for GregTech 6's API (gregapi.data): only what this project calls.
package gregapi.data;

public class ANY {
    /** Any-material groups are kept out of the id array. */
    public static final gregapi.oredict.OreDictMaterial Hexorium = gregapi.oredict.OreDictMaterial.createMaterial(-1, "AnyHexorium", "Hexorium");
}
