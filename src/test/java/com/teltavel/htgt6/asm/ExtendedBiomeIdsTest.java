/*
 * Builds a BiomeGenBase whose constructor stores itself into the static field_76773_a array at its
 * id and whose func_150568_d reads that array. After HTGT6Transformer runs, no AASTORE may remain
 * in any method. The constructor must call only HTGT6Transformer.registerBiome, and the lookup
 * must call only HTGT6Transformer.getExtendedBiome.
 */
package com.teltavel.htgt6.asm;

import static org.junit.jupiter.api.Assertions.*;
import static org.objectweb.asm.Opcodes.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.tree.*;

/** The extended-biome group: BiomeGenBase registers and looks up biomes through HTGT6Transformer. */
class ExtendedBiomeIdsTest {
    private static final String BIOME = "net/minecraft/world/biome/BiomeGenBase";
    private static final String ARRAY = "[L" + BIOME + ";";

    /** BiomeGenBase(int id) stores biomeList[id] = this; getBiome(id) reads biomeList[id]. */
    private static byte[] biomeGenBase() {
        // The constructor's AASTORE into field_76773_a and the lookup's AALOAD from it are the two
        // array accesses the transformer must reroute.
        return Patch.build(BIOME, "java/lang/Object", List.of(),
                Patch.method(ACC_PUBLIC, "<init>", "(I)V", new VarInsnNode(ALOAD, 0), new MethodInsnNode(INVOKESPECIAL, "java/lang/Object", "<init>", "()V", false),
                        new FieldInsnNode(GETSTATIC, BIOME, "field_76773_a", ARRAY), new VarInsnNode(ILOAD, 1), new VarInsnNode(ALOAD, 0), new InsnNode(AASTORE), new InsnNode(RETURN)),
                Patch.method(ACC_PUBLIC | ACC_STATIC, "func_150568_d", "(I)L" + BIOME + ";", new FieldInsnNode(GETSTATIC, BIOME, "field_76773_a", ARRAY),
                        new VarInsnNode(ILOAD, 0), new InsnNode(AALOAD), new InsnNode(ARETURN)));
    }

    @Test
    void biomeArrayStoreAndLookupGoThroughTheExtendedRegistry() throws Exception {
        for (MethodNode method : Patch.run("HTGT6Transformer", BIOME, biomeGenBase()).methods) {
            List<String> calls = new ArrayList<>();
            for (AbstractInsnNode insn : method.instructions.toArray()) {
                // Only AASTORE is checked here; the lookup is covered by the expected call list
                // below.
                assertNotEquals(AASTORE, insn.getOpcode());
                // Only calls owned by HTGT6Transformer count, matched by name and descriptor, so
                // the inherited Object constructor call is ignored.
                if (insn instanceof MethodInsnNode call && call.owner.equals("com/teltavel/htgt6/asm/HTGT6Transformer")) calls.add(call.name + call.desc);
            }
            // Each method must hold exactly one HTGT6Transformer call: registerBiome taking the id
            // and the biome in the constructor, getExtendedBiome taking the id in the lookup.
            assertEquals(List.of(method.name.equals("<init>") ? "registerBiome(IL" + BIOME + ";)V" : "getExtendedBiome(I)L" + BIOME + ";"), calls);
        }
    }
}
