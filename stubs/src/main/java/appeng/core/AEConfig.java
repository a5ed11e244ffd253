// Stand-in for Applied Energistics 2 (appeng.core): only what this project calls.
package appeng.core;

public class AEConfig extends net.minecraftforge.common.config.Configuration {
    public static AEConfig instance;
    public int quartzOresClusterAmount = 15;
    public AEConfig(java.io.File file) { super(file); }
}
