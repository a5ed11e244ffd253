// Stand-in for gregapi (gregapi.render): only what this project calls.
package gregapi.render;

public class TextureSet {
    public static Object SET_DULL;
    public static class TextureSetIconItem {
    }
    public static class TextureSetIconBlock {
    }
}
