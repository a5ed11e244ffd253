// Stand-in for Minecraft (net.minecraft.entity.boss): only what this project calls.
package net.minecraft.entity.boss;

/** The boss bar shown on the client: the last boss that asked for it. */
public class BossStatus {
    public static IBossDisplayData field_82827_c;
    public static void func_82824_a(IBossDisplayData a0, boolean a1) { field_82827_c = a0; }
}
