// Stand-in for GregTech 6's API (gregapi.code): only what this project calls.
package gregapi.code;

/** A named tag; as a condition it holds for materials carrying it. */
public class TagData implements ICondition<Object> {
    public final String mName;
    public TagData(String aName) { mName = aName; }
    @Override public boolean isTrue(Object aObject) { return aObject instanceof gregapi.oredict.OreDictMaterial && ((gregapi.oredict.OreDictMaterial) aObject).contains(this); }
    @Override public String toString() { return mName; }
}
