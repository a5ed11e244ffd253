// Stand-in for OptiFine (optifine): only what this project calls.
package optifine;

/** OptiFine's coremod, named by the FMLCorePlugin attribute of its jar's manifest: it hands the host OptiFine's class transformer. */
public class OptiFineCorePlugin implements cpw.mods.fml.relauncher.IFMLLoadingPlugin {
    @Override public String[] getASMTransformerClass() { return new String[] {"optifine.OptiFineClassTransformer"}; }
    @Override public String getModContainerClass() { return null; }
    @Override public String getSetupClass() { return null; }
    @Override public void injectData(java.util.Map<String, Object> data) { }
    @Override public String getAccessTransformerClass() { return null; }
}
