// Stand-in for Minecraft (net.minecraft.client.particle): only what this project calls.
package net.minecraft.client.particle;

public class EffectRenderer {
    public final java.util.List<EntityFX> particles = new java.util.ArrayList<>();
    public void func_78873_a(EntityFX fx) { particles.add(fx); }
    /** The client tick's update: each particle runs its own update, and those that have died are dropped. */
    public void func_78868_a() {
        for (int i = 0; i < particles.size(); i++) {
            EntityFX fx = particles.get(i);
            fx.func_70071_h_();
            if (fx.field_70128_L) particles.remove(i--);
        }
    }
}
