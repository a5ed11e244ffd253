/*
 * Builds the break, step and place sound names from the type's name in the htgt6 domain; for
 * example, "magma" gives htgt6:block.magma.step.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Frostburn;

import net.minecraft.block.Block;

/**
 * A block sound set of this mod's own: "htgt6:block.NAME.break", ".step" and ".place".
 */
public final class FrostburnSound120 extends Block.SoundType {
    public FrostburnSound120(String name) {
        // Volume and pitch are both 1.
        super(name, 1.0F, 1.0F);
    }

    @Override
    public String func_150495_a() {
        return "htgt6:block." + field_150501_a + ".break";
    }

    @Override
    public String func_150498_e() {
        return "htgt6:block." + field_150501_a + ".step";
    }

    @Override
    public String func_150496_b() {
        return "htgt6:block." + field_150501_a + ".place";
    }
}
