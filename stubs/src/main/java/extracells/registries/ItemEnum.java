// Stand-in for extracells (extracells.registries): only what this project calls.
package extracells.registries;

public class ItemEnum {
    public static Object STORAGECASING;
}
