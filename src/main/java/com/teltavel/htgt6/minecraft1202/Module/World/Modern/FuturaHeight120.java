/*
 * Decides how many rows a world uses. A world that passes isExtended gets 384 rows in 24 sections,
 * every other world gets 256 rows in 16 sections, and the generator height is additionally gated
 * on ActivationGate readiness. The interaction, lighting and storage getters all route through
 * height. validateContract cross-checks the section counts, the -64 offset and the mountain
 * router's top row against these constants.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import net.minecraft.world.World;
import net.minecraft.world.WorldProvider;

/**
 * Height contract: a Futura overworld is 384 rows (24 sections) tall, every other world keeps the
 * vanilla 256 rows (16 sections). Physical Y = modern Y + 64.
 */
public final class FuturaHeight120 {
    public static final int VANILLA_HEIGHT = 256;
    public static final int FUTURA_HEIGHT = 384;
    public static final int MODERN_TO_PHYSICAL_Y = 64;

    /** Stages of the height pipeline; a stage only uses 384 rows once it is ready. */
    public enum ActivationGate {
        GENERATOR_24_SECTIONS(true),
        CLIENT_RENDER_24_SECTIONS(true),
        /**
         * Each gate's readiness is fixed by its constant; the generator height reads only
         * GENERATOR_24_SECTIONS.
         */
        BLOCK_UPDATE_PACKET_9_BIT_Y(true);

        private final boolean ready;

        ActivationGate(boolean ready) { this.ready = ready; }

        public boolean isReady() { return ready; }
    }

    private FuturaHeight120() {}

    /** Futura world type in the overworld (dimension 0). */
    public static boolean isExtended(World world) {
        // Needs a non-null world, a true isFutura, a non-null provider and a provider dimension
        // field of 0. The null checks come before each dereference.
        return world != null && FuturaWorldType120.isFutura(world) && world.field_73011_w != null
                && world.field_73011_w.field_76574_g == 0;
    }

    public static int generatorHeight(boolean futura, boolean ready) {
        return futura && ready ? FUTURA_HEIGHT : VANILLA_HEIGHT;
    }

    public static int generatorSectionCount(boolean futura, boolean ready) {
        // Shifting by 4 divides by the 16-row section height: 384 gives 24 and 256 gives 16.
        return generatorHeight(futura, ready) >> 4;
    }

    public static int generatorHeight(World world) {
        return generatorHeight(isExtended(world), ActivationGate.GENERATOR_24_SECTIONS.isReady());
    }

    public static int height(World world) {
        return isExtended(world) ? FUTURA_HEIGHT : VANILLA_HEIGHT;
    }

    public static int actualHeight(WorldProvider provider) {
        if (provider == null) return VANILLA_HEIGHT;
        // The provider's world field goes through isExtended, so a null world there falls through
        // to the vanilla branch.
        if (isExtended(provider.field_76579_a)) return FUTURA_HEIGHT;
        // Vanilla: 128 rows where the provider has no sky, 256 otherwise.
        return provider.field_76576_e ? 128 : VANILLA_HEIGHT;
    }

    public static int interactionHeight(World world) { return height(world); }

    public static int lightingHeight(World world) { return height(world); }

    public static int storageSectionCount(World world) { return height(world) >> 4; }

    /**
     * Modern -64 maps to storage row 0, and modern 319 maps to row 383.
     */
    public static int modernToPhysicalY(int modernY) { return modernY + MODERN_TO_PHYSICAL_Y; }

    public static void validateContract() {
        // Throws IllegalStateException on the first mismatch, covering the futura-and-ready,
        // vanilla and not-ready cases, the offset, and the router's MAX_Y + 1 matching 384.
        if (generatorSectionCount(true, true) != 24 || generatorSectionCount(false, true) != 16
                || generatorSectionCount(true, false) != 16 || modernToPhysicalY(-64) != 0
                || FuturaMountainDensityRouter120.MAX_Y + 1 != FUTURA_HEIGHT) {
            throw new IllegalStateException("Futura height contract broken");
        }
    }
}
