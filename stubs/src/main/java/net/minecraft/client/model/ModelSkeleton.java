// Stand-in for Minecraft (net.minecraft.client.model): only what this project calls.
package net.minecraft.client.model;

public class ModelSkeleton extends ModelZombie {
    public ModelSkeleton() { this(0.0F); }
    public ModelSkeleton(float size) { super(size, true); }
}
