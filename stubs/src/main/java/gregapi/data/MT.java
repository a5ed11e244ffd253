// Stand-in for gregapi (gregapi.data): only what this project calls.
package gregapi.data;

public class MT {
    public static Object U_238;
    public static Object U_233;
    public static Object HSSG;
    public static Object C;
    public static boolean W;
    public static Object OREMATS;
    public static boolean HSLA;
    public static Object O;
    public static Object GT6U;
    public static Object DATA;
    public static Object KOH;
    public static boolean NULL;
    public static Object V;
    public static Object H2SO4;
    public static Object N;
    public static Object K;
    public static Object Y;
    public static Object U_235;
    public static Object HSSE;
    public static Object HSSS;
    public static Object ALL_MATERIALS_REGISTERED_HERE;
    public static Object H2S;
}
