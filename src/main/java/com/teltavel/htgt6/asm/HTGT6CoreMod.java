package com.teltavel.htgt6.asm;

import cpw.mods.fml.relauncher.IFMLLoadingPlugin;
import java.io.File;
import java.util.Map;

/**
 * The coremod: loads the early configs and hands the host this package's class transformers.
 * The remappers come first and last so that, with the production bridge on, the patches see SRG names.
 */
public class HTGT6CoreMod implements IFMLLoadingPlugin {
    @Override
    public String[] getASMTransformerClass() {
        return new String[] {
            "com.teltavel.htgt6.asm.DevRuntimeSrgRemapper",
            "com.teltavel.htgt6.asm.HTGT6Transformer",
            "com.teltavel.htgt6.asm.RuntimeReverseRemappingTransformer",
            "com.teltavel.htgt6.asm.EnergisticsCableTransformer",
            "com.teltavel.htgt6.asm.EnergisticsCellTransformer",
            "com.teltavel.htgt6.asm.EnergisticsNetworkTransformer",
            "com.teltavel.htgt6.asm.LargeChunkStorageTransformer",
            "com.teltavel.htgt6.asm.ExtendedPlanetsCompatibilityASM"
        };
    }

    @Override
    public String getModContainerClass() { return null; }

    @Override
    public String getSetupClass() { return null; }

    @Override
    public void injectData(Map<String, Object> data) {
        File game = (File) data.get("mcLocation");
        HTGT6Config.load(game);
        GT6EarlyConfig.prepare(game);
        EtFuturumEarlyConfig.prepare(game);
        WorldgenAutoConfig.prepare(game);
        ModBiomeEarlyConfig120.prepare(game);
        OptifineCompatibility.prepare(game);
        if (Boolean.TRUE.equals(data.get("runtimeDeobfuscationEnabled"))) RuntimeBytecodeRemapper.enableProductionBridge();
    }

    @Override
    public String getAccessTransformerClass() { return null; }
}
