// Stand-in for Forge (net.minecraftforge.client.model): only what this project calls.
package net.minecraftforge.client.model;

public class IModelCustom {
    public void renderPart(String a0) { }
}
