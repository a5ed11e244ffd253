// Stand-in for appeng (appeng.core.localization): only what this project calls.
package appeng.core.localization;

public class GuiText {
}
