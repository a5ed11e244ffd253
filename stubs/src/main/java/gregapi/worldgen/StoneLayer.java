// Stand-in for gregapi (gregapi.worldgen): only what this project calls.
package gregapi.worldgen;

public class StoneLayer {
    public static java.util.List LAYERS;
    public Object mStone;
    public Object mMetaStone;
    public Object mOreSmall;
    public Object mOre;
    public java.util.List mOres;
    public Object mMaterial;
    public static Object MAP;
}
