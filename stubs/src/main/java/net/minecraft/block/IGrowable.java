// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

/** A block that bone meal can grow. */
public interface IGrowable {
    boolean func_149851_a(net.minecraft.world.World a0, int a1, int a2, int a3, boolean a4);
    boolean func_149852_a(net.minecraft.world.World a0, java.util.Random a1, int a2, int a3, int a4);
    void func_149853_b(net.minecraft.world.World a0, java.util.Random a1, int a2, int a3, int a4);
}
