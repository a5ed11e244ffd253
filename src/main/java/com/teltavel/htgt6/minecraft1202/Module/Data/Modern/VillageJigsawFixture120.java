/*
 * Checks the village jigsaw registry's loaded content against fixed counts, then assembles one
 * village for each of five styles on flat terrain. Every placed piece is folded into a 64-bit hash
 * that is compared with EXPECTED. Any count, house or hash mismatch throws IllegalStateException
 * with details, so a change in templates, pools, processors or the assembler shows up as a
 * different hash. main runs the check and prints the hash in hex.
 */
package com.teltavel.htgt6.minecraft1202.Module.Data.Modern;

import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaAncientCityGenerator120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.JigsawPlacementRuntime120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.VillageJigsawRegistry120;

/** Hashes the production full-structure assembler over deterministic terrain. */
public final class VillageJigsawFixture120 {
    private static final long EXPECTED = -7267404118489506750L;

    public static long assertContract() {
        VillageJigsawRegistry120 registry = new VillageJigsawRegistry120();
        registry.validateAll();
        if (registry.loadedTemplateCount() != 483)
            throw new IllegalStateException("Not every retained village NBT was loaded: "
                    + registry.loadedTemplateCount() + "/483");
        if (registry.legacyElementCount() != 592)
            throw new IllegalStateException("Official legacy_single contract changed: "
                    + registry.legacyElementCount());
        if (registry.featureTypes().size() != 13 || !registry.unsupportedFeatures().isEmpty())
            throw new IllegalStateException("Official village feature adapters are incomplete: "
                    + registry.featureTypes());
        if (registry.entityCount() == 0 || !registry.entityTypes().contains("minecraft:villager"))
            throw new IllegalStateException("Official village NBT entity lists were not loaded");
        if (!registry.entityTypes().contains("minecraft:zombie_villager"))
            throw new IllegalStateException("Official zombie-village residents were not loaded");
        // Each entity type found in the templates must have a runtime adapter; otherwise the check
        // fails and names that type.
        for (String entityType : registry.entityTypes()) {
            if (!FuturaAncientCityGenerator120.supportsTemplateEntity(entityType))
                throw new IllegalStateException(
                        "Official village entity has no runtime adapter: " + entityType);
        }
        // Starts from the FNV-1a 64-bit offset basis, written as a signed long.
        long hash = -3750763034362895579L;
        String[] styles = {"plains", "desert", "savanna", "snowy", "taiga"};
        for (int s = 0; s < styles.length; s++) {
            JigsawPlacementRuntime120.Result result = JigsawPlacementRuntime120.generate(
                    registry, new JigsawPlacementRuntime120.Terrain() {
                        // Flat terrain at y 127 keeps generation independent of any real world.
                        @Override public int surfaceY(int x, int z) { return 127; }
                    }, VillageJigsawRegistry120.startPool(styles[s]), 302182413L + s,
                    0, 127, 0, 6, 80);
            if (result.pieces.size() < 2)
                throw new IllegalStateException("Official " + styles[s]
                        + " village fixture produced only " + result.pieces.size() + " piece(s)");
            int houses = 0;
            int terminators = 0;
            StringBuilder sample = new StringBuilder();
            for (JigsawPlacementRuntime120.Piece piece : result.pieces) {
                // The sample is capped near 800 characters and is used only in the error message;
                // the last id appended can push it past that.
                if (sample.length() < 800) {
                    if (sample.length() > 0) sample.append(',');
                    sample.append(piece.template.id);
                }
                if (piece.template.id.contains("/houses/")) houses++;
                if (piece.template.id.contains("/terminators/")) terminators++;
                // Each piece adds its template id, position, rotation, depth and processors in
                // generation order, so reordering the pieces alone changes the hash.
                hash = fnv(hash, piece.template.id.hashCode());
                hash = fnv(hash, piece.x); hash = fnv(hash, piece.y); hash = fnv(hash, piece.z);
                hash = fnv(hash, piece.rotation); hash = fnv(hash, piece.depth);
                hash = fnv(hash, piece.element.processors.hashCode());
            }
            // Fewer than four pieces whose id contains /houses/ fails the check, and the message
            // gives per-pool attempt, accept and reject counts to show where assembly stopped.
            if (houses < 4)
                throw new IllegalStateException("Official " + styles[s]
                        + " village fixture is fragmented: " + houses + " houses, "
                        + result.pieces.size() + " pieces; attempts="
                        + result.attemptedByPool + ", accepted=" + result.acceptedByPool
                        + ", rejected=" + result.rejectedByPool
                        + ", first=" + result.firstRejectionByPool
                        + "; " + sample);
            // Bounds and collision rejections are hashed per style, so a change in how often
            // placement fails is caught even when the accepted pieces match.
            hash = fnv(hash, result.rejectedByBoundsOrCollision);
        }
        // Registry-wide totals are mixed in once, after all styles.
        hash = fnv(hash, registry.loadedPoolCount());
        hash = fnv(hash, registry.loadedTemplateCount());
        hash = fnv(hash, registry.featureTypes().hashCode());
        hash = fnv(hash, registry.entityCount());
        hash = fnv(hash, registry.entityTypes().hashCode());
        if (hash != EXPECTED) throw new IllegalStateException(
                "Official village jigsaw fixture changed: expected "
                        + Long.toHexString(EXPECTED) + ", got " + Long.toHexString(hash));
        return hash;
    }

    /**
     * An FNV-1a style step on a whole int: XOR, then multiply by the 64-bit FNV prime with
     * wraparound. The int sign-extends, so a negative value also flips the high 32 bits, e.g.
     * fnv(0, 1) = 1099511628211.
     */
    private static long fnv(long hash, int value) { return (hash ^ value) * 1099511628211L; }

    public static void main(String[] args) {
        System.out.println(Long.toHexString(assertContract()));
    }

    private VillageJigsawFixture120() {}
}
