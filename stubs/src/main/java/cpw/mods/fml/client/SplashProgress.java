// Stand-in for FML (cpw.mods.fml.client): only what this project calls.
package cpw.mods.fml.client;

/** Forge's loading splash: starting it reads whether it is switched on (its drawing thread does nothing here). */
public class SplashProgress {
    private static boolean enabled;
    public static void start() { enabled = !Boolean.getBoolean("fml.noSplash"); }
    public static boolean enabled() { return enabled; }
}
