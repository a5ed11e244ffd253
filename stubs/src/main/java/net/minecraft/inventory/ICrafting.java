// Stand-in for Minecraft (net.minecraft.inventory): only what this project calls.
package net.minecraft.inventory;

/** Watches a container: is told of slot and progress-bar changes. */
public interface ICrafting {
    void func_71110_a(Container a0, java.util.List a1);
    void func_71111_a(Container a0, int a1, net.minecraft.item.ItemStack a2);
    void func_71112_a(Container a0, int a1, int a2);
}
