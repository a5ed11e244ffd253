// Stand-in for Applied Energistics 2 (appeng.api.config): only what this project calls.
package appeng.api.config;

public enum PowerMultiplier { CONFIG }
