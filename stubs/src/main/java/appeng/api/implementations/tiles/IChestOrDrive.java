// Stand-in for appeng (appeng.api.implementations.tiles): only what this project calls.
package appeng.api.implementations.tiles;

public interface IChestOrDrive {
}
