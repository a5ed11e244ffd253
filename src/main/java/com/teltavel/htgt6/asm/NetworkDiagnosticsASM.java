package com.teltavel.htgt6.asm;

import static org.objectweb.asm.Opcodes.*;

import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * NetworkManager's Netty callbacks report to PacketFailureDiagnostics: channelActive installs the
 * diagnostics handler, exceptionCaught reports the failure and channelRead0 records each inbound
 * packet. The hooks do nothing while NIO debugging is off.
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
            } else {
                continue;
            }
            method.instructions.insert(hook);
            count++;
        }
        if (count != 3) throw new IllegalStateException("Network manager callbacks=" + count);
        return PatchSupport.write(node);
    }
}
