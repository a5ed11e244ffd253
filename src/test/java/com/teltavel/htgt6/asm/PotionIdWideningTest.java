/*
 * Builds a minimal Potion class whose static initializer allocates a 32-slot array into
 * field_76425_a, runs it through HTGT6Transformer, and checks that the size pushed before the
 * allocation has become 65536.
 */
package com.teltavel.htgt6.asm;

import static org.junit.jupiter.api.Assertions.*;
import static org.objectweb.asm.Opcodes.*;

import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.tree.*;

/** The potion-id group: Potion.potionTypes is allocated with 65536 slots instead of 32. */
class PotionIdWideningTest {
    @Test
    void potionRegistryArrayIsWidenedTo65536() throws Exception {
        String name = "net/minecraft/potion/Potion";
        byte[] potion = Patch.build(name, "java/lang/Object", List.of(), Patch.method(ACC_STATIC, "<clinit>", "()V", new IntInsnNode(BIPUSH, 32),
                new TypeInsnNode(ANEWARRAY, name), new FieldInsnNode(PUTSTATIC, name, "field_76425_a", "[Lnet/minecraft/potion/Potion;"), new InsnNode(RETURN)));
        ClassNode node = Patch.run("HTGT6Transformer", name, potion);
        // The array size is the instruction just before ANEWARRAY. After patching it must be an
        // LdcInsnNode, since 65536 is beyond what BIPUSH or SIPUSH can push.
        AbstractInsnNode size = Arrays.stream(node.methods.get(0).instructions.toArray())
                .filter(i -> i.getOpcode() == ANEWARRAY).findFirst().orElseThrow().getPrevious();
        assertEquals(65536, ((LdcInsnNode) size).cst);
    }
}
