// Stand-in for a GuiBridge extension library (ua.serstarstory.api): only what this project calls.
package ua.serstarstory.api;

public class GuiBridgeProxy {
    public static appeng.core.sync.GuiBridge createProxy(Class<?> host, Class<?> container, appeng.core.sync.GuiHostType type, appeng.api.config.SecurityPermissions permission) {
        return new appeng.core.sync.GuiBridge(host, container, type, permission);
    }
}
