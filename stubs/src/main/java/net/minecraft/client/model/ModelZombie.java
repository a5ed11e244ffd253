// Stand-in for Minecraft (net.minecraft.client.model): only what this project calls.
package net.minecraft.client.model;

public class ModelZombie extends ModelBiped {
    public ModelZombie() { this(0.0F, false); }
    /** With the head overlay the texture is 64 by 32, without it 64 by 64. */
    public ModelZombie(float size, boolean headOverlay) { super(size, 0.0F, 64, headOverlay ? 32 : 64); }
}
