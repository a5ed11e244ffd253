/*
 * Rewrites the chunk spawning method, matched by either of two names, so that population counts,
 * chunk and map lookups, the spawn limit and spawn calls go through static methods of
 * LocalMobCaps118. The body is bracketed by begin(world) at entry and by end() before each IRETURN
 * and in a catch-all handler that rethrows, so end runs on every exit. Calls are redirected or
 * wrapped in place so the stack keeps the same shape. Six counters must each equal one, or an
 * IllegalStateException lists them.
 */
package com.teltavel.htgt6.asm;

import static org.objectweb.asm.Opcodes.*;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FrameNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.IntInsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TryCatchBlockNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class LocalMobCapsASM118 {
    private static final String HOOK = "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Modern/LocalMobCaps118";

    public static byte[] transform(byte[] bytes) {
        ClassNode c = new ClassNode();
        new ClassReader(bytes).accept(c, 0);
        int methods = 0, spawns = 0, counts = 0, limit = 0, chunks = 0, lookups = 0;
        for (MethodNode m : c.methods) {
            if (!m.name.equals("findChunksForSpawning") && !m.name.equals("func_77192_a")) continue;
            // A call owned by HOOK means the method is already patched, so the input bytes are
            // returned unchanged.
            for (AbstractInsnNode i : m.instructions.toArray()) if (i instanceof MethodInsnNode
                && ((MethodInsnNode) i).owner.equals(HOOK)) return bytes;

            for (AbstractInsnNode i : m.instructions.toArray()) {
                // The method returns int, so IRETURN marks each normal exit.
                if (i.getOpcode() == IRETURN)
                    m.instructions.insertBefore(i, new MethodInsnNode(INVOKESTATIC, HOOK, "end", "()V", false));
                if (!(i instanceof MethodInsnNode)) continue;
                MethodInsnNode mi = (MethodInsnNode) i;
                // Walks back until a jump or an earlier callInt; if the ForgeWorld_countEntities
                // field is loaded in that span, this callInt is redirected to the bridge, which
                // takes the same object, method and array. This site is not counted.
                if (mi.owner.equals("Reflector") && mi.name.equals("callInt")
                    && mi.desc.equals("(Ljava/lang/Object;LReflectorMethod;[Ljava/lang/Object;)I")) {
                    boolean world = false;
                    for (AbstractInsnNode p = i.getPrevious(); p != null && !(p instanceof JumpInsnNode)
                        && !(p instanceof MethodInsnNode && ((MethodInsnNode) p).name.equals("callInt"));
                        p = p.getPrevious()) if (p instanceof FieldInsnNode
                        && ((FieldInsnNode) p).owner.equals("Reflector")
                        && ((FieldInsnNode) p).name.equals("ForgeWorld_countEntities")) {
                        world = true; break;
                    }
                    if (world) m.instructions.set(i, new MethodInsnNode(INVOKESTATIC,
                        "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Modern/OptifineSpawnCountBridge",
                        "count", "(Ljava/lang/Object;Ljava/lang/Object;[Ljava/lang/Object;)I", false));
                }
                // The stack is [map, key(long)]. DUP2 copies the two-slot long, and LSTORE saves
                // it in a new pair of locals: with maxLocals 12 it uses 12 and 13 and leaves
                // maxLocals at 14. After get, candidateLong receives the result and the key and
                // returns the value used.
                if (mi.owner.equals("org/bukkit/craftbukkit/v1_7_R4/util/LongObjectHashMap")
                    && mi.name.equals("get") && mi.desc.equals("(J)Ljava/lang/Object;")) {
                    // Keep a copy of the long key so the hook can see it after the lookup.
                    int slot = m.maxLocals; m.maxLocals += 2;
                    InsnList store = new InsnList();
                    store.add(new InsnNode(DUP2));
                    store.add(new VarInsnNode(LSTORE, slot));
                    m.instructions.insertBefore(i, store);
                    InsnList check = new InsnList();
                    check.add(new VarInsnNode(LLOAD, slot));
                    check.add(new MethodInsnNode(INVOKESTATIC, HOOK, "candidateLong",
                        "(Ljava/lang/Object;J)Ljava/lang/Object;", false));
                    m.instructions.insert(i, check); lookups++;
                }
                if (mi.name.equals("addEntity")
                    && mi.desc.equals("(Lnet/minecraft/entity/Entity;Lorg/bukkit/event/entity/"
                    + "CreatureSpawnEvent$SpawnReason;)Z")) {
                    // Stack is [entity, reason]: copy both, drop the reason copy and store the entity.
                    int entity = m.maxLocals++;
                    InsnList store = new InsnList();
                    store.add(new InsnNode(DUP2));
                    store.add(new InsnNode(POP));
                    store.add(new VarInsnNode(ASTORE, entity));
                    m.instructions.insertBefore(i, store);
                    InsnList done = new InsnList();
                    // recordSpawn takes the call's boolean with local 1 (the world) and the saved
                    // entity, and returns the boolean used; this is matched by name and descriptor
                    // with no owner check.
                    done.add(new VarInsnNode(ALOAD, 1));
                    done.add(new VarInsnNode(ALOAD, entity));
                    done.add(new MethodInsnNode(INVOKESTATIC, HOOK, "recordSpawn",
                        "(ZLnet/minecraft/world/World;Lnet/minecraft/entity/Entity;)Z", false));
                    m.instructions.insert(i, done); spawns++;
                }
                // Same stack shape: map, then key. This and the long-key lookup share one counter,
                // so only one of the two may occur.
                if (mi.owner.equals("java/util/HashMap") && mi.name.equals("get")
                    && mi.desc.equals("(Ljava/lang/Object;)Ljava/lang/Object;")) {
                    m.instructions.set(i, new MethodInsnNode(INVOKESTATIC, HOOK, "candidate",
                        "(Ljava/util/Map;Ljava/lang/Object;)Ljava/lang/Object;", false)); lookups++;
                }
                if (mi.owner.equals("java/lang/Boolean") && mi.name.equals("booleanValue")
                    && mi.desc.equals("()Z")) {
                    // Each unboxed boolean goes through skipChunk, whose result is used instead.
                    m.instructions.insert(i, new MethodInsnNode(INVOKESTATIC, HOOK, "skipChunk",
                        "(Z)Z", false)); chunks++;
                }
                if (mi.name.equals("countEntities") || mi.name.equals("func_72907_a")) {
                    if (mi.desc.equals("(Ljava/lang/Class;)I")) {
                        // Drop the class argument and pass the creature type plus a true flag instead.
                        AbstractInsnNode p = i.getPrevious();
                        while (p != null && p.getOpcode() < 0) p = p.getPrevious();
                        if (!(p instanceof MethodInsnNode) || !((MethodInsnNode) p).desc.equals("()Ljava/lang/Class;"))
                            throw new IllegalStateException("Unexpected vanilla population count");
                        m.instructions.remove(p); m.instructions.insertBefore(i, new InsnNode(ICONST_1));
                    } else if (!mi.desc.equals("(Lnet/minecraft/entity/EnumCreatureType;Z)I"))
                        throw new IllegalStateException("Unexpected Forge population count");
                    m.instructions.set(i, new MethodInsnNode(INVOKESTATIC, HOOK, "count",
                        "(Lnet/minecraft/world/World;Lnet/minecraft/entity/EnumCreatureType;Z)I", false)); counts++;
                }
                if ((mi.name.equals("spawnEntityInWorld") || mi.name.equals("func_72838_d"))
                    && mi.desc.equals("(Lnet/minecraft/entity/Entity;)Z")) {
                    // The World receiver becomes the first argument of the static spawn.
                    m.instructions.set(i, new MethodInsnNode(INVOKESTATIC, HOOK, "spawn",
                        "(Lnet/minecraft/world/World;Lnet/minecraft/entity/Entity;)Z", false)); spawns++;
                }
            }

            // Rewrite the "... / 256" population gate: new divisor, inverted comparison and a limit hook.
            for (AbstractInsnNode i : m.instructions.toArray()) if (i instanceof IntInsnNode
                && ((IntInsnNode) i).operand == 256) {
                // Needs the constant 256, then IDIV, then IF_ICMPGT or IF_ICMPLE. For example,
                // 2560 gave 10 before the patch but now gives 2560/289 = 8, which limit then
                // adjusts. The jump also triggers on equality: GT becomes GE and LE becomes LT.
                AbstractInsnNode div = nextCode(i), jump = nextCode(div);
                if (div.getOpcode() != IDIV || (jump.getOpcode() != IF_ICMPGT && jump.getOpcode() != IF_ICMPLE)) continue;
                ((IntInsnNode) i).operand = 289;
                ((JumpInsnNode) jump).setOpcode(jump.getOpcode() == IF_ICMPGT ? IF_ICMPGE : IF_ICMPLT);
                limit++; m.instructions.insert(div, new MethodInsnNode(INVOKESTATIC, HOOK, "limit", "(I)I", false));
            }

            // Wrap the method body so "end" also runs when it throws.
            LabelNode start = new LabelNode(), end = new LabelNode(), fail = new LabelNode();
            InsnList body = new InsnList();
            body.add(new VarInsnNode(ALOAD, 1));
            body.add(new MethodInsnNode(INVOKESTATIC, HOOK, "begin", "(Lnet/minecraft/world/World;)V", false));
            // begin runs ahead of the start label, so only the existing body lies inside the
            // protected range.
            body.add(start); m.instructions.insert(body); m.instructions.add(end); m.instructions.add(fail);
            // The writer uses COMPUTE_MAXS and does not compute frames, so the handler needs this
            // explicit full frame: five locals (this, the WorldServer, three ints) and a Throwable
            // on the stack.
            m.instructions.add(new FrameNode(F_FULL, 5, new Object[]{ c.name,
                "net/minecraft/world/WorldServer", INTEGER, INTEGER, INTEGER }, 1,
                new Object[]{ "java/lang/Throwable" }));
            // The thrown value is held in a new local while end runs, then thrown again unchanged.
            int slot = m.maxLocals++; m.instructions.add(new VarInsnNode(ASTORE, slot));
            m.instructions.add(new MethodInsnNode(INVOKESTATIC, HOOK, "end", "()V", false));
            m.instructions.add(new VarInsnNode(ALOAD, slot)); m.instructions.add(new InsnNode(ATHROW));
            // A null type catches everything, and adding it last lets handlers already in the
            // method take precedence inside the range.
            m.tryCatchBlocks.add(new TryCatchBlockNode(start, end, fail, null));
            methods++;
        }
        if (methods != 1 || spawns != 1 || counts != 1 || limit != 1 || chunks != 1 || lookups != 1)
            throw new IllegalStateException("Local cap hooks: " + methods + "/" + spawns + "/"
                + counts + "/" + limit + "/" + chunks + "/" + lookups);
        ClassWriter out = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        c.accept(out); return out.toByteArray();
    }
    private static AbstractInsnNode nextCode(AbstractInsnNode i) {
        // Skips opcode -1 pseudo-instructions and throws if the list ends first.
        do i = i.getNext(); while (i != null && i.getOpcode() < 0);
        if (i == null) throw new IllegalStateException("Truncated population gate");
        return i;
    }
    private LocalMobCapsASM118() {}
}
