// Stand-in for Minecraft (net.minecraft.entity.player): only what this project calls.
package net.minecraft.entity.player;

public class PlayerCapabilities {
    public Object field_75101_c;
    public Object field_75100_b;
    public Object field_75102_a;
    public Object field_75098_d;
    public Object field_75099_e;
}
