// Stand-in for appeng (appeng.api): only what this project calls.
package appeng.api;

public class AEApi {
    public static Object instance() { return null; }
}
