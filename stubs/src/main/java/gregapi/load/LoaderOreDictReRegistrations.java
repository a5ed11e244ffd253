// Stand-in for GregTech 6's API (gregapi.load): only what this project calls.
package gregapi.load;

/** Registers GT6's ore dictionary aliases, among them Galacticraft's compressed plates for GT6's plates. */
public class LoaderOreDictReRegistrations implements Runnable {
    @Override public void run() {
        gregapi.oredict.OreDictManager.INSTANCE.addReRegistration("plateDenseIron", "gt:complateIron");
        gregapi.oredict.OreDictManager.INSTANCE.addReRegistration("gemDiamond", "gemDiamond");
    }
}
