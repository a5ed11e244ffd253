// Stand-in for Minecraft (net.minecraft.client.particle): only what this project calls.
package net.minecraft.client.particle;

public class EffectRenderer {
    public final java.util.List<EntityFX> particles = new java.util.ArrayList<>();
    public void func_78873_a(EntityFX fx) { particles.add(fx); }
}
