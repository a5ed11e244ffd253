/*
 * Rewrites one game class as it is loaded by inserting static calls to a Spectator120 hook class
 * and a SpectatorClient120 client class. The kind argument chooses which methods are patched.
 * transform reads the bytes into a tree and returns them unchanged if any call to either class is
 * already present. Otherwise it walks every method, matching readable or func_ names plus
 * descriptors for the chosen kind. Most patches pass an argument or result through a hook, or
 * prepend guard, which returns early when the hook reports a block. For kind 1 it also guards two
 * collision methods, adding them if absent, and it throws when nothing matched before writing the
 * class back.
 */
package com.teltavel.htgt6.asm;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class SpectatorASM120 {
    /**
     * Internal name of the server-side hook class; every inserted call except those to
     * SpectatorClient120 targets its static methods.
     */
    private static final String HOOK =
        "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Modern/Spectator120";

    /**
     * kind is compared against the values 0 to 7, and each value enables one group of method
     * patches; any other value matches nothing and ends in the exception below.
     */
    public static byte[] transform(final byte[] source, final int kind) {
        final ClassNode node = new ClassNode();
        new ClassReader(source).accept(node, 0);
        int changes = 0;
        // Set when a method named func_70636_d exists in this class; the collision step then looks
        // for, and creates, the func_ names instead of the readable ones.
        boolean srg = false;
        // Already transformed: leave the class untouched.
        for (MethodNode method : node.methods) {
            for (AbstractInsnNode insn : method.instructions.toArray()) {
                if (insn instanceof MethodInsnNode
                    && (((MethodInsnNode)insn).owner.equals(HOOK)
                    || ((MethodInsnNode)insn).owner.equals(
                    "com/teltavel/htgt6/minecraft1202/Module/Client/Modern/SpectatorClient120"))) {
                    return source;
                }
            }
        }

        for (MethodNode method : node.methods) {
            final String name = method.name;
            if (name.equals("func_70636_d")) {
                srg = true;
            }
            // Kind 7: at the very start of the method, the String in local slot 2 is replaced by
            // modeName's result, so all later code in the method reads the rewritten value.
            if (kind == 7 && (name.equals("getGameModeFromCommand")
                || name.equals("func_71539_b"))
                && method.desc.equals(
                "(Lnet/minecraft/command/ICommandSender;"
                    + "Ljava/lang/String;)"
                    + "Lnet/minecraft/world/WorldSettings$GameType;"
            )) {
                final InsnList list = new InsnList();
                list.add(new VarInsnNode(Opcodes.ALOAD, 2));
                list.add(new MethodInsnNode(
                    Opcodes.INVOKESTATIC, HOOK, "modeName",
                    "(Ljava/lang/String;)Ljava/lang/String;", false
                ));
                list.add(new VarInsnNode(Opcodes.ASTORE, 2));
                method.instructions.insert(list);
                changes++;
            }
            // Kind 0: before every plain RETURN, slot 0 and slot 1 (typed as the GameType and the
            // PlayerCapabilities) are handed to capabilities. The hook therefore runs after the
            // method's own settings on every exit path. changes is counted once per matched
            // method, even if that method has no RETURN.
            if (kind == 0 && (name.equals("configurePlayerCapabilities")
                || name.equals("func_77147_a"))) {
                final AbstractInsnNode[] insns =
                    method.instructions.toArray();
                for (AbstractInsnNode insn : insns) {
                    if (insn.getOpcode() != Opcodes.RETURN) {
                        continue;
                    }
                    final InsnList list = new InsnList();
                    list.add(new VarInsnNode(Opcodes.ALOAD, 0));
                    list.add(new VarInsnNode(Opcodes.ALOAD, 1));
                    list.add(new MethodInsnNode(
                        Opcodes.INVOKESTATIC, HOOK, "capabilities",
                        "(Lnet/minecraft/world/WorldSettings$GameType;"
                            + "Lnet/minecraft/entity/player/"
                            + "PlayerCapabilities;)V", false
                    ));
                    method.instructions.insertBefore(insn, list);
                }
                changes++;
            }
            // Kind 1: movement(player) becomes the first instruction, so it runs on each call
            // before the original update body.
            if (kind == 1 && (name.equals("onLivingUpdate")
                || name.equals("func_70636_d"))) {
                final InsnList list = new InsnList();
                list.add(new VarInsnNode(Opcodes.ALOAD, 0));
                list.add(new MethodInsnNode(
                    Opcodes.INVOKESTATIC, HOOK, "movement",
                    "(Lnet/minecraft/entity/player/EntityPlayer;)V",
                    false
                ));
                method.instructions.insert(list);
                changes++;
            }
            // Kind 1: item-drop methods match only when they return EntityItem. The guard on slot
            // 0, the entity itself, makes them return null when is reports that entity.
            if (kind == 1 && (name.equals("dropOneItem")
                || name.equals("func_71040_bB")
                || name.equals("dropPlayerItemWithRandomChoice")
                || name.equals("func_71019_a")
                || name.equals("func_146097_a"))
                && Type.getReturnType(method.desc).getDescriptor()
                .equals("Lnet/minecraft/entity/item/EntityItem;"
            )) {
                guard(method, 0, false);
                changes++;
            }
            // Kind 2: at each IRETURN, the boolean already on the stack and the entity from slot 0
            // go to pressure, and pressure's result is what the method returns instead.
            if (kind == 2 && (name.equals("doesEntityNotTriggerPressurePlate")
                || name.equals("func_145773_az"))) {
                final AbstractInsnNode[] insns =
                    method.instructions.toArray();
                for (AbstractInsnNode insn : insns) {
                    if (insn.getOpcode() == Opcodes.IRETURN) {
                        final InsnList list = new InsnList();
                        list.add(new VarInsnNode(Opcodes.ALOAD, 0));
                        list.add(new MethodInsnNode(
                            Opcodes.INVOKESTATIC, HOOK, "pressure",
                            "(ZLnet/minecraft/entity/Entity;)Z", false
                        ));
                        method.instructions.insertBefore(insn, list);
                    }
                }
                changes++;
            }
            // Kind 3: slot 4 is the EntityPlayer, after this in slot 0 and the three ints in slots
            // 1 to 3. When is reports that player, slotClick returns null before doing anything
            // else.
            if (kind == 3 && (name.equals("slotClick")
                || name.equals("func_75144_a"))
                && method.desc.equals("(IIILnet/minecraft/"
                + "entity/player/EntityPlayer;)"
                + "Lnet/minecraft/item/ItemStack;"
            )) {
                guard(method, 4, false);
                changes++;
            }
            // Kind 4: before each RETURN, the new GameType from slot 1 is reported to the client
            // class's modeChanged.
            if (kind == 4 && (name.equals("setGameType")
                || name.equals("func_78746_a"))
                && method.desc.equals("(Lnet/minecraft/"
                + "world/WorldSettings$GameType;)V"
            )) {
                final AbstractInsnNode[] insns =
                    method.instructions.toArray();
                for (AbstractInsnNode insn : insns) {
                    if (insn.getOpcode() != Opcodes.RETURN) {
                        continue;
                    }
                    final InsnList list = new InsnList();
                    list.add(new VarInsnNode(Opcodes.ALOAD, 1));
                    list.add(new MethodInsnNode(
                        Opcodes.INVOKESTATIC,
                        "com/teltavel/htgt6/minecraft1202/Module/Client/"
                            + "Modern/SpectatorClient120",
                        "modeChanged",
                        "(Lnet/minecraft/world/WorldSettings$GameType;)V",
                        false
                    ));
                    method.instructions.insertBefore(insn, list);
                }
                changes++;
            }
            // Kind 4: the listed interaction methods get a client guard, which asks blocked() with
            // no argument and returns the default value at once when it is true.
            if (kind == 4 && (name.equals("clickBlock")
                || name.equals("func_78743_b")
                || name.equals("onPlayerDestroyBlock")
                || name.equals("func_78751_a")
                || name.equals("onPlayerDamageBlock")
                || name.equals("func_78759_c")
                || name.equals("sendUseItem")
                || name.equals("func_78769_a")
                || name.equals("onPlayerRightClick")
                || name.equals("func_78760_a")
                || name.equals("attackEntity")
                || name.equals("func_78764_a")
                || name.equals("interactWithEntitySendPacket")
                || name.equals("func_78768_b"))) {
                guard(method, 0, true);
                changes++;
            }
            // Kind 6: inside the closest-player search, the distance call is swapped for a hook
            // and each returned player is filtered.
            if (kind == 6 && (name.equals("getClosestPlayer")
                || name.equals("func_72977_a"))) {
                final AbstractInsnNode[] insns =
                    method.instructions.toArray();
                for (AbstractInsnNode insn : insns) {
                    if (insn instanceof MethodInsnNode) {
                        final MethodInsnNode call =
                            (MethodInsnNode)insn;
                        if ((call.name.equals("getDistanceSq")
                            || call.name.equals("func_70092_e"))
                            && call.desc.equals("(DDD)D")) {
                            // The instance call's receiver stays on the stack beneath the three
                            // doubles. The static replacement therefore takes the player as its
                            // first argument, and the stack shape does not change.
                            method.instructions.set(
                                insn, new MethodInsnNode(
                                Opcodes.INVOKESTATIC, HOOK, "distance",
                                "(Lnet/minecraft/entity/player/"
                                    + "EntityPlayer;DDD)D", false
                            )
                            );
                            changes++;
                        }
                    }
                    // Whatever the method was about to return is passed through visiblePlayer, and
                    // its result is returned instead. These inserts do not add to changes; only
                    // the distance swaps do.
                    if (insn.getOpcode() == Opcodes.ARETURN) {
                        method.instructions.insertBefore(
                            insn, new MethodInsnNode(
                                Opcodes.INVOKESTATIC, HOOK,
                                "visiblePlayer",
                                "(Lnet/minecraft/entity/player/"
                                    + "EntityPlayer;)"
                                    + "Lnet/minecraft/entity/player/"
                                    + "EntityPlayer;", false
                            )
                        );
                    }
                }
            }
            // Kind 5 applies to every method of the class. Each GETFIELD of the player List is
            // immediately followed by players, so the code after it sees the hook's list rather
            // than the field itself.
            if (kind == 5) {
                final AbstractInsnNode[] insns =
                    method.instructions.toArray();
                for (AbstractInsnNode insn : insns) {
                    if (insn instanceof FieldInsnNode) {
                        final FieldInsnNode field =
                            (FieldInsnNode)insn;
                        if (field.getOpcode() == Opcodes.GETFIELD
                            && (field.name.equals("playerEntities")
                            || field.name.equals("field_73010_i"))
                            && field.desc.equals("Ljava/util/List;")) {
                            method.instructions.insert(
                                insn, new MethodInsnNode(
                                Opcodes.INVOKESTATIC, HOOK, "players",
                                "(Ljava/util/List;)Ljava/util/List;",
                                false
                            )
                            );
                            changes++;
                        }
                    }
                }
            }
        }

        if (kind == 1) {
            // Guard the collision checks, adding overrides that call super when missing.
            final String[] names = {
                "canBeCollidedWith", "canBePushed"
            };
            final String[] srgs = {
                "func_70067_L", "func_70104_M"
            };
            // Example: with srg true, the first pass targets func_70067_L and the second targets
            // func_70104_M. When no ()Z method of that name exists, a public one is created so
            // there is something to guard.
            for (int group = 0; group < names.length; group++) {
                final String target =
                    srg ? srgs[group] : names[group];
                MethodNode existing = null;
                // The loop does not break, so if several methods match, the last one wins.
                for (MethodNode method : node.methods) {
                    if (method.name.equals(target)
                        && method.desc.equals("()Z")) {
                        existing = method;
                    }
                }
                if (existing != null) {
                    guard(existing, 0, false);
                    continue;
                }
                final MethodNode method = new MethodNode(
                    Opcodes.ACC_PUBLIC, target, "()Z", null, null
                );
                // The new body loads this, calls the superclass version with invokespecial and
                // returns its boolean, which is plain delegation to the inherited result.
                method.instructions.add(new VarInsnNode(
                    Opcodes.ALOAD, 0));
                method.instructions.add(new MethodInsnNode(
                    Opcodes.INVOKESPECIAL, node.superName, target,
                    "()Z", false
                ));
                method.instructions.add(
                    new InsnNode(Opcodes.IRETURN));
                // The new method is guarded before being added, so the new override returns false
                // when is reports this entity.
                guard(method, 0, false);
                node.methods.add(method);
            }
        }
        // Zero changes means the class had none of the methods for this kind, so loading stops
        // instead of running unpatched. The collision step does not add to this count.
        if (changes == 0) {
            throw new IllegalStateException(
                "Spectator hooks " + kind
            );
        }
        // COMPUTE_MAXS recomputes max stack and locals, which the inserted code needs, e.g. the
        // two references loaded for capabilities sit on top of whatever the method had there.
        final ClassWriter writer =
            new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        return writer.toByteArray();
    }

    // Prepends an early return of a default value (null, zero or nothing) when the hook reports a block.
    private static void guard(
        final MethodNode method, final int slot,
        final boolean client
    ) {
        final InsnList list = new InsnList();
        // end is placed just before the original first instruction; jumping there skips the early
        // return and runs the method normally.
        final LabelNode end = new LabelNode();
        // In client mode the check takes no argument and slot is ignored; otherwise the local in
        // slot is passed to is as an Entity.
        if (client) {
            list.add(new MethodInsnNode(
                Opcodes.INVOKESTATIC,
                "com/teltavel/htgt6/minecraft1202/Module/"
                    + "Client/Modern/SpectatorClient120",
                "blocked", "()Z", false
            ));
        } else {
            list.add(new VarInsnNode(Opcodes.ALOAD, slot));
            list.add(new MethodInsnNode(
                Opcodes.INVOKESTATIC, HOOK, "is",
                "(Lnet/minecraft/entity/Entity;)Z", false
            ));
        }
        // IFEQ jumps when the hook returned false, so the early return runs only on true.
        list.add(new JumpInsnNode(Opcodes.IFEQ, end));
        final Type type = Type.getReturnType(method.desc);
        // Example: a method returning EntityItem has sort OBJECT, so it gets aconst_null; one
        // returning ()Z gets ICONST_0, i.e. false; a void method pushes nothing.
        if (type.getSort() == Type.OBJECT
            || type.getSort() == Type.ARRAY) {
            list.add(new InsnNode(Opcodes.ACONST_NULL));
        } else if (type.getSort() != Type.VOID) {
            list.add(new InsnNode(Opcodes.ICONST_0));
        }
        // getOpcode turns IRETURN into the return that fits the type, giving ARETURN, IRETURN or
        // RETURN for the three cases above.
        list.add(new InsnNode(type.getOpcode(Opcodes.IRETURN)));
        list.add(end);
        // insert with no anchor places the block at the head of the method, so the check runs
        // before any original instruction.
        method.instructions.insert(list);
    }

    private SpectatorASM120() {
    }
}
