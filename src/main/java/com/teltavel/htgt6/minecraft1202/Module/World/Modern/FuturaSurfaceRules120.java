package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import net.minecraft.block.Block;

/** Results of the surface rules. */
public final class FuturaSurfaceRules120 {
    private FuturaSurfaceRules120() {}

    /** A block and its metadata placed by a rule. */
    public static final class State {
        public final Block block;
        public final int metadata;

        public State(Block block, int metadata) {
            this.block = block;
            this.metadata = metadata;
        }
    }

    public static State of(Block block) {
        return block == null ? null : new State(block, 0);
    }
}
