/*
 * Returns the bastion chain block: the supplied block if non-null, else a
 * backport_1_20_chain_block registered under Minecraft_1.20.2 or HTGT6, else basaltWall, else
 * Blocks.field_150386_bk.
 */
package com.teltavel.htgt6.common.world;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;

public final class NovaCraftBastionChain {
    private NovaCraftBastionChain() {
    }

    public static Block resolve(Block supportedChain, Block basaltWall) {
        if (supportedChain != null) return supportedChain;
        Block legacy = GameRegistry.findBlock("Minecraft_1.20.2", "backport_1_20_chain_block");
        if (legacy == null) {
            legacy = GameRegistry.findBlock("HTGT6", "backport_1_20_chain_block");
        }
        // A registry hit equal to Blocks.field_150350_a counts as not found, so lookup falls
        // through to the wall fallbacks.
        if (legacy != null && legacy != Blocks.field_150350_a) return legacy;
        return basaltWall != null ? basaltWall : Blocks.field_150386_bk;
    }
}
