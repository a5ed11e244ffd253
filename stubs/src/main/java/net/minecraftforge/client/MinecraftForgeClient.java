// Stand-in for Forge (net.minecraftforge.client): only what this project calls.
package net.minecraftforge.client;

public class MinecraftForgeClient {
    private static final java.util.Map<net.minecraft.item.Item, IItemRenderer> itemRenderers = new java.util.HashMap<>();
    public static void registerItemRenderer(net.minecraft.item.Item item, IItemRenderer renderer) { itemRenderers.put(item, renderer); }
    /**
     * A null stack gives null in this stub, unlike Forge, which throws.
     */
    public static IItemRenderer getItemRenderer(net.minecraft.item.ItemStack a0, IItemRenderer.ItemRenderType a1) {
        IItemRenderer r = a0 == null ? null : itemRenderers.get(a0.func_77973_b());
        return r != null && r.handleRenderType(a0, a1) ? r : null;
    }
}
