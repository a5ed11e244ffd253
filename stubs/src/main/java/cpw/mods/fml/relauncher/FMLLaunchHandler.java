// Stand-in for FML (cpw.mods.fml.relauncher): only what this project calls.
package cpw.mods.fml.relauncher;

public class FMLLaunchHandler {
    public static Side side() { return cpw.mods.fml.common.FMLCommonHandler.instance().getSide(); }
}
