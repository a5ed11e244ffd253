// Stand-in for appeng (appeng.api.config): only what this project calls.
package appeng.api.config;

public class FuzzyMode {
    public static Object IGNORE_ALL;
}
