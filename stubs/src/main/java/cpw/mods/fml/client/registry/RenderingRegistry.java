// Stand-in for FML (cpw.mods.fml.client.registry): only what this project calls.
package cpw.mods.fml.client.registry;

public class RenderingRegistry {
    public static int getNextAvailableRenderId() { return 0; }
    public static void registerEntityRenderingHandler(Class a0, Object a1) { }
    public static void registerBlockHandler(Object a0) { }
}
