// Stand-in for GregTech 6's API (gregapi.oredict): only what this project calls.
package gregapi.oredict;

import java.util.*;
import gregapi.code.ICondition;
import gregapi.code.TagData;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.oredict.OreDictionary;

/** A form of material (dust, plate, ...): one item per prefix whose damage is the material id. */
public class OreDictPrefix {
    public static final List<OreDictPrefix> VALUES = new ArrayList<>();
    public static final Map<String, OreDictPrefix> sPrefixes = new HashMap<>();
    /** The prefixes of OP are created as soon as this class is used. */
    static { try { Class.forName("gregapi.data.OP"); } catch (ClassNotFoundException e) { throw new ExceptionInInitializerError(e); } }
    public final String mNameInternal;
    public String mNameTextureSet, mNameCategory, mLocalPrefix = "", mLocalSuffix = "";
    public long mAmount;
    public byte mState = 0;
    public int mIconIndexItem = -1, mIconIndexBlock = -1;
    public final List<OreDictMaterialStack> mByProducts = new ArrayList<>();
    public ICondition<? super OreDictMaterial> mCondition;
    private final Set<TagData> mTags = new HashSet<>();
    private final Set<OreDictMaterial> mForced = new HashSet<>(), mDisabled = new HashSet<>(), mRegistered = new HashSet<>();
    private final Item mItem = new PrefixItem(this);

    protected OreDictPrefix(String aName) { mNameInternal = aName; mNameTextureSet = aName; }

    public static OreDictPrefix createPrefix(String aName) {
        OreDictPrefix p = sPrefixes.get(aName);
        if (p != null) return p;
        p = new OreDictPrefix(aName); p.mIconIndexItem = p.mIconIndexBlock = VALUES.size();
        VALUES.add(p); sPrefixes.put(aName, p);
        cpw.mods.fml.common.registry.GameRegistry.registerItem(p.mItem, "gt.meta." + aName, "gregtech");
        return p;
    }
    public OreDictPrefix setCategoryName(String aName) { mNameCategory = aName; return this; }
    public OreDictPrefix setLocalItemName(String aPrefix, String aSuffix) { mLocalPrefix = aPrefix; mLocalSuffix = aSuffix; return this; }
    @SuppressWarnings("unchecked") public OreDictPrefix setCondition(ICondition aCondition) { mCondition = aCondition; return this; }
    public OreDictPrefix setMaterialStats(long aAmount) { mAmount = aAmount; return this; }
    public OreDictPrefix setTextureSetName(String aName) { mNameTextureSet = aName; return this; }
    /**
     * This stub drops the aspect and its amount, whereas GregTech 6 records them as the prefix's
     * Thaumcraft aspects.
     */
    public OreDictPrefix aspects(Object aAspect, long aAmount) { return this; }
    public OreDictPrefix add(TagData... aTags) { mTags.addAll(Arrays.asList(aTags)); return this; }
    public boolean contains(TagData aTag) { return mTags.contains(aTag); }

    public void forceItemGeneration(OreDictMaterial aMaterial) { if (aMaterial != null) { mForced.add(aMaterial); mDisabled.remove(aMaterial); } }
    public void disableItemGeneration(OreDictMaterial aMaterial) { if (aMaterial != null) { mDisabled.add(aMaterial); mForced.remove(aMaterial); } }
    /** Forced materials, else every material that is not disabled and meets the condition. */
    public boolean isGeneratingItem(OreDictMaterial aMaterial) {
        if (aMaterial == null || aMaterial.mID < 0) return false;
        if (mForced.contains(aMaterial)) return true;
        return !mDisabled.contains(aMaterial) && (mCondition == null || mCondition.isTrue(aMaterial));
    }
    /** The generated item of this prefix and material, or null if it is not generated. */
    public ItemStack mat(OreDictMaterial aMaterial, long aAmount) {
        if (!isGeneratingItem(aMaterial)) return null;
        if (mRegistered.add(aMaterial)) OreDictionary.registerOre(mNameInternal + aMaterial.mNameInternal, new ItemStack(mItem, 1, aMaterial.mID));
        return new ItemStack(mItem, (int) aAmount, aMaterial.mID);
    }
    public static OreDictItemData dataOf(ItemStack aStack) {
        Item tItem = aStack == null ? null : aStack.func_77973_b();
        OreDictPrefix tPrefix = tItem instanceof PrefixItem p ? p.mPrefix : tItem instanceof gregapi.block.prefixblock.PrefixBlockItem b ? ((gregapi.block.prefixblock.PrefixBlock) b.field_150939_a).mPrefix : null;
        if (tPrefix == null) return null;
        int id = aStack.func_77960_j();
        OreDictMaterial m = id >= 0 && id < OreDictMaterial.MATERIAL_ARRAY.length ? OreDictMaterial.MATERIAL_ARRAY[id] : null;
        return m == null ? null : new OreDictItemData(tPrefix, m);
    }
    @Override public String toString() { return mNameInternal; }

    private static final class PrefixItem extends Item {
        final OreDictPrefix mPrefix;
        PrefixItem(OreDictPrefix aPrefix) { mPrefix = aPrefix; func_77655_b("gt.meta." + aPrefix.mNameInternal).func_77627_a(true); }
    }
}
