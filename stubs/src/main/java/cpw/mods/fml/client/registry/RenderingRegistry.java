// Stand-in for FML (cpw.mods.fml.client.registry): only what this project calls.
package cpw.mods.fml.client.registry;

/** Hands out render ids above vanilla's and keeps the block and entity renderers registered with it. */
public class RenderingRegistry {
    private static int nextRenderId = 42;
    public static final java.util.Map<Integer, ISimpleBlockRenderingHandler> blockHandlers = new java.util.HashMap<>();
    public static final java.util.Map<Class<?>, Object> entityRenderers = new java.util.HashMap<>();
    public static synchronized int getNextAvailableRenderId() { return nextRenderId++; }
    public static void registerEntityRenderingHandler(Class a0, Object a1) { entityRenderers.put(a0, a1); }
    public static void registerBlockHandler(ISimpleBlockRenderingHandler a0) { blockHandlers.put(a0.getRenderId(), a0); }
}
