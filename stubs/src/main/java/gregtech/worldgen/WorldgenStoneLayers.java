// Stand-in for gregtech (gregtech.worldgen): only what this project calls.
package gregtech.worldgen;

import java.util.List;
import gregapi.worldgen.WorldgenObject;

public class WorldgenStoneLayers extends WorldgenObject {
    @SafeVarargs
    public WorldgenStoneLayers(String aName, boolean aDefault, List<WorldgenObject>... aLists) { super(aName, aDefault, aLists); }
}
