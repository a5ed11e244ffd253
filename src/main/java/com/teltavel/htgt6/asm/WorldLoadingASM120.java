/*
 * Rewrites one class's bytecode to hook world loading, in one of two modes picked by the server
 * flag. In server mode it wraps the initial chunk-load method with calls into WorldPreparation120:
 * begin at entry, request and chunkReady around its chunk-provider load call, and finish before
 * each plain return. In client mode it swaps the FMLClientHandler loading-screen call for a static
 * WorldLoading120.render that takes the same stack values. Either mode returns the input unchanged
 * when a call to its hook class is already present; otherwise it demands exactly one matched site
 * before writing the class out.
 */
package com.teltavel.htgt6.asm;

import cpw.mods.fml.relauncher.FMLLaunchHandler;
import cpw.mods.fml.relauncher.Side;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class WorldLoadingASM120 {
  public static byte[] transform(byte[] bytes, boolean server) {
    // Server mode does nothing when the process runs on the dedicated server side, so these hooks
    // are only added on the client side.
    if (server && FMLLaunchHandler.side() == Side.SERVER) return bytes;
    ClassNode c = new ClassNode(); new ClassReader(bytes).accept(c, 0);
    int count = 0;
    for (MethodNode m : c.methods) {
      if (server && (m.name.equals("initialWorldChunkLoad") || m.name.equals("func_71222_d")) && m.desc.equals("()V")) {
        // already patched
        for (AbstractInsnNode n : m.instructions.toArray()) if (n instanceof MethodInsnNode && ((MethodInsnNode) n).owner.equals("com/teltavel/htgt6/common/ui/WorldPreparation120")) return bytes;
        // Slot 0 is the server instance the method runs on, and it is handed to begin before any
        // original instruction runs.
        InsnList start = new InsnList(); start.add(new VarInsnNode(Opcodes.ALOAD, 0)); start.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "com/teltavel/htgt6/common/ui/WorldPreparation120", "begin", "(Lnet/minecraft/server/MinecraftServer;)V", false)); m.instructions.insert(start);
        // report each requested chunk coordinate pair and the loaded chunk
        for (AbstractInsnNode n : m.instructions.toArray()) if (n instanceof MethodInsnNode) { MethodInsnNode call = (MethodInsnNode) n; if (call.owner.equals("net/minecraft/world/gen/ChunkProviderServer") && (call.name.equals("loadChunk") || call.name.equals("func_73158_c")) && call.desc.equals("(II)Lnet/minecraft/world/chunk/Chunk;")) {
          // DUP2 copies the chunk x and z already on the stack for loadChunk, so request consumes
          // the copies and loadChunk still gets its arguments.
          InsnList before = new InsnList(); before.add(new InsnNode(Opcodes.DUP2)); before.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "com/teltavel/htgt6/common/ui/WorldPreparation120", "request", "(II)V", false)); m.instructions.insertBefore(n, before);
          // DUP keeps the returned chunk for the original code while chunkReady gets a copy; count
          // tallies these load calls, so the method must hold exactly one.
          InsnList after = new InsnList(); after.add(new InsnNode(Opcodes.DUP)); after.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "com/teltavel/htgt6/common/ui/WorldPreparation120", "chunkReady", "(Lnet/minecraft/world/chunk/Chunk;)V", false)); m.instructions.insert(n, after); count++; } }
        // Only plain void returns get finish, so a path that leaves by an exception does not reach
        // it.
        for (AbstractInsnNode n : m.instructions.toArray()) if (n.getOpcode() == Opcodes.RETURN) m.instructions.insertBefore(n, new MethodInsnNode(Opcodes.INVOKESTATIC, "com/teltavel/htgt6/common/ui/WorldPreparation120", "finish", "()V", false));
      } else if (!server) {
        // The static render takes the handler receiver and the resolution in the order the virtual
        // call left them, so a one-for-one swap keeps the stack balanced.
        for (AbstractInsnNode n : m.instructions.toArray()) if (n instanceof MethodInsnNode) { MethodInsnNode call = (MethodInsnNode) n; if (call.owner.equals("com/teltavel/htgt6/client/loading/WorldLoading120")) return bytes; if (call.owner.equals("cpw/mods/fml/client/FMLClientHandler") && call.name.equals("handleLoadingScreen") && call.desc.equals("(Lnet/minecraft/client/gui/ScaledResolution;)Z")) { m.instructions.set(n, new MethodInsnNode(Opcodes.INVOKESTATIC, "com/teltavel/htgt6/client/loading/WorldLoading120", "render", "(Lcpw/mods/fml/client/FMLClientHandler;Lnet/minecraft/client/gui/ScaledResolution;)Z", false)); count++; } }
      }
    }
    // Zero sites or several sites abort the transform instead of writing a partly hooked class.
    if (count != 1) throw new IllegalStateException("World loading hook expected 1: " + count + ", server=" + server);
    // COMPUTE_MAXS recomputes stack depth for the added DUP and DUP2, and the inserted code is
    // branch-free and stack-neutral, so existing frames still hold.
    ClassWriter w = new ClassWriter(ClassWriter.COMPUTE_MAXS); c.accept(w); return w.toByteArray();
  }
}
