// Stand-in for appeng (appeng.api.networking): only what this project calls.
package appeng.api.networking;

public class GridFlags {
    public static Object REQUIRE_CHANNEL;
}
