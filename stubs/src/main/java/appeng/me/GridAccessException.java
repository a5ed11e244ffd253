// Stand-in for appeng (appeng.me): only what this project calls.
package appeng.me;

public class GridAccessException {
}
