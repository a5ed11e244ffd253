// Stand-in for Minecraft (net.minecraft.world): only what this project calls.
package net.minecraft.world;

/** Listens to a world's block changes and effects. */
public interface IWorldAccess {
    /**
     * Each method does nothing by default here; Minecraft's interface leaves all of them abstract
     * for listeners to implement.
     */
    default void func_147586_a(int a0, int a1, int a2) { }
    default void func_147588_b(int a0, int a1, int a2) { }
    default void func_147585_a(int a0, int a1, int a2, int a3, int a4, int a5) { }
    default void func_147587_b(int a0, int a1, int a2, int a3, int a4) { }
    default void func_147584_b() { }
    default void func_72704_a(String a0, double a1, double a2, double a3, float a4, float a5) { }
    default void func_72708_a(String a0, double a1, double a2, double a3, double a4, double a5, double a6) { }
    default void func_72703_a(net.minecraft.entity.Entity a0) { }
    default void func_72709_b(net.minecraft.entity.Entity a0) { }
    default void func_72702_a(String a0, int a1, int a2, int a3) { }
    default void func_72706_a(net.minecraft.entity.player.EntityPlayer a0, int a1, int a2, int a3, int a4, int a5) { }
    default void func_82746_a(int a0, int a1, int a2, int a3, int a4) { }
    default void func_85102_a(net.minecraft.entity.player.EntityPlayer a0, String a1, double a2, double a3, double a4, float a5, float a6) { }
}
