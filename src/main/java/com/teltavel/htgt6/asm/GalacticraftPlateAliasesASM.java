/*
 * Scans every method for OreDictManager.addReRegistration(Object, Object) calls and replaces each
 * qualifying call in place. A call qualifies when its two arguments are string constants, the
 * first starting with plate and the second with gt:complate. Calls with computed arguments, or
 * constants with other prefixes, are left alone. The class is rewritten only when at least one
 * call matched.
 */
package com.teltavel.htgt6.asm;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

/* Skips plate* -> gt:complate* re-registrations; the skipped call yields false. */
public final class GalacticraftPlateAliasesASM {
    public static byte[] transform(byte[] bytes) {
        ClassNode classNode = new ClassNode();
        new ClassReader(bytes).accept(classNode, 0);
        boolean patched = false;

        for (MethodNode method : classNode.methods) {
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                if (!(instruction instanceof MethodInsnNode)) continue;
                MethodInsnNode call = (MethodInsnNode) instruction;
                if (!call.owner.equals("gregapi/oredict/OreDictManager")
                        || !call.name.equals("addReRegistration")
                        || !call.desc.equals("(Ljava/lang/Object;Ljava/lang/Object;)Z")) {
                    continue;
                }

                // The two arguments must be the two real instructions right before the call;
                // pseudo-instructions between them are skipped, so a label or line number does not
                // break the match.
                AbstractInsnNode destination = previous(call);
                AbstractInsnNode source = previous(destination);
                if (!(source instanceof LdcInsnNode) || !(destination instanceof LdcInsnNode)) continue;
                Object sourceValue = ((LdcInsnNode) source).cst;
                Object destinationValue = ((LdcInsnNode) destination).cst;
                if (!(sourceValue instanceof String) || !(destinationValue instanceof String)) continue;
                if (!((String) sourceValue).startsWith("plate")
                        || !((String) destinationValue).startsWith("gt:complate")) {
                    continue;
                }

                // The three POPs remove the two constants and the value beneath them, then
                // ICONST_0 pushes false where the boolean result would be.
                InsnList replacement = new InsnList();
                replacement.add(new InsnNode(Opcodes.POP));
                replacement.add(new InsnNode(Opcodes.POP));
                replacement.add(new InsnNode(Opcodes.POP));
                replacement.add(new InsnNode(Opcodes.ICONST_0));
                method.instructions.insertBefore(call, replacement);
                method.instructions.remove(call);
                patched = true;
            }
        }

        // When nothing matched, the input array is returned as is and no ClassWriter pass is made.
        if (!patched) {
            return bytes;
        }

        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        classNode.accept(writer);
        return writer.toByteArray();
    }

    /**
     * A null node yields null. When the call has no real instruction before it, the source lookup
     * therefore also gets null and fails the instanceof test instead of throwing.
     */
    private static AbstractInsnNode previous(AbstractInsnNode node) {
        if (node == null) {
            return null;
        }
        do {
            node = node.getPrevious();
        } while (node != null && node.getOpcode() < 0);
        return node;
    }

    private GalacticraftPlateAliasesASM() {
    }
}
