// Stand-in for Forge (net.minecraftforge.common.config): only what this project calls.
package net.minecraftforge.common.config;

public class ConfigCategory {
}
