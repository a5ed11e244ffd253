// Stand-in for gregapi (gregapi.worldgen): only what this project calls.
package gregapi.worldgen;

public class WorldgenObject {
    public Object mName;
    public boolean mEnabled;
    public String mCategory;
    public Object mDimEnabled;
    public boolean mInvalid;
}
