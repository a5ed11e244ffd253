// Stand-in for Minecraft (net.minecraft.init): only what this project calls.
package net.minecraft.init;

public class Bootstrap {
    /** Sets up the vanilla blocks and items (with their item forms and numbers). */
    public static void func_151354_b() {
        try { Class.forName("net.minecraft.init.Blocks"); Class.forName("net.minecraft.init.Items"); } catch (ClassNotFoundException e) { throw new IllegalStateException(e); }
    }
}
