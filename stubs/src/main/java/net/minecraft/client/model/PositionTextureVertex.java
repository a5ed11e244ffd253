// Stand-in for Minecraft (net.minecraft.client.model): only what this project calls.
package net.minecraft.client.model;

public class PositionTextureVertex {
    public int field_78241_b;
    public int field_78242_c;
}
