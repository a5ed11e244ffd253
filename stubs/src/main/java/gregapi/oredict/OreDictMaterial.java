// Stand-in for gregapi (gregapi.oredict): only what this project calls.
package gregapi.oredict;

public interface OreDictMaterial {
    int mNameInternal = 0;
    int mID = 0;
    Object mLiquid = null;
    java.util.List MATERIAL_ARRAY = null;
    Object mTargetSmelting = null;
    Object mTargetBurning = null;
    Object mByProducts = null;
    Object mTargetCrushing = null;
    double mLiquidUnit = 0D;
    Object mRGBaLiquid = null;
    long mMeltingPoint = 0L;
    Object mNameLocal = null;
    Object mGas = null;
    Object mRGBa = null;
    Object MATERIAL_MAP = null;
    Object mTextureSetsItems = null;
    Object mTextureSetsBlock = null;
    Object mRGBaSolid = null;
    default void setSmelting(gregapi.oredict.OreDictMaterial a0, long a1) { }
    default void setBurning(gregapi.oredict.OreDictMaterial a0, long a1) { }
    default Object createMaterial(int a0, String a1, String a2) { return null; }
    default Object getLocal() { return null; }
    default gregapi.oredict.OreDictMaterial get(Object a0) { return null; }
}
