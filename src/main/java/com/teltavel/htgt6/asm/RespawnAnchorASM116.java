/*
 * Rewrites one method of a Minecraft class so that respawn-anchor code in RESPAWN_ANCHOR_CLASS
 * runs around it, in one of two modes picked by the player flag. In player mode the spawn-setting
 * method gets a spawnChanged call at its start. In respawn mode the respawn method gets a prepare
 * call at its start, a finish call before every ARETURN, and its inner calls rerouted to hooks.
 * Every injected hook is a static call built by call, and any count that differs from the expected
 * shape throws.
 */
package com.teltavel.htgt6.asm;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class RespawnAnchorASM116 {

   private static final String RESPAWN_ANCHOR_CLASS = "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Modern/RespawnAnchor116";
   private static final String PLAYER_MP_DESC = "Lnet/minecraft/entity/player/EntityPlayerMP;";
   private static final String COORDINATES_DESC = "Lnet/minecraft/util/ChunkCoordinates;";

   /**
    * Returns the input unchanged when a matched method already calls the hook class; otherwise
    * returns newly written bytes.
    */
   public static byte[] transform(byte[] input, boolean player) {
      ClassNode node = new ClassNode();
      new ClassReader(input).accept(node, 0);

      // The three-argument setSpawnChunk carries the dimension as its int parameter, so the hook
      // can take it from local 3 instead of from the player's field.
      boolean hasForgeOverload = false;
      for (MethodNode method : node.methods) {
         if (method.name.equals("setSpawnChunk")
               && method.desc.equals("(" + COORDINATES_DESC + "ZI)V")) {
            hasForgeOverload = true;
         }
      }

      int hooked = 0;
      for (MethodNode method : node.methods) {
         // Only takes effect together with the name test below, because it sits inside that
         // condition.
         boolean hybrid = !player && method.desc
               .equals("(" + PLAYER_MP_DESC + "IZLorg/bukkit/Location;Z)" + PLAYER_MP_DESC);
         // With the overload present, only the three-argument form matches, so the two-argument
         // form in the same class is left alone.
         boolean spawnMethod = player
               ? (method.name.equals("setSpawnChunk") || method.name.equals("func_71063_a"))
                     && method.desc.equals("(" + COORDINATES_DESC + (hasForgeOverload ? "ZI)V" : "Z)V"))
               : (method.name.equals("respawnPlayer") || method.name.equals("func_72368_a"))
                     && (method.desc.equals("(" + PLAYER_MP_DESC + "IZ)" + PLAYER_MP_DESC)
                           || hybrid);
         if (!spawnMethod) {
            continue;
         }
         hooked++;

         // A call into the hook class means the class was already patched
         boolean alreadyInjected = false;
         // Any call owned by the hook class counts, whichever hook it names.
         for (AbstractInsnNode instruction : method.instructions.toArray()) {
            if (instruction instanceof MethodInsnNode
                  && ((MethodInsnNode) instruction).owner.equals(RESPAWN_ANCHOR_CLASS)) {
               alreadyInjected = true;
            }
         }
         if (alreadyInjected) {
            // Returning early also skips the count check and the class write, so a second pass
            // changes nothing.
            return input;
         }

         InsnList changedHook = new InsnList();
         if (player) {
            changedHook.add(new VarInsnNode(Opcodes.ALOAD, 0));
            changedHook.add(new VarInsnNode(Opcodes.ALOAD, 1));
            changedHook.add(new VarInsnNode(Opcodes.ILOAD, 2));
            if (hasForgeOverload) {
               changedHook.add(new VarInsnNode(Opcodes.ILOAD, 3));
            } else {
               // The field name follows the method name: the SRG field name when the method has
               // its SRG name, the readable one otherwise.
               changedHook.add(new VarInsnNode(Opcodes.ALOAD, 0));
               changedHook.add(new FieldInsnNode(
                     Opcodes.GETFIELD,
                     "net/minecraft/entity/player/EntityPlayer",
                     method.name.equals("func_71063_a") ? "field_71093_bK" : "dimension",
                     "I"));
            }
            // The stack now holds this, the coordinates, the boolean and the dimension, in the
            // descriptor's order.
            changedHook.add(call("spawnChanged",
                  "(Lnet/minecraft/entity/player/EntityPlayer;" + COORDINATES_DESC + "ZI)V"));
         } else {
            // Per the respawn descriptor, local 1 is the player, 2 the dimension and 3 the
            // boolean; the hybrid form adds the Location in local 4, passed as Object.
            changedHook.add(new VarInsnNode(Opcodes.ALOAD, 1));
            changedHook.add(new VarInsnNode(Opcodes.ILOAD, 2));
            changedHook.add(new VarInsnNode(Opcodes.ILOAD, 3));
            if (hybrid) {
               changedHook.add(new VarInsnNode(Opcodes.ALOAD, 4));
               changedHook.add(call("prepareHybrid", "(" + PLAYER_MP_DESC
                     + "IZLjava/lang/Object;)I"));
            } else {
               changedHook.add(call("prepare", "(" + PLAYER_MP_DESC + "IZ)I"));
            }
            // The hook's result replaces the dimension argument
            changedHook.add(new VarInsnNode(Opcodes.ISTORE, 2));

            int sites = 0;
            int returns = 0;
            int spawnEvents = 0;
            // toArray takes a snapshot, so instructions inserted during the scan are never
            // visited.
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
               if (instruction.getOpcode() == Opcodes.ARETURN) {
                  // Pass a copy of the returned player to the finish hook
                  InsnList finish = new InsnList();
                  // DUP leaves the original reference for ARETURN; the hook receives the returned
                  // player, the player passed in and the boolean from local 3.
                  finish.add(new InsnNode(Opcodes.DUP));
                  finish.add(new VarInsnNode(Opcodes.ALOAD, 1));
                  finish.add(new VarInsnNode(Opcodes.ILOAD, 3));
                  finish.add(call(hybrid ? "finishHybrid" : "finish",
                        "(" + PLAYER_MP_DESC + PLAYER_MP_DESC + "Z)V"));
                  method.instructions.insertBefore(instruction, finish);
                  returns++;
               }
               if (hybrid && instruction instanceof TypeInsnNode
                     && instruction.getOpcode() == Opcodes.NEW
                     && ((TypeInsnNode) instruction).desc
                           .equals("org/bukkit/event/player/PlayerRespawnEvent")) {
                  InsnList applyLocation = new InsnList();
                  // Per axis the stack runs Location, Location, then Location plus getX's double,
                  // then the adjusted double, which setX consumes; e.g. the second pass pushes
                  // ICONST_1 and rewrites Y.
                  String[] axes = { "X", "Y", "Z" };
                  for (int axis = 0; axis < axes.length; axis++) {
                     applyLocation.add(new VarInsnNode(Opcodes.ALOAD, 4));
                     applyLocation.add(new InsnNode(Opcodes.DUP));
                     applyLocation.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL,
                           "org/bukkit/Location", "get" + axes[axis], "()D", false));
                     applyLocation.add(new VarInsnNode(Opcodes.ALOAD, 1));
                     // ICONST_0, ICONST_1 and ICONST_2 are consecutive opcodes, so adding the
                     // index pushes 0, 1 or 2.
                     applyLocation.add(new InsnNode(Opcodes.ICONST_0 + axis));
                     applyLocation.add(call("hybridCoordinate",
                           "(DLnet/minecraft/entity/player/EntityPlayerMP;I)D"));
                     applyLocation.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL,
                           "org/bukkit/Location", "set" + axes[axis], "(D)V", false));
                  }
                  method.instructions.insertBefore(instruction, applyLocation);
                  spawnEvents++;
               }
               if (!(instruction instanceof MethodInsnNode)) {
                  continue;
               }

               MethodInsnNode call = (MethodInsnNode) instruction;
               String hook = null;
               String hookDesc = null;
               // The provider stays on the stack and the player loaded before the call becomes the
               // second argument.
               if ((call.name.equals("canRespawnHere") || call.name.equals("func_76567_e"))
                     && call.desc.equals("()Z")) {
                  hook = "canRespawn";
                  hookDesc = "(Lnet/minecraft/world/WorldProvider;" + PLAYER_MP_DESC + ")Z";
               }
               if (call.name.equals("getBedLocation")
                     && call.desc.equals("(I)" + COORDINATES_DESC)) {
                  // The receiver becomes spawnPosition's first argument and the int stays second,
                  // so no player load is added; continue skips that load.
                  call.setOpcode(Opcodes.INVOKESTATIC);
                  call.owner = RESPAWN_ANCHOR_CLASS;
                  call.name = "spawnPosition";
                  call.desc = "(" + PLAYER_MP_DESC + "I)" + COORDINATES_DESC;
                  call.itf = false;
                  sites++;
                  continue;
               }
               if ((call.name.equals("verifyRespawnCoordinates")
                     || call.name.equals("func_71056_a"))
                     && call.desc.equals("(Lnet/minecraft/world/World;" + COORDINATES_DESC
                           + "Z)" + COORDINATES_DESC)) {
                  hook = "resolve";
                  hookDesc = "(Lnet/minecraft/world/World;" + COORDINATES_DESC
                        + "Z" + PLAYER_MP_DESC + ")" + COORDINATES_DESC;
               }
               if ((call.name.equals("setLocationAndAngles")
                     || call.name.equals("func_70012_b")) && call.desc.equals("(DDDFF)V")) {
                  hook = "place";
                  hookDesc = "(" + PLAYER_MP_DESC + "DDDFF" + PLAYER_MP_DESC + ")V";
               }
               if (hook != null) {
                  // The player lands on top of the original operands, which is why each hook
                  // descriptor ends with a player.
                  method.instructions.insertBefore(call, new VarInsnNode(Opcodes.ALOAD, 1));
                  method.instructions.set(call, call(hook, hookDesc));
                  sites++;
               }
            }
            // sites totals rewrites of every kind, so only four overall is checked, not one per
            // kind.
            if (sites != 4 || returns != (hybrid ? 3 : 1)
                  || spawnEvents != (hybrid ? 1 : 0)) {
               throw new IllegalStateException("Respawn anchor call sites=" + sites
                     + ", returns=" + returns + ", events=" + spawnEvents);
            }
         }

         // With no anchor the hook lands at the method start, after the scan; in respawn mode its
         // ISTORE overwrites local 2 before original code reads it.
         method.instructions.insert(changedHook);
      }

      // Counted over the whole class, so zero or two matching methods both throw.
      if (hooked != 1) {
         throw new IllegalStateException("Respawn anchor method count=" + hooked
               + ", player=" + player);
      }

      // COMPUTE_MAXS recomputes the stack size that the added loads and DUP raise.
      ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
      node.accept(writer);
      return writer.toByteArray();
   }

   private static MethodInsnNode call(final String name, final String desc) {
      return new MethodInsnNode(Opcodes.INVOKESTATIC, RESPAWN_ANCHOR_CLASS, name, desc, false);
   }

   private RespawnAnchorASM116() {
   }
}
