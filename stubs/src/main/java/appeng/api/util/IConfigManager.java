// Stand-in for Applied Energistics 2 (appeng.api.util): only what this project calls.
package appeng.api.util;

public interface IConfigManager {
    Enum<?> getSetting(appeng.api.config.Settings setting);
    void registerSetting(appeng.api.config.Settings setting, Enum<?> defaultValue);
}
