// Stand-in for gregapi (gregapi.worldgen): only what this project calls.
package gregapi.worldgen;

public class GT6WorldGenerator {
    public static boolean TFC;
    public static boolean PFAA;
    public static class WorldGenContainer {
    }
}
