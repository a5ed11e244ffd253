// Stand-in for appeng (appeng.core): only what this project calls.
package appeng.core;

public class AEConfig {
    public static Object instance;
}
