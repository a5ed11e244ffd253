// Stand-in for appeng (appeng.client.gui): only what this project calls.
package appeng.client.gui;

public class AEBaseMEGui {
}
