package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

/** The calibrated sensor: hears up to 16 blocks and keeps the facing it was placed with. */
public final class BlockBackport120CalibratedSculkSensor extends BlockBackport120SculkSensor {
    public BlockBackport120CalibratedSculkSensor() {
        super("calibrated_sculk_sensor", true);
    }
}
