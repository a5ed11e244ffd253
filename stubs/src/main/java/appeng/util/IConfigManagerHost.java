// Stand-in for Applied Energistics 2 (appeng.util): only what this project calls.
package appeng.util;

public interface IConfigManagerHost {
    void updateSetting(appeng.api.util.IConfigManager manager, Enum setting, Enum value);
}
