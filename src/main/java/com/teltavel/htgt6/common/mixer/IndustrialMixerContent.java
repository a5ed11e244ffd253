/*
 * Holds the mixer controller and its two shell blocks as static finals built at class load;
 * register() hands them and the mixer tile entity class to GameRegistry under fixed names.
 */
package com.teltavel.htgt6.common.mixer;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;

public final class IndustrialMixerContent {
    public static final Block controller = new BlockIndustrialMixerController();
    public static final Block casing = new BlockIndustrialMixerCasing(false);
    /**
     * Casing and rib are two instances of one class, told apart only by the constructor flag.
     */
    public static final Block rib = new BlockIndustrialMixerCasing(true);

    public static void register() {
        GameRegistry.registerBlock(controller, "industrial_mixer");
        GameRegistry.registerBlock(casing, "industrial_mixer_casing");
        GameRegistry.registerBlock(rib, "industrial_mixer_rib");
        GameRegistry.registerTileEntity(MultiTileIndustrialMixer.class, "htgt6:industrial_mixer");
    }

    private IndustrialMixerContent() {
    }
}
