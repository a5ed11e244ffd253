// Stand-in for Forge (net.minecraftforge.client): only what this project calls.
package net.minecraftforge.client;

public class MinecraftForgeClient {
    public static net.minecraftforge.client.IItemRenderer getItemRenderer(net.minecraft.item.ItemStack a0, Object a1) { return null; }
}
