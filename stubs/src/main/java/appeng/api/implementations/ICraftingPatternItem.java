// Stand-in for appeng (appeng.api.implementations): only what this project calls.
package appeng.api.implementations;

public interface ICraftingPatternItem {
}
