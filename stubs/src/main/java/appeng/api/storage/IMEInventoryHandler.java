// Stand-in for appeng (appeng.api.storage): only what this project calls.
package appeng.api.storage;

public class IMEInventoryHandler {
    public Object getChannel() { return null; }
}
