// Stand-in for Minecraft (net.minecraft.client.audio): only what this project calls.
package net.minecraft.client.audio;

public class MovingSound {
    public Object field_147659_g;
    public double field_147662_b;
    public Object field_147666_i;
    public Object field_147668_j;
}
