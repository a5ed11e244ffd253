// Stand-in for NovaCraft (com.NovaCraftBlocks): only what this project calls.
package com.NovaCraftBlocks;

/** NovaCraft's blocks. */
public class NovaCraftBlocks {
    public static net.minecraft.block.Block basal_wall;
}
