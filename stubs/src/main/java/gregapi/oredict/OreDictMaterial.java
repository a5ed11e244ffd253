// Stand-in for GregTech 6's API (gregapi.oredict): only what this project calls.
package gregapi.oredict;

import java.util.*;
import gregapi.code.TagData;
import net.minecraftforge.fluids.FluidStack;

/** A material: registered by id in MATERIAL_ARRAY and by internal name in MATERIAL_MAP. */
public class OreDictMaterial {
    public static final OreDictMaterial[] MATERIAL_ARRAY = new OreDictMaterial[32767];
    public static final Map<String, OreDictMaterial> MATERIAL_MAP = new HashMap<>();
    public static final long U = 648648000L;
    /** The materials of MT are registered as soon as this class is used. */
    static { try { Class.forName("gregapi.data.MT"); } catch (ClassNotFoundException e) { throw new ExceptionInInitializerError(e); } }

    public final short mID;
    public final String mNameInternal;
    public String mNameLocal, mTooltipChemical, mOriginalModID, mOriginalModName;
    public short[] mRGBaSolid = new short[4], mRGBaLiquid = new short[4], mRGBaGas = new short[4], mRGBaPlasma = new short[4];
    public short[][] mRGBa = {mRGBaSolid, mRGBaLiquid, mRGBaGas, mRGBaPlasma};
    public List<Object> mTextureSetsItems = new ArrayList<>(), mTextureSetsBlock = new ArrayList<>();
    public FluidStack mLiquid, mGas;
    public long mLiquidUnit = U, mGasUnit = U, mMeltingPoint, mBoilingPoint, mPlasmaPoint;
    public OreDictMaterialStack mTargetSmelting, mTargetBurning, mTargetCrushing;
    public final List<OreDictMaterial> mByProducts = new ArrayList<>();
    public final Set<OreDictMaterial> mToThis = new LinkedHashSet<>();
    public final List<OreDictMaterialStack> mComponents = new ArrayList<>();
    public long mComponentsAmount = 1;
    private final Set<TagData> mTags = new HashSet<>();

    protected OreDictMaterial(int aID, String aNameInternal, String aNameLocal) {
        mID = (short) aID; mNameInternal = aNameInternal; mNameLocal = aNameLocal;
        mTargetSmelting = new OreDictMaterialStack(this, U);
        mTargetBurning = new OreDictMaterialStack(this, U);
        mTargetCrushing = new OreDictMaterialStack(this, U);
        mToThis.add(this);
    }

    /** Registers a new material; an id below 0 is kept out of MATERIAL_ARRAY. */
    public static OreDictMaterial createMaterial(int aID, String aNameInternal, String aNameLocal) {
        OreDictMaterial m = new OreDictMaterial(aID, aNameInternal, aNameLocal);
        if (aID >= 0 && aID < MATERIAL_ARRAY.length) MATERIAL_ARRAY[aID] = m;
        MATERIAL_MAP.put(aNameInternal, m);
        return m;
    }

    /** The registered material of that name, or MT.NULL. */
    public static OreDictMaterial get(String aName) {
        OreDictMaterial m = aName == null ? null : MATERIAL_MAP.get(aName);
        return m == null ? MATERIAL_MAP.get("NULL") : m;
    }

    public OreDictMaterial setOriginalMod(String aModID, String aModName) { mOriginalModID = aModID; mOriginalModName = aModName; return this; }
    /**
     * This stub ignores the texture sets and returns the material unchanged, whereas GregTech 6
     * stores them in mTextureSetsItems and mTextureSetsBlock.
     */
    public OreDictMaterial setTextures(Object[] aTextures) { return this; }
    public OreDictMaterial setRGBa(long r, long g, long b, long a) { setRGBaSolid(r, g, b, a); return setRGBaLiquid(r, g, b, a); }
    public OreDictMaterial setRGBaSolid(long r, long g, long b, long a) { set(mRGBaSolid, r, g, b, a); return this; }
    public OreDictMaterial setRGBaLiquid(long r, long g, long b, long a) { set(mRGBaLiquid, r, g, b, a); return this; }
    private static void set(short[] c, long r, long g, long b, long a) { c[0] = (short) r; c[1] = (short) g; c[2] = (short) b; c[3] = (short) a; }
    public OreDictMaterial tooltip(String aFormula) { mTooltipChemical = aFormula; return this; }
    public OreDictMaterial heat(long aMelting, long aBoiling, long aPlasma) { mMeltingPoint = aMelting; mBoilingPoint = aBoiling; mPlasmaPoint = aPlasma; return this; }
    public OreDictMaterial setSmelting(OreDictMaterial aMaterial, long aAmount) { mTargetSmelting = new OreDictMaterialStack(aMaterial, aAmount); return this; }
    public OreDictMaterial setBurning(OreDictMaterial aMaterial, long aAmount) { mTargetBurning = new OreDictMaterialStack(aMaterial, aAmount); return this; }
    public OreDictMaterial setCrushing(OreDictMaterial aMaterial, long aAmount) { mTargetCrushing = new OreDictMaterialStack(aMaterial, aAmount); return this; }
    /** Components as pairs (material, amount) making up aAmount units of this material. */
    public OreDictMaterial setMcfg(long aAmount, Object... aComponents) {
        mComponents.clear(); mComponentsAmount = aAmount;
        for (int i = 0; i + 1 < aComponents.length; i += 2) mComponents.add(new OreDictMaterialStack((OreDictMaterial) aComponents[i], ((Number) aComponents[i + 1]).longValue()));
        return this;
    }
    public boolean contains(TagData aTag) { return mTags.contains(aTag); }
    /** Mass: the id-weighted sum of the components, or the id for a material without components. */
    public long getMass() {
        // This stub builds mass from material ids and component amounts, so a material with id 5
        // and no components weighs 5; GregTech 6 takes mass from the material's proton and neutron
        // counts.
        if (mComponents.isEmpty()) return Math.max(1, mID);
        long mass = 0; for (OreDictMaterialStack s : mComponents) if (s.mMaterial != this) mass += s.mMaterial.getMass() * s.mAmount / U;
        return Math.max(1, mass / Math.max(1, mComponentsAmount));
    }
    public String getLocal() { return mNameLocal; }
    /** Binds the liquid; its amount is the liquid unit's. */
    public OreDictMaterial liquid(FluidStack aLiquid) { mLiquid = aLiquid == null ? null : aLiquid.copy(); return this; }
    public FluidStack liquid(long aAmount, boolean aRoundUp) { return fluid(mLiquid, mLiquidUnit, aAmount, aRoundUp); }
    public FluidStack gas(long aAmount, boolean aRoundUp) { return fluid(mGas, mGasUnit, aAmount, aRoundUp); }
    public FluidStack fluid(long aAmount, boolean aRoundUp) { return mLiquid != null ? liquid(aAmount, aRoundUp) : gas(aAmount, aRoundUp); }
    private static FluidStack fluid(FluidStack aFluid, long aUnit, long aAmount, boolean aRoundUp) {
        if (aFluid == null) return null;
        long mb = aAmount * aFluid.amount / aUnit;
        if (aRoundUp && mb * aUnit < aAmount * aFluid.amount) mb++;
        FluidStack r = aFluid.copy(); r.amount = (int) mb; return r;
    }
    @Override public String toString() { return mNameInternal; }
}
