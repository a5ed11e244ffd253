// Stand-in for Applied Energistics 2 (appeng.client.gui.widgets): only what this project calls.
package appeng.client.gui.widgets;

public interface ISortSource {
    Enum getSortBy();
    Enum getSortDir();
    Enum getSortDisplay();
    Enum getTypeFilter();
}
