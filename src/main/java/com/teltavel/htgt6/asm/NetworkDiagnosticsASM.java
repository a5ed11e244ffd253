package com.teltavel.htgt6.asm;

import static org.objectweb.asm.Opcodes.*;

import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FrameNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TryCatchBlockNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * NetworkManager's Netty callbacks report to PacketFailureDiagnostics: channelActive installs the
 * diagnostics handler, exceptionCaught reports the failure and channelRead0 records each inbound
 * packet, and func_74428_b records each packet before processing it and reports a failure from
 * the processing, which is then thrown on. The hooks do nothing while NIO debugging is off.
 */
public final class NetworkDiagnosticsASM {
    private static final String HOOK = "com/teltavel/htgt6/server/utils/Netty/PacketFailureDiagnostics";
    private static final String CONTEXT = "Lio/netty/channel/ChannelHandlerContext;";

    private NetworkDiagnosticsASM() {
    }

    public static byte[] transform(byte[] bytes) {
        ClassNode node = PatchSupport.read(bytes);
        if (PatchSupport.calls(node, HOOK)) return bytes;
        int count = 0;
        for (MethodNode method : node.methods) {
            InsnList hook = new InsnList();
            if (method.name.equals("channelActive") && method.desc.equals("(" + CONTEXT + ")V")) {
                hook.add(new VarInsnNode(ALOAD, 1));
                hook.add(new MethodInsnNode(INVOKESTATIC, HOOK, "installEarly", "(" + CONTEXT + ")V", false));
            } else if (method.name.equals("exceptionCaught") && method.desc.equals("(" + CONTEXT + "Ljava/lang/Throwable;)V")) {
                hook.add(new VarInsnNode(ALOAD, 1));
                hook.add(new VarInsnNode(ALOAD, 2));
                hook.add(new MethodInsnNode(INVOKESTATIC, HOOK, "reportEarly", "(" + CONTEXT + "Ljava/lang/Throwable;)V", false));
            } else if (method.name.equals("channelRead0") && method.desc.equals("(" + CONTEXT + "Lnet/minecraft/network/Packet;)V")) {
                hook.add(new VarInsnNode(ALOAD, 1));
                hook.add(new VarInsnNode(ALOAD, 2));
                hook.add(new MethodInsnNode(INVOKESTATIC, HOOK, "recordInbound", "(" + CONTEXT + "Ljava/lang/Object;)V", false));
            } else if (method.name.equals("func_74428_b") && method.desc.equals("()V")) {
                count += processing(node.name, method);
                continue;
            } else {
                continue;
            }
            method.instructions.insert(hook);
            count++;
        }
        if (count != 4) throw new IllegalStateException("Network manager callbacks=" + count);
        return PatchSupport.write(node);
    }

    /** Wraps each packet's processing (func_148833_a on the handler); 1 when one was found. */
    private static int processing(String owner, MethodNode method) {
        int found = 0;
        for (AbstractInsnNode instruction : method.instructions.toArray()) {
            if (!(instruction instanceof MethodInsnNode call) || !call.name.equals("func_148833_a") || !call.desc.equals("(Lnet/minecraft/network/INetHandler;)V")) continue;
            LabelNode start = new LabelNode(), end = new LabelNode(), failed = new LabelNode();
            InsnList record = new InsnList();
            // The packet and the handler stay on the stack for the call.
            record.add(new InsnNode(DUP2));
            record.add(new VarInsnNode(ALOAD, 0));
            record.add(new MethodInsnNode(INVOKESTATIC, HOOK, "recordProcessing", "(Ljava/lang/Object;Ljava/lang/Object;Ljava/lang/Object;)V", false));
            record.add(start);
            method.instructions.insertBefore(call, record);
            method.instructions.insert(call, end);
            // The handler at the method's end uses only this and the failure, so its frame names no other local.
            method.instructions.add(failed);
            method.instructions.add(new FrameNode(F_FULL, 1, new Object[] {owner}, 1, new Object[] {"java/lang/Throwable"}));
            method.instructions.add(new InsnNode(DUP));
            method.instructions.add(new VarInsnNode(ALOAD, 0));
            method.instructions.add(new InsnNode(SWAP));
            method.instructions.add(new MethodInsnNode(INVOKESTATIC, HOOK, "reportProcessing", "(Ljava/lang/Object;Ljava/lang/Throwable;)V", false));
            method.instructions.add(new InsnNode(ATHROW));
            method.tryCatchBlocks.add(0, new TryCatchBlockNode(start, end, failed, "java/lang/Throwable"));
            found = 1;
        }
        return found;
    }
}
