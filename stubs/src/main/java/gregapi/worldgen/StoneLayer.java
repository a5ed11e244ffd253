// Stand-in for GregTech 6's API (gregapi.worldgen): only what this project calls.
package gregapi.worldgen;

public class StoneLayer {
    public static final java.util.List<StoneLayer> LAYERS = new java.util.ArrayList<>();
    /** Blocks that the stone layers may replace besides stone. */
    public static final java.util.Set<net.minecraft.block.Block> REPLACEABLE_BLOCKS = new java.util.HashSet<>();
    public net.minecraft.block.Block mStone;
    public byte mMetaStone;
    public Object mOreSmall;
    public Object mOre;
    public java.util.List<StoneLayerOres> mOres = new java.util.ArrayList<>();
    public gregapi.oredict.OreDictMaterial mMaterial;
    /** Ores between two layers: upper layer's material, then lower layer's material. */
    public static final java.util.Map<gregapi.oredict.OreDictMaterial, java.util.Map<gregapi.oredict.OreDictMaterial, java.util.List<StoneLayerOres>>> MAP = new java.util.HashMap<>();
    public static java.util.List<StoneLayerOres> get(StoneLayer top, StoneLayer bottom) {
        java.util.Map<gregapi.oredict.OreDictMaterial, java.util.List<StoneLayerOres>> below = top == null ? null : MAP.get(top.mMaterial);
        java.util.List<StoneLayerOres> ores = below == null || bottom == null ? null : below.get(bottom.mMaterial);
        return ores == null ? java.util.Collections.<StoneLayerOres>emptyList() : ores;
    }

}
