// Stand-in for Forge (net.minecraftforge.client.model): only what this project calls.
package net.minecraftforge.client.model;

public class AdvancedModelLoader {
    public static net.minecraftforge.client.model.IModelCustom loadModel(net.minecraft.util.ResourceLocation a0) { return null; }
}
