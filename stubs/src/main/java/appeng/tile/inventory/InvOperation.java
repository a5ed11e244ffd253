// Stand-in for appeng (appeng.tile.inventory): only what this project calls.
package appeng.tile.inventory;

public class InvOperation {
}
