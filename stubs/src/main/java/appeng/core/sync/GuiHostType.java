// Stand-in for Applied Energistics 2 (appeng.core.sync): only what this project calls.
package appeng.core.sync;

public enum GuiHostType { WORLD }
