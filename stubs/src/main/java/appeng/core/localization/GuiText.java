// Stand-in for Applied Energistics 2 (appeng.core.localization): only what this project calls.
package appeng.core.localization;

public enum GuiText {
    InvalidPattern;
    public String getLocal() { return net.minecraft.util.StatCollector.func_74838_a("gui.appliedenergistics2." + name()); }
}
