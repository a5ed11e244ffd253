/*
 * Patches minimal generator and ocean classes and checks the hook calls added. It then runs the
 * two water hooks directly on raw block and biome arrays. During those runs CS.BlocksGT.Ocean is
 * swapped for a fresh block and restored in finally.
 */
package com.teltavel.htgt6.asm;

import static org.junit.jupiter.api.Assertions.*;
import static org.objectweb.asm.Opcodes.*;

import gregapi.data.CS;
import java.util.List;
import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.init.Blocks;
import net.minecraft.world.biome.BiomeGenBase;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.tree.*;

/** GT6 worldgen fixes: GT water is composed into the raw chunk arrays, and GT6's own water pass is then skipped. */
class GT6WorldgenFixesTest {
    private static final String GEN = "net/minecraft/world/gen/ChunkProviderGenerate";

    @Test
    void rawOceanWaterBecomesGtWaterAndTheNativePassIsSkipped() throws Exception {
        // Two do-nothing methods beside two fields; after patching, each method must call its own
        // hook.
        byte[] generator = Patch.build(GEN, "java/lang/Object",
                List.of(new FieldNode(ACC_PRIVATE, "field_73230_p", "Lnet/minecraft/world/World;", null, null),
                        new FieldNode(ACC_PRIVATE, "field_73231_z", "[Lnet/minecraft/world/biome/BiomeGenBase;", null, null)),
                Patch.method(ACC_PUBLIC, "func_147422_a", "(II[Lnet/minecraft/block/Block;[B[Lnet/minecraft/world/biome/BiomeGenBase;)V", new InsnNode(RETURN)),
                Patch.method(ACC_PUBLIC, "func_73154_d", "(II)Lnet/minecraft/world/chunk/Chunk;", new InsnNode(ACONST_NULL), new InsnNode(ARETURN)));
        assertEquals(List.of("func_147422_a com/teltavel/htgt6/asm/HTGT6Transformer.composeGTChunkArrays",
                "func_73154_d com/teltavel/htgt6/asm/HTGT6Transformer.fillGeneratedChunkBiomeIds"),
                Patch.calls(Patch.run("HTGT6Transformer", GEN, generator)));

        String ocean = "gregtech/worldgen/WorldgenOcean";
        byte[] gtPass = Patch.build(ocean, "java/lang/Object", List.of(), Patch.method(ACC_PUBLIC, "generate",
                "(Lnet/minecraft/world/World;Lnet/minecraft/world/chunk/Chunk;IIIIILjava/util/Random;[[Lnet/minecraft/world/biome/BiomeGenBase;Ljava/util/Set;)Z",
                new InsnNode(ICONST_1), new InsnNode(IRETURN)));
        // GT6's ocean pass must call GT6RawChunkData.hasWater once patched.
        assertEquals(List.of("generate com/teltavel/htgt6/common/GT6RawChunkData.hasWater"), Patch.calls(Patch.run("HTGT6Transformer", ocean, gtPass)));

        // The hook: column 0 is ocean, column 1 plains; y 0 is never rewritten.
        Block before = CS.BlocksGT.Ocean;
        // A new water-material block, so assertSame can tell GT water from vanilla water.
        CS.BlocksGT.Ocean = new Block(Material.field_151586_h);
        try {
            // 65536 is 256 columns of 256 heights, indexed column * 256 + y.
            Block[] blocks = new Block[65536];
            for (int column = 0; column < 2; column++) for (int y = 0; y <= 62; y++) blocks[column * 256 + y] = Blocks.field_150355_j;
            BiomeGenBase[] biomes = new BiomeGenBase[256];
            biomes[0] = BiomeGenBase.field_76771_b;
            biomes[1] = BiomeGenBase.field_76772_c;
            HTGT6Transformer.composeGTChunkArrays(null, 0, 0, blocks, new byte[65536], biomes);
            // In the ocean column, y 62 and y 1 turn to GT water; y 0 and the plains column keep
            // vanilla water.
            assertSame(CS.BlocksGT.Ocean, blocks[62]);
            assertSame(CS.BlocksGT.Ocean, blocks[1]);
            assertSame(Blocks.field_150355_j, blocks[0]);
            assertSame(Blocks.field_150355_j, blocks[256 + 62]);
        } finally {
            CS.BlocksGT.Ocean = before;
        }
    }

    @Test
    void futuraColumnsReadTheirZMajorBiomeUpToY126() {
        Block before = CS.BlocksGT.Ocean;
        CS.BlocksGT.Ocean = new Block(Material.field_151586_h);
        try {
            // 384-high columns; raw column 18 is x 1, z 2, whose Futura biome index is 33.
            Block[] blocks = new Block[256 * 384];
            // Indexed column * 384 + y. Raw column 18 = 1 * 16 + 2 is x 1, z 2, so its biome index
            // is 2 * 16 + 1 = 33. Water fills y 120..127 there and in raw column 33.
            for (int column : new int[] {18, 33}) for (int y = 120; y <= 127; y++) blocks[column * 384 + y] = Blocks.field_150355_j;
            BiomeGenBase[] biomes = new BiomeGenBase[256];
            biomes[33] = BiomeGenBase.field_76771_b;
            HTGT6Transformer.generateGTFuturaWaterInBiomeArray(blocks, biomes);
            // Column 18 reads ocean biome 33 and turns to GT water at y 126 but not at 127. Raw
            // column 33 is x 2, z 1 and reads biome 18, which is null, so it keeps its water.
            assertSame(CS.BlocksGT.Ocean, blocks[18 * 384 + 126]);
            assertSame(Blocks.field_150355_j, blocks[18 * 384 + 127]);
            assertSame(Blocks.field_150355_j, blocks[33 * 384 + 126]);
        } finally {
            CS.BlocksGT.Ocean = before;
        }
    }
}
