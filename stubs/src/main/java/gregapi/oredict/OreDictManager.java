// Stand-in for gregapi (gregapi.oredict): only what this project calls.
package gregapi.oredict;

public class OreDictManager {
    public static Object INSTANCE;
}
