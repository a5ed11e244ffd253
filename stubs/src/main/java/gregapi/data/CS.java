// Stand-in for gregapi (gregapi.data): only what this project calls.
package gregapi.data;

public class CS {
    public static Object ORE_OVERWORLD;
    public static Object GEN_PLANETS;
    public static Object ORE_PLANETS;
    public static Object NF;
    public static Object GEN_TFC;
    public static Object ORE_TFC;
    public static Object GEN_PFAA;
    public static Object ORE_PFAA;
    public static boolean GENERATE_STONE;
    public static Object GEN_GT;
    public static Object GEN_OVERWORLD;
    public static Object GEN_NETHER;
    public static Object ORE_NETHER;
    public static Object GEN_END;
    public static Object ORE_END;
    public static Object GEN_ATUM;
    public static Object ORE_ATUM;
    public static java.util.List GEN_MOON;
    public static Object ORE_MOON;
    public static Object GEN_MARS;
    public static Object ORE_MARS;
    public static Object GEN_ASTEROIDS;
    public static Object ORE_ASTEROIDS;
    public static boolean NB;
    public static java.util.List ALL_SIDES_BUT_BOTTOM;
    public static Object OFFSETS_X;
    public static Object OFFSETS_Y;
    public static Object OFFSETS_Z;
    public static Object BIOMES_MARS;
    public static Object BIOMES_ASTEROIDS;
    public static Object BIOMES_SPACE;
    public static Object BIOMES_VOID;
    public static Object BIOMES_EREBUS;
    public static Object BIOMES_MOON;
}
