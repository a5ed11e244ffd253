package com.teltavel.htgt6.asm;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.logging.log4j.LogManager;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

public final class FuturaForgeTimingsASM {
    private static final String GENERATOR = "cpw/mods/fml/common/IWorldGenerator", HOOK =
            "com/teltavel/htgt6/minecraft1202/Module/World/Modern/FuturaForgeTimings";
    /**
     * Shared by every transform call, so the skip warning appears at most once however many
     * classes are skipped.
     */
    private static final AtomicBoolean WARNED = new AtomicBoolean();

    private FuturaForgeTimingsASM() { }

    public static byte[] transform(byte[] bytes) {
        ClassNode node = new ClassNode(); new ClassReader(bytes).accept(node, 0); int patched = 0;
        for (MethodNode method : node.methods) if ("generateWorld".equals(method.name)
                && ("(IILnet/minecraft/world/World;Lnet/minecraft/world/chunk/IChunkProvider;Lnet/minecraft/world/chunk/IChunkProvider;)V".equals(method.desc)
                        || "(IILahb;Lapu;Lapu;)V".equals(method.desc)))
            for (AbstractInsnNode insn : method.instructions.toArray()) if (insn instanceof MethodInsnNode) {
                MethodInsnNode call = (MethodInsnNode)insn;
                if (HOOK.equals(call.owner) && "invoke".equals(call.name)) return bytes;
                // The expected generate descriptor is the enclosing method's with a Random put
                // first. For example, (IILahb;Lapu;Lapu;)V expects
                // (Ljava/util/Random;IILahb;Lapu;Lapu;)V.
                if (call.getOpcode() == Opcodes.INVOKEINTERFACE && GENERATOR.equals(call.owner) && "generate".equals(call.name)
                        && call.desc.equals("(Ljava/util/Random;" + method.desc.substring(1))) {
                    // The generator instance becomes the hook's first argument
                    method.instructions.set(call, new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK, "invoke",
                            "(L" + GENERATOR + ";" + call.desc.substring(1), false)); patched++;
                }
            }
        if (patched != 1) { if (WARNED.compareAndSet(false, true)) LogManager.getLogger("HTGT6-Futura120")
                .warn("Skipped Futura Forge generator timings: found {} supported generator calls, expected one", patched); return bytes; }
        // Flags 0 keep the maxima and frames as read. The static call pops the same receiver and
        // arguments the interface call did, so stack depth does not change and the existing frames
        // stay valid.
        ClassWriter writer = new ClassWriter(0); node.accept(writer); return writer.toByteArray();
    }
}
