/*
 * Checks the load-time recount HTGT6Transformer adds to ExtendedBlockStorage. The added method
 * calls recountChunkSection120 once, writes the low half of the returned long to field_76682_b and
 * the high half to field_76683_c. A second test shows that a class whose reset method sets only
 * one counter makes the transform fail. The hook is then called on a real section to check the
 * low-half count.
 */
package com.teltavel.htgt6.asm;

import static org.junit.jupiter.api.Assertions.*;
import static org.objectweb.asm.Opcodes.*;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.init.Blocks;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.tree.*;

/** Chunk-section loading: ExtendedBlockStorage gains a one-pass recount that fills the block and ticking counters. */
class ChunkSectionLoadingTest {
    private static final String STORAGE = "net/minecraft/world/chunk/storage/ExtendedBlockStorage";

    @Test
    void loadRecountPacksBothCountersInOnePass() throws Exception {
        // The class declares both counter fields, and func_76672_e sets both to 0, which is the
        // shape the transformer accepts.
        byte[] bytes = Patch.build(STORAGE, "java/lang/Object",
                List.of(new FieldNode(ACC_PRIVATE, "field_76682_b", "I", null, null), new FieldNode(ACC_PRIVATE, "field_76683_c", "I", null, null)),
                Patch.method(ACC_PUBLIC, "func_76672_e", "()V",
                        new VarInsnNode(ALOAD, 0), new InsnNode(ICONST_0), new FieldInsnNode(PUTFIELD, STORAGE, "field_76682_b", "I"),
                        new VarInsnNode(ALOAD, 0), new InsnNode(ICONST_0), new FieldInsnNode(PUTFIELD, STORAGE, "field_76683_c", "I"),
                        new InsnNode(RETURN)));
        ClassNode node = Patch.run("HTGT6Transformer", STORAGE, bytes);
        // orElseThrow fails the test at once if the transformer did not add the method.
        MethodNode fast = node.methods.stream().filter(m -> m.name.equals("htgt6$recountBlocksForLoad")).findFirst().orElseThrow();
        List<String> steps = new ArrayList<>();
        // Records calls, field accesses and each LUSHR as "high", in instruction order, so the
        // expected list fixes both the steps and their order.
        for (AbstractInsnNode i : fast.instructions.toArray()) {
            if (i instanceof MethodInsnNode call) steps.add(call.name);
            if (i instanceof FieldInsnNode field) steps.add(field.name);
            if (i.getOpcode() == LUSHR) steps.add("high");
        }
        // One hook call, then the low half into field_76682_b, then a shift to the high half and a
        // store into field_76683_c.
        assertEquals(List.of("recountChunkSection120", "field_76682_b", "high", "field_76683_c"), steps);

        // The hook counts non-air blocks in the low half and random tickers in the high half.
        ExtendedBlockStorage section = new ExtendedBlockStorage(0, true);
        section.func_150818_a(0, 0, 0, Blocks.field_150348_b);
        section.func_150818_a(1, 0, 0, Blocks.field_150348_b);
        // Two cells set to field_150348_b give 2 in the low half and 0 in the high half, so the
        // result is 2L.
        assertEquals(2L, HTGT6Transformer.recountChunkSection120(section));
    }

    @Test
    void aRecountThatSetsOneCounterStopsTheClassLoad() {
        // Only field_76682_b exists and is reset here, so the shape the first test relies on is
        // missing.
        byte[] bytes = Patch.build(STORAGE, "java/lang/Object", List.of(new FieldNode(ACC_PRIVATE, "field_76682_b", "I", null, null)),
                Patch.method(ACC_PUBLIC, "func_76672_e", "()V",
                        new VarInsnNode(ALOAD, 0), new InsnNode(ICONST_0), new FieldInsnNode(PUTFIELD, STORAGE, "field_76682_b", "I"), new InsnNode(RETURN)));
        // Patch.run reports the failure as a RuntimeException whose cause is the transformer's
        // IllegalStateException.
        RuntimeException failure = assertThrows(RuntimeException.class, () -> Patch.run("HTGT6Transformer", STORAGE, bytes));
        assertTrue(failure.getCause() instanceof IllegalStateException);
    }
}
