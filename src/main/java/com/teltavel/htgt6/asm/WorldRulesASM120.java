/*
 * Patches world or block bytecode so gameplay rules are read through static GameRules117 hooks,
 * with kind choosing the target: 0 the weather update, 1 block ticking and 2 a block tick. Kind 1
 * first runs the bytes through SleepWeatherASM118. Kind 0 routes each rain and thunder setter
 * through a hook that also gets the world, kind 1 swaps a loop bound of 3 for a rule value, and
 * kind 2 prefixes the tick with an early return when doVinesSpread is off. An existing hook call
 * in a target method leaves the bytes as they are, and a wrong hook count throws.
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
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class WorldRulesASM120 {
  private static final String HOOK = "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Modern/GameRules117";
  public static byte[] transform(byte[] bytes, int kind) {
    // For kind 1 the bytes returned on an early exit already carry the SleepWeatherASM118 changes;
    // when an updateWeatherBody method exists, kind 0 patches only it.
    if (kind == 1) bytes = SleepWeatherASM118.transform(bytes); ClassNode c = new ClassNode(); new ClassReader(bytes).accept(c, 0); int hooks = 0; boolean weatherBody = false; for (MethodNode m : c.methods) if (m.name.equals("updateWeatherBody")) weatherBody = true;
    for (MethodNode m : c.methods) {
      // The ternary binds looser than ||, so without updateWeatherBody either updateWeather name
      // is a target.
      boolean target = kind == 0 && (weatherBody ? m.name.equals("updateWeatherBody") : m.name.equals("updateWeather") || m.name.equals("func_72979_l")) || kind == 1 && (m.name.equals("func_147456_g") || m.name.equals("tickBlocksAndAmbiance")) || kind == 2 && (m.name.equals("updateTick") || m.name.equals("func_149674_a")); if (!target) continue;
      for (AbstractInsnNode i : m.instructions.toArray()) if (i instanceof MethodInsnNode && ((MethodInsnNode) i).owner.equals(HOOK)) return bytes;
      // skip the method body when the rule is off
      if (kind == 2) { InsnList list = new InsnList(); LabelNode run = new LabelNode(); list.add(new VarInsnNode(Opcodes.ALOAD, 1)); list.add(new LdcInsnNode("doVinesSpread")); list.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK, "enabled", "(Lnet/minecraft/world/World;Ljava/lang/String;)Z", false)); list.add(new JumpInsnNode(Opcodes.IFNE, run)); list.add(new InsnNode(Opcodes.RETURN)); list.add(run); m.instructions.insert(list); hooks++; continue; }
      for (AbstractInsnNode i : m.instructions.toArray()) {
        // replace the constant loop bound 3 with the rule value
        if (kind == 1 && i.getOpcode() == Opcodes.ICONST_3) { AbstractInsnNode next = i.getNext(); while (next != null && next.getOpcode() < 0) next = next.getNext(); if (next != null && next.getOpcode() == Opcodes.IF_ICMPGE) { InsnList list = new InsnList(); list.add(new VarInsnNode(Opcodes.ALOAD, 0)); list.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK, "randomTicks", "(Lnet/minecraft/world/World;)I", false)); m.instructions.insertBefore(i, list); m.instructions.remove(i); hooks++;} }
        // Inserting the world load before the call leaves the stack as WorldInfo, value, world,
        // matching a descriptor built from the setter's own argument types; setRaining(Z)V becomes
        // (WorldInfo;Z;World)V.
        if (kind == 0 && i instanceof MethodInsnNode) { MethodInsnNode call = (MethodInsnNode) i; String hook = null; if (call.name.equals("setRainTime") || call.name.equals("func_76080_g")) hook = "rainTime"; if (call.name.equals("setThunderTime") || call.name.equals("func_76090_f")) hook = "thunderTime"; if (call.name.equals("setRaining") || call.name.equals("func_76084_b")) hook = "raining"; if (call.name.equals("setThundering") || call.name.equals("func_76069_a")) hook = "thundering"; if (hook != null) { m.instructions.insertBefore(i, new VarInsnNode(Opcodes.ALOAD, 0)); m.instructions.set(i, new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK, hook, "(Lnet/minecraft/world/storage/WorldInfo;" + call.desc.substring(1, call.desc.indexOf(')')) + "Lnet/minecraft/world/World;)V", false)); hooks++; } }
      }
    }
    // Kind 0 needs eight setter calls replaced across its target, while kinds 1 and 2 need exactly
    // one site.
    if (hooks != (kind == 0 ? 8 : 1)) throw new IllegalStateException("World rules hooks " + kind + "/" + hooks);
    ClassWriter out = new ClassWriter(ClassWriter.COMPUTE_MAXS); c.accept(out); return out.toByteArray();
  }
  private WorldRulesASM120() {}
}
