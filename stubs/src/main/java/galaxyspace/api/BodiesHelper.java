// Stand-in for galaxyspace (galaxyspace.api): only what this project calls.
package galaxyspace.api;

public class BodiesHelper {
    public static Object red;
    public static Object giant;
    public static Object white;
    public static Object dwarf;
    public static Object lightblue;
    public static Object yellow;
    public static Object gasgiant;
    public static Object asteroid;
    public static Object desert;
    public static Object selena;
    public static Object terra;
    public static Object iceworld;
    public static Object galaxiesImg;
    public static Object data;
    public static void registerGalaxyImg(String a0, String a1) { }
    public static class BodiesData {
    }
}
