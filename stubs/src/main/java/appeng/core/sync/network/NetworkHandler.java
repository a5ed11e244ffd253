// Stand-in for appeng (appeng.core.sync.network): only what this project calls.
package appeng.core.sync.network;

public class NetworkHandler {
    public static Object instance;
}
