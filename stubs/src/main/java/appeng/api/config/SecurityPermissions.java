// Stand-in for appeng (appeng.api.config): only what this project calls.
package appeng.api.config;

public class SecurityPermissions {
    public static Object CRAFT;
    public static Object EXTRACT;
    public static Object INJECT;
    public static Object BUILD;
}
