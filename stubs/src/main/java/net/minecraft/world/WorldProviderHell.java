// Stand-in for Minecraft (net.minecraft.world): only what this project calls.
package net.minecraft.world;

public class WorldProviderHell extends net.minecraft.world.WorldProvider {
    public WorldProviderHell() { field_76575_d = true; field_76576_e = true; field_76574_g = -1; }
    public String func_80007_l() { return "Nether"; }
}
