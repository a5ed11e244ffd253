// Stand-in for Minecraft (net.minecraft.dispenser): only what this project calls.
package net.minecraft.dispenser;

public class IBlockSource {
    public Object func_82620_h() { return null; }
    public int func_82623_d() { return 0; }
    public double func_82622_e() { return 0D; }
    public double func_82621_f() { return 0D; }
    public net.minecraft.world.World func_82618_k() { return null; }
}
