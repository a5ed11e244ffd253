// Stand-in for Applied Energistics 2 (appeng.me): only what this project calls.
package appeng.me;

public class GridConnection {
}
