// Stand-in for Minecraft (net.minecraft.dispenser): only what this project calls.
package net.minecraft.dispenser;

/** The dispenser block that is firing: its world, position and metadata. */
public interface IBlockSource {
    net.minecraft.world.World func_82618_k();
    int func_82623_d();
    int func_82622_e();
    int func_82621_f();
    int func_82620_h();
}
