// Stand-in for appeng (appeng.api.util): only what this project calls.
package appeng.api.util;

public class DimensionalCoord {
}
