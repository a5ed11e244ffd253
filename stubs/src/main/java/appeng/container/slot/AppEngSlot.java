// Stand-in for appeng (appeng.container.slot): only what this project calls.
package appeng.container.slot;

public class AppEngSlot {
}
