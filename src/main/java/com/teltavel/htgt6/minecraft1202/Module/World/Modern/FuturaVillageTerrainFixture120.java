package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.teltavel.htgt6.common.util.StructurePlacement120;

import net.minecraft.world.World;
import net.minecraft.world.WorldProviderSurface;
import net.minecraft.world.WorldSettings;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;

/**
 * Village terrain adaptation in a Futura world: each layout's start piece is projected onto the
 * estimated surface, the chunk's beard terrain fills below its floor and clears above it, and the
 * generated terrain ends right under that floor.
 */
public final class FuturaVillageTerrainFixture120 {

    /**
     * Throws AssertionError on the first mismatch.
     */
    public static void validate() throws Exception {
        FuturaWorldType120.register();
        World world = new World(null, "village terrain fixture", new WorldProviderSurface(), new WorldSettings(
            1202L, WorldSettings.GameType.SURVIVAL, true, false, FuturaWorldType120.registerIdentity()), null);
        FuturaMountainDensityRouter120 router = ((FuturaWorldChunkManager120) world.func_72959_q()).terrain();
        IChunkProvider generator = world.field_73011_w.func_76555_c();
        int villages = 0;
        for (int rx = -3; rx <= 3; rx++) {
            for (int rz = -3; rz <= 3; rz++) {
                int[] c = StructurePlacement120.candidate(world.func_72905_C(), rx, rz, StructurePlacement120.VILLAGE);
                for (JigsawPlacementRuntime120.Result layout : FuturaVillageGenerator120.nearby(world, router, c[0], c[1])) {
                    JigsawPlacementRuntime120.Piece start = layout.pieces.get(0);
                    JigsawPlacementRuntime120.Box box = start.box();
                    int x = (box.minX + box.maxX) / 2, z = (box.minZ + box.maxZ) / 2;
                    int floor = box.minY + start.groundLevelDelta;
                    // The start piece's floor is the estimated surface at its centre.
                    require(layout.modernTerrain && floor == ChunkProviderFutura120.estimateSurfaceHeight(router, x, z),
                        "village start off the terrain surface");
                    FuturaVillageTerrain120 terrain = FuturaVillageGenerator120.terrainForChunk(world, router, x >> 4, z >> 4);
                    // Beard terrain is positive (solid) below the floor and negative above it.
                    require(terrain.sample(x, floor - 1, z) > 0.0D && terrain.sample(x, floor, z) < 0.0D,
                        "village beard does not meet the floor");
                    // In the generated chunk the terrain's top solid block lies right under the floor
                    // in every column of the start piece.
                    Chunk chunk = generator.func_73154_d(x >> 4, z >> 4);
                    for (int bx = Math.max(box.minX, x & ~15); bx <= Math.min(box.maxX, x | 15); bx++) {
                        for (int bz = Math.max(box.minZ, z & ~15); bz <= Math.min(box.maxZ, z | 15); bz++) {
                            int top = 383;
                            while (top >= 0 && !chunk.func_150810_a(bx & 15, top, bz & 15).func_149688_o().func_76220_a()) top--;
                            require(top == floor - 1, "village start not on the generated terrain surface");
                        }
                    }
                    villages++;
                }
            }
        }
        require(villages > 0, "no village in 49 regions");
        System.out.println("Futura village terrain OK: " + villages + " village starts on the surface with beard terrain and generated ground");
    }

    private static void require(boolean condition, String message) {
        if (!condition) {
            throw new AssertionError(message);
        }
    }
}
