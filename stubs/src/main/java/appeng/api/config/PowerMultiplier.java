// Stand-in for appeng (appeng.api.config): only what this project calls.
package appeng.api.config;

public class PowerMultiplier {
    public static Object CONFIG;
}
