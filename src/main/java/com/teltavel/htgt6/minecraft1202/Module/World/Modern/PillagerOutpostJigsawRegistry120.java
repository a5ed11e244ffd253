package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

/**
 * The pillager outpost pools and templates. The no-argument registry serves the current data
 * (version 1, falling back to the base set); version 0 serves the base set for legacy plans.
 */
public final class PillagerOutpostJigsawRegistry120 extends OfficialJigsawRegistry120 {
    public static final String START_POOL = "minecraft:pillager_outpost/base_plates";

    public PillagerOutpostJigsawRegistry120() {
        this(1);
    }

    public PillagerOutpostJigsawRegistry120(int version) {
        super("pillager_outpost", version);
    }

    /** Loads the whole outpost graph from its start pool. */
    public void validateAll() {
        validateGraph(START_POOL);
    }
}
