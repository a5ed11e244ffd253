/*
 * Rewrites one block sound-type call so that it goes to a static hook instead. The class bytes are
 * parsed into a tree, and only two kinds of method are scanned: the damage-block methods when
 * mining is true, and the fall methods otherwise. In those, the one call that returns a String
 * from the step resource path getter is replaced with a call to the hook method "hit" or "fall".
 * The input comes back untouched if that hook call is already present. The transform throws unless
 * exactly one call was replaced.
 */
package com.teltavel.htgt6.asm;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

public final class BuildingSoundASM116 {

    private BuildingSoundASM116() {}

    public static byte[] transform(byte[] input, boolean mining) {
        ClassNode cn = new ClassNode();
        // Flags 0 keep the frames and debug info read from the input, so they go back out
        // unchanged.
        new ClassReader(input).accept(cn, 0);

        int count = 0;
        String hook = "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Modern/BuildingSounds116";
        String name = mining ? "hit" : "fall";

        for (MethodNode mn : cn.methods) {
            // Either of two names marks a method as an anchor, and this check runs per method, so
            // every method with a matching name is scanned.
            boolean anchor = mining
                ? mn.name.equals("func_78759_c") || mn.name.equals("onPlayerDamageBlock")
                : mn.name.equals("func_70069_a") || mn.name.equals("fall");
            if (!anchor) continue;

            for (AbstractInsnNode insn : mn.instructions.toArray()) {
                if (!(insn instanceof MethodInsnNode)) continue;
                MethodInsnNode mi = (MethodInsnNode) insn;
                if (mi.owner.equals(hook) && mi.name.equals(name)) {
                    // A call already going to the hook means the class was patched before, so the
                    // original bytes are returned and nothing is rewritten twice.
                    return input;
                }
                if (mi.owner.equals("net/minecraft/block/Block$SoundType")
                    && (mi.name.equals("func_150498_e") || mi.name.equals("getStepResourcePath"))
                    && mi.desc.equals("()Ljava/lang/String;")) {
                    // The static hook takes the former receiver as its first argument, so the
                    // stack goes from one SoundType in to one String out, as before, and no other
                    // instruction has to change.
                    mn.instructions.set(mi, new MethodInsnNode(
                        Opcodes.INVOKESTATIC,
                        hook,
                        name,
                        "(Lnet/minecraft/block/Block$SoundType;)Ljava/lang/String;",
                        false));
                    count++;
                }
            }
        }
        // Zero replacements means the anchor was not found; two or more means the target was
        // ambiguous; both fail loudly.
        if (count != 1) {
            throw new IllegalStateException("Modern block " + name + " sound anchor count: " + count);
        }

        // COMPUTE_MAXS only recomputes max stack and locals. The swap leaves the stack shape the
        // same, so the existing frames stay valid.
        ClassWriter cw = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        cn.accept(cw);
        return cw.toByteArray();
    }
}
