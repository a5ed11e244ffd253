// Stand-in for appeng (appeng.client.gui.widgets): only what this project calls.
package appeng.client.gui.widgets;

public interface ISortSource {
}
