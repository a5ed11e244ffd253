/*
 * Rewrites calls in a class's bytecode so that handshake rejections and one FMLLog.log overload go
 * to static methods of the mod's FMLProxyFailure class instead. Every instruction of every method
 * is scanned, and matching calls are swapped in place. The class is then always rewritten with its
 * maxima recomputed.
 */
package com.teltavel.htgt6.asm;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

final class FMLProxyFailureASM {
    static byte[] transform(byte[] input) {
        ClassNode node = new ClassNode();
        new ClassReader(input).accept(node, 0);
        for (MethodNode method : node.methods) {
            // toArray gives a snapshot, so inserting and replacing nodes during the loop does not
            // disturb the iteration.
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                if (!(instruction instanceof MethodInsnNode)) {
                    continue;
                }
                MethodInsnNode call = (MethodInsnNode) instruction;
                if (call.owner.equals("cpw/mods/fml/common/network/handshake/NetworkDispatcher")
                        && call.name.equals("rejectHandshake")
                        && call.desc.equals("(Ljava/lang/String;)V")) {
                    // rejectHandshake is an instance call, so the dispatcher and message are
                    // already on the stack. Pushing local 0 adds a third argument, and the static
                    // replacement takes dispatcher, message and packet in that order, consuming
                    // exactly that stack.
                    method.instructions.insertBefore(call, new VarInsnNode(Opcodes.ALOAD, 0));
                    method.instructions.set(call, new MethodInsnNode(Opcodes.INVOKESTATIC,
                            "com/teltavel/htgt6/server/utils/Netty/FMLProxyFailure", "reject",
                            "(Lcpw/mods/fml/common/network/handshake/NetworkDispatcher;Ljava/lang/String;"
                                    + "Lcpw/mods/fml/common/network/internal/FMLProxyPacket;)V", false));
                }
                // Only the owner changes, so the replacement must be a static method with the
                // identical descriptor, and the arguments pass through unchanged.
                if (call.owner.equals("cpw/mods/fml/common/FMLLog") && call.name.equals("log")
                        && call.desc.equals("(Lorg/apache/logging/log4j/Level;Ljava/lang/Throwable;Ljava/lang/String;[Ljava/lang/Object;)V")) {
                    call.owner = "com/teltavel/htgt6/server/utils/Netty/FMLProxyFailure";
                }
            }
        }
        // COMPUTE_MAXS is needed because the extra ALOAD raises the stack depth by one at each
        // rewritten rejection call.
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        return writer.toByteArray();
    }
}
