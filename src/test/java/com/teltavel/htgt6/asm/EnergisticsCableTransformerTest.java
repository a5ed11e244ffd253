/*
 * Checks EnergisticsCableTransformer on an appeng GridNode. When getMaxChannels has one return,
 * its first call after the transform is CableChannels.capacity. With two return sites the
 * transform throws IllegalStateException, and the bytes of any other class come back as the same
 * array.
 */
package com.teltavel.htgt6.asm;

import static org.junit.jupiter.api.Assertions.*;
import static org.objectweb.asm.Opcodes.*;

import java.util.List;
import net.minecraft.launchwrapper.IClassTransformer;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.tree.*;

class EnergisticsCableTransformerTest {
    /** A GridNode whose getMaxChannels returns 8 from each of {@code returns} branches. */
    private static byte[] gridNode(int returns) {
        // getMaxChannels starts empty; the loop and the final lines give it exactly `returns`
        // IRETURN sites.
        MethodNode m = Patch.method(ACC_PUBLIC, "getMaxChannels", "()I");
        // Each extra return sits behind ICONST_0 and IFEQ to a fresh label, so gridNode(2) has one
        // guarded return of 8 and one final return of 8.
        for (int i = 1; i < returns; i++) {
            LabelNode next = new LabelNode();
            m.instructions.add(new InsnNode(ICONST_0)); m.instructions.add(new JumpInsnNode(IFEQ, next)); m.instructions.add(new IntInsnNode(BIPUSH, 8)); m.instructions.add(new InsnNode(IRETURN)); m.instructions.add(next);
        }
        m.instructions.add(new IntInsnNode(BIPUSH, 8)); m.instructions.add(new InsnNode(IRETURN));
        return Patch.build("appeng/me/GridNode", "java/lang/Object", List.of(), m);
    }

    @Test
    void routesNodeCapacityThroughCableChannels() throws Exception {
        IClassTransformer transformer = Patch.transformer("EnergisticsCableTransformer");
        assertEquals("getMaxChannels com/teltavel/htgt6/energistics/cable/CableChannels.capacity",
                Patch.calls(Patch.run("EnergisticsCableTransformer", "appeng/me/GridNode", gridNode(1))).get(0));

        // Called through the transformer directly, the two-return class throws
        // IllegalStateException as is, with no wrapping exception.
        assertThrows(IllegalStateException.class, () -> transformer.transform("appeng.me.GridNode", "appeng.me.GridNode", gridNode(2)));
        byte[] other = gridNode(1);
        // Returning the same array shows that class names it does not target pass through
        // untouched.
        assertSame(other, transformer.transform("x.Other", "x.Other", other));
    }
}
