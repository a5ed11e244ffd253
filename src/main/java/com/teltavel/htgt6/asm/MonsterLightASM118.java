/*
 * Rewrites a class so that its no-argument boolean light check, named isValidLightLevel or
 * func_70814_o, starts by calling SpawnRules118.allowsBlockLight on the entity. A false result
 * returns false at once, while true falls through to the original body. A class already holding
 * the hook is returned unchanged.
 */
package com.teltavel.htgt6.asm;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class MonsterLightASM118 {
    public static byte[] transform(byte[] bytes) {
        ClassNode node = new ClassNode(); new ClassReader(bytes).accept(node, 0);
        int count = 0; String hook =
            "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Modern/SpawnRules118";
        for(MethodNode method : node.methods) if((method.name.equals("isValidLightLevel")
            || method.name.equals("func_70814_o")) && method.desc.equals("()Z")) {
            // Any existing call to the hook class means the class was already patched, so the
            // input bytes come back as they are.
            for(AbstractInsnNode insn : method.instructions.toArray()) if(insn
                instanceof MethodInsnNode && ((MethodInsnNode)insn).owner.equals(hook)) return bytes;
            InsnList list = new InsnList(); LabelNode allowed = new LabelNode();
            list.add(new VarInsnNode(Opcodes.ALOAD, 0));
            list.add(new MethodInsnNode(Opcodes.INVOKESTATIC, hook,
                "allowsBlockLight", "(Lnet/minecraft/entity/Entity;)Z", false));
            // A non-zero result jumps past the early return to the label placed before the
            // original first instruction.
            list.add(new JumpInsnNode(Opcodes.IFNE, allowed));
            list.add(new InsnNode(Opcodes.ICONST_0));
            list.add(new InsnNode(Opcodes.IRETURN));
            list.add(allowed); method.instructions.insert(list); count++;
        }
        // Zero or several matching methods both throw.
        if(count != 1) throw new IllegalStateException("Monster light hooks: " + count);
        // COMPUTE_MAXS recalculates max stack and locals for the added instructions.
        ClassWriter out = new ClassWriter(ClassWriter.COMPUTE_MAXS); node.accept(out);
        return out.toByteArray();
    }

    private MonsterLightASM118() {}
}
