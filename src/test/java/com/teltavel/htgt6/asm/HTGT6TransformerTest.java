package com.teltavel.htgt6.asm;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.objectweb.asm.Opcodes.*;

import java.util.List;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

/** Runs the registered transformer over a small cactus class built here. */
class HTGT6TransformerTest {
    private static final String SURVIVAL = "(Lnet/minecraft/world/World;III)Z";

    @Test
    void cactusSurvivalIsWrappedOnceAndASecondPassChangesNothing() {
        // A BlockCactus whose canBlockStay returns whether y is negative.
        byte[] cactus = Patch.build("net/minecraft/block/BlockCactus", "java/lang/Object", List.of(), Patch.method(ACC_PUBLIC, "func_149718_j",
                SURVIVAL, new VarInsnNode(ILOAD, 3), new InsnNode(ICONST_0), new InsnNode(IAND), new InsnNode(IRETURN)));
        HTGT6Transformer transformer = new HTGT6Transformer();
        String name = "net.minecraft.block.BlockCactus";
        byte[] patched = transformer.transform(name, name, cactus);
        ClassNode node = new ClassNode();
        new ClassReader(patched).accept(node, 0);
        int hooks = 0;
        for (AbstractInsnNode insn : node.methods.get(0).instructions.toArray())
            if (insn instanceof MethodInsnNode call && call.owner.startsWith("com/teltavel/htgt6/")
                    && call.name.equals("cactusSurvival120") && call.desc.equals("(Z" + SURVIVAL.substring(1)))
                hooks++;
        assertEquals(1, hooks);
        assertArrayEquals(patched, transformer.transform(name, name, patched));
    }
}
