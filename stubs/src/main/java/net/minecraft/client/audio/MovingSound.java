// Stand-in for Minecraft (net.minecraft.client.audio): only what this project calls.
package net.minecraft.client.audio;

/** A sound whose state its owner updates every tick. */
public abstract class MovingSound implements ISound, ITickableSound {
    protected final net.minecraft.util.ResourceLocation location;
    protected boolean field_147659_g;
    protected float field_147662_b = 1.0F;
    protected float field_147663_c = 1.0F;
    protected float field_147660_d, field_147661_e, field_147658_f;
    protected ISound.AttenuationType field_147666_i = ISound.AttenuationType.LINEAR;
    /**
     * This stub's ITickableSound declares no done-playing query, unlike Minecraft's, so nothing
     * here reads the boolean flags.
     */
    protected boolean field_147668_j;
    protected MovingSound(net.minecraft.util.ResourceLocation location) { this.location = location; }
    public net.minecraft.util.ResourceLocation func_147650_b() { return location; }
    public float func_147653_e() { return field_147662_b; }
    public AttenuationType func_147656_j() { return field_147666_i; }
    public float func_147649_g() { return field_147660_d; }
    public float func_147654_h() { return field_147661_e; }
    public float func_147651_i() { return field_147658_f; }
}
