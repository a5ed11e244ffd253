// Stand-in for Minecraft (net.minecraft.client.model): only what this project calls.
package net.minecraft.client.model;

public class PositionTextureVertex {
    public float field_78241_b;
    public float field_78242_c;
    public PositionTextureVertex(float a0, float a1) { field_78241_b = a0; field_78242_c = a1; }
}
