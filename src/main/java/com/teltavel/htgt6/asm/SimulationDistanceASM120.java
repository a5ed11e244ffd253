/*
 * Routes world ticking through static hook calls, with one rewrite for client worlds and another
 * for server worlds. transform returns a class that already calls the hook without changes. For a
 * client world, it replaces the entity and tile entity update calls inside the entity update loop
 * with static calls that take the same operands. For a server world, it filters every read of the
 * active chunk set in the block tick method and replaces the scheduled tick selection in the tick
 * update method with a single hook call. Per-role counts are checked before the class is written.
 */
package com.teltavel.htgt6.asm;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FrameNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class SimulationDistanceASM120 {
    private static final String HOOK =
            "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Modern/SimulationDistance120";

    private SimulationDistanceASM120() {
    }

    public static byte[] transform(byte[] bytes, boolean server) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, 0);
        boolean clientApplied = false;
        for (MethodNode method : node.methods) {
            // Any call owned by the hook class anywhere in the class counts as already patched,
            // whichever role it serves.
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                if (instruction instanceof MethodInsnNode
                        && ((MethodInsnNode) instruction).owner.equals(HOOK)) {
                    clientApplied = true;
                    break;
                }
            }
        }
        if (clientApplied) {
            return bytes;
        }
        // Each counter records how often one role was patched; the check near the end decides from
        // these counts whether the result is accepted.
        int entity = 0;
        int tile = 0;
        int active = 0;
        int updates = 0;
        for (MethodNode method : node.methods) {
            if (!server && (method.name.equals("updateEntities")
                    || method.name.equals("func_72939_s"))) {
                for (AbstractInsnNode instruction : method.instructions.toArray()) {
                    if (!(instruction instanceof MethodInsnNode)) {
                        continue;
                    }
                    MethodInsnNode call = (MethodInsnNode) instruction;
                    if ((call.name.equals("updateEntity")
                            || call.name.equals("func_72870_g"))
                            && call.desc.equals("(Lnet/minecraft/entity/Entity;)V")) {
                        // The instance call's receiver and its entity argument are already on the
                        // stack, and they become the two parameters of the static call, so no
                        // loads are added.
                        method.instructions.set(instruction, new MethodInsnNode(
                                Opcodes.INVOKESTATIC, HOOK, "entity",
                                "(Lnet/minecraft/world/World;Lnet/minecraft/entity/Entity;)V",
                                false));
                        entity++;
                    }
                    // The ()V descriptor and the tile entity owner keep this from matching the
                    // one-argument entity update above. The tile entity receiver alone becomes the
                    // hook's only argument.
                    if ((call.name.equals("updateEntity")
                            || call.name.equals("func_145845_h"))
                            && call.owner.equals("net/minecraft/tileentity/TileEntity")
                            && call.desc.equals("()V")) {
                        method.instructions.set(instruction, new MethodInsnNode(
                                Opcodes.INVOKESTATIC, HOOK, "tile",
                                "(Lnet/minecraft/tileentity/TileEntity;)V", false));
                        tile++;
                    }
                }
            }
            if (server && (method.name.equals("func_147456_g")
                    || method.name.equals("tickBlocksAndAmbiance"))) {
                for (AbstractInsnNode instruction : method.instructions.toArray()) {
                    if (instruction instanceof FieldInsnNode) {
                        FieldInsnNode field = (FieldInsnNode) instruction;
                        if (field.getOpcode() == Opcodes.GETFIELD
                                && (field.name.equals("activeChunkSet")
                                || field.name.equals("field_72993_I"))) {
                            // The hook receives the set just read plus this world, and returns the
                            // set that the following code uses, so the stack still holds one Set
                            // after each read.
                            InsnList patch = new InsnList();
                            patch.add(new VarInsnNode(Opcodes.ALOAD, 0));
                            patch.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK,
                                    "active",
                                    "(Ljava/util/Set;Lnet/minecraft/world/World;)"
                                            + "Ljava/util/Set;", false));
                            method.instructions.insert(field, patch);
                            active++;
                        }
                    }
                }
            }
            if (server && (method.name.equals("tickUpdates")
                    || method.name.equals("func_72955_a"))) {
                AbstractInsnNode start = null;
                AbstractInsnNode end = null;
                FieldInsnNode tree = null;
                FieldInsnNode set = null;
                FieldInsnNode list = null;
                for (AbstractInsnNode instruction : method.instructions.toArray()) {
                    // The replaced range begins right after the first method call that follows the
                    // "cleaning" string constant, which is taken to be the profiler section call.
                    if (instruction instanceof LdcInsnNode
                            && "cleaning".equals(((LdcInsnNode) instruction).cst)) {
                        start = instruction.getNext();
                        while (!(start instanceof MethodInsnNode)) {
                            start = start.getNext();
                        }
                        start = start.getNext();
                    }
                    // Once start is known, the first endSection call ends the scan. With ALOAD 0,
                    // GETFIELD profiler, INVOKEVIRTUAL endSection, end becomes the ALOAD 0, so the
                    // profiler load and the call both survive removal.
                    if (start != null && instruction instanceof MethodInsnNode
                            && (((MethodInsnNode) instruction).name.equals("endSection")
                            || ((MethodInsnNode) instruction).name.equals("func_76319_b"))) {
                        end = instruction.getPrevious().getPrevious();
                        break;
                    }
                    // Any field instruction with these types overwrites the previous match, so the
                    // last TreeSet, Set and List fields seen before the break are the ones handed
                    // to the hook.
                    if (instruction instanceof FieldInsnNode) {
                        FieldInsnNode field = (FieldInsnNode) instruction;
                        if (field.desc.equals("Ljava/util/TreeSet;")) {
                            tree = field;
                        }
                        if (field.desc.equals("Ljava/util/Set;")) {
                            set = field;
                        }
                        if (field.desc.equals("Ljava/util/List;")) {
                            list = field;
                        }
                    }
                }
                // If any anchor or queue field is missing, the method body did not have the
                // expected layout, so the load fails instead of cutting out an arbitrary range.
                if (start == null || end == null || tree == null || set == null
                        || list == null) {
                    throw new IllegalStateException(
                            "Simulation tick queue layout changed");
                }
                // Replace the vanilla tick queue selection between the profiler sections with the hook
                InsnList patch = new InsnList();
                // Slot 1 is read as the boolean argument, so the hook receives this world, that
                // flag, then the three queue fields read fresh from this.
                patch.add(new VarInsnNode(Opcodes.ALOAD, 0));
                patch.add(new VarInsnNode(Opcodes.ILOAD, 1));
                for (FieldInsnNode field : new FieldInsnNode[]{tree, set, list}) {
                    patch.add(new VarInsnNode(Opcodes.ALOAD, 0));
                    patch.add(new FieldInsnNode(Opcodes.GETFIELD, field.owner,
                            field.name, field.desc));
                }
                patch.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK, "select",
                        "(Lnet/minecraft/world/World;ZLjava/util/SortedSet;"
                                + "Ljava/util/Set;Ljava/util/List;)V", false));
                // The call goes in just before start, so it runs in place of the removed range;
                // the loop then deletes from start up to, but not including, end.
                method.instructions.insertBefore(start, patch);
                while (start != end) {
                    AbstractInsnNode next = start.getNext();
                    method.instructions.remove(start);
                    start = next;
                }
                // The local variable table and the existing frames can refer to labels and state
                // inside the deleted range, so both are dropped.
                method.localVariables = null;
                for (AbstractInsnNode instruction : method.instructions.toArray()) {
                    if (instruction instanceof FrameNode) {
                        method.instructions.remove(instruction);
                    }
                }
                updates++;
            }
        }
        // The server path allows several active chunk set reads but exactly one queue rewrite. The
        // client path needs exactly one entity and one tile replacement. Any other shape throws
        // with all four counts.
        boolean valid = server
                ? active >= 1 && updates == 1
                : entity == 1 && tile == 1;
        if (!valid) {
            throw new IllegalStateException("Simulation hook roles in " + node.name
                    + ": active=" + active + ", queue=" + updates + ", entity="
                    + entity + ", tile=" + tile);
        }
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        return writer.toByteArray();
    }
}
