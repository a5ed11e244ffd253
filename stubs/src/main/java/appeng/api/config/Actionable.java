// Stand-in for appeng (appeng.api.config): only what this project calls.
package appeng.api.config;

public class Actionable {
    public static Object MODULATE;
    public static Object SIMULATE;
}
