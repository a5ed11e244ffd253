/*
 * Rewrites liquid rendering so colour and icon choices pass through WorldWaterSurface120 hooks,
 * targeting renderWorldBlock when gt is set and the RenderBlocks liquid renderer otherwise. Each
 * target method gets a new int palette local, plus in liquid mode a long keeping the last
 * lateColor result, and every expanded stack map frame is widened to type them. In gt mode the
 * colorMultiplier result is rewritten through selectRendered and renderTint; in liquid mode
 * rgbLocals finds the float colour channels, which lateColor refreshes with the palette before
 * icon lookups and the bottom-face colour call. Methods already calling the hook class are
 * skipped.
 */
package com.teltavel.htgt6.asm;

import java.util.ArrayList;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FrameNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.IntInsnNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class WorldWaterSurfaceASM120 {
  private static final String HOOK = "com/teltavel/htgt6/minecraft1202/Module/Client/Modern/WorldWaterSurface120";
  /**
   * EXPAND_FRAMES gives every FrameNode its full local list, which the padding below relies on. In
   * gt mode slot 1 is the access, 2 x, 4 z, 5 the block and 7 the RenderBlocks; in liquid mode
   * slot 0 is the RenderBlocks and 1 the block.
   */
  public static byte[] transform(byte[] bytes, boolean gt) { ClassNode c = new ClassNode(); new ClassReader(bytes).accept(c, ClassReader.EXPAND_FRAMES); boolean changed = false; for (MethodNode m : c.methods) { if (gt ? !m.name.equals("renderWorldBlock") || !m.desc.equals("(Lnet/minecraft/world/IBlockAccess;IIILnet/minecraft/block/Block;ILnet/minecraft/client/renderer/RenderBlocks;)Z") : !(m.name.equals("renderBlockLiquid") || m.name.equals("func_147721_p")) || !m.desc.equals("(Lnet/minecraft/block/Block;III)Z")) continue; boolean patched = false; for (AbstractInsnNode n : m.instructions.toArray()) if (n instanceof MethodInsnNode && HOOK.equals(((MethodInsnNode) n).owner)) patched = true; if (patched) continue; int[] rgb = gt ? null : rgbLocals(m);
    // new locals: palette int, plus a packed long for the late colour result
    int palette = m.maxLocals++; int late = gt ? -1 : m.maxLocals; if (!gt) m.maxLocals += 2; InsnList init = new InsnList(); init.add(new InsnNode(Opcodes.ICONST_0)); init.add(new VarInsnNode(Opcodes.ISTORE, palette));
    // Frames list a long or double as one entry spanning two slots, so slots counts real width;
    // TOP fills any gap up to palette, then INTEGER and, in liquid mode, LONG are added. The srg
    // flag picks field_147845_a or blockAccess by whichever name the method already reads.
    if (!gt) { init.add(new InsnNode(Opcodes.LCONST_0)); init.add(new VarInsnNode(Opcodes.LSTORE, late)); } m.instructions.insert(init); for (AbstractInsnNode n : m.instructions.toArray()) if (n instanceof FrameNode) { FrameNode f = (FrameNode) n; f.local = new ArrayList<Object>(f.local); int slots = 0; for (Object type : f.local) slots += Opcodes.LONG.equals(type) || Opcodes.DOUBLE.equals(type) ? 2 : 1; while (slots++ < palette) f.local.add(Opcodes.TOP); f.local.add(Opcodes.INTEGER); if (!gt) f.local.add(Opcodes.LONG); } boolean srg = false; for (AbstractInsnNode n : m.instructions.toArray()) if (n instanceof FieldInsnNode && ((FieldInsnNode) n).name.equals("field_147845_a")) srg = true;
    // In gt mode the colour is duplicated so selectRendered can derive the palette, then
    // renderTint takes colour and palette and leaves the final colour in place. The bottom-face
    // call keeps its three floats and becomes bottom with palette, access, x and z added. After an
    // IIcon call the icon stays on the stack for icon to replace; in liquid mode the insert goes
    // past the channel reloads so they cannot overwrite the lateColor values.
    for (AbstractInsnNode n : m.instructions.toArray()) if (n instanceof MethodInsnNode) { MethodInsnNode call = (MethodInsnNode) n; if (gt && color(call)) { InsnList h = new InsnList(); h.add(new InsnNode(Opcodes.DUP)); context(h, gt, srg); h.add(new VarInsnNode(Opcodes.ALOAD, gt ? 7 : 0)); h.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK, "selectRendered", "(ILnet/minecraft/block/Block;Lnet/minecraft/world/IBlockAccess;IIZLnet/minecraft/client/renderer/RenderBlocks;)I", false)); h.add(new VarInsnNode(Opcodes.ISTORE, palette)); h.add(new VarInsnNode(Opcodes.ILOAD, palette)); context(h, gt, srg); h.add(new VarInsnNode(Opcodes.ALOAD, gt ? 7 : 0)); h.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK, "renderTint", "(IILnet/minecraft/block/Block;Lnet/minecraft/world/IBlockAccess;IIZLnet/minecraft/client/renderer/RenderBlocks;)I", false)); m.instructions.insert(n, h); changed = true; continue; } if (!gt && bottomColor(call)) { InsnList h = new InsnList(); lateColor(h, rgb, late, palette, srg); h.add(new VarInsnNode(Opcodes.ILOAD, palette)); h.add(new VarInsnNode(Opcodes.ALOAD, 0)); h.add(new FieldInsnNode(Opcodes.GETFIELD, "net/minecraft/client/renderer/RenderBlocks", srg ? "field_147845_a" : "blockAccess", "Lnet/minecraft/world/IBlockAccess;")); h.add(new VarInsnNode(Opcodes.ILOAD, 2)); h.add(new VarInsnNode(Opcodes.ILOAD, 4)); m.instructions.insertBefore(n, h); m.instructions.set(n, new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK, "bottom", "(Lnet/minecraft/client/renderer/Tessellator;FFFILnet/minecraft/world/IBlockAccess;II)V", false)); continue; } if (call.desc.endsWith(")Lnet/minecraft/util/IIcon;")) { InsnList h = new InsnList(); if (!gt) lateColor(h, rgb, late, palette, srg); h.add(new VarInsnNode(Opcodes.ILOAD, palette)); h.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK, "icon", "(Lnet/minecraft/util/IIcon;I)Lnet/minecraft/util/IIcon;", false)); m.instructions.insert(gt ? n : afterLocalRefWrites(n, rgb), h); changed = true; } } }
    if (!changed) return bytes;
    // COMPUTE_MAXS does not rebuild frames, which is why the frames above were widened by hand.
    ClassWriter w = new ClassWriter(ClassWriter.COMPUTE_MAXS); c.accept(w); return w.toByteArray(); }

  /**
   * Matches colorMultiplier by name and descriptor on any owner, or the CustomColorizer fluid
   * colour call with any leading arguments before three ints.
   */
  private static boolean color(MethodInsnNode call) {
    return ((call.name.equals("colorMultiplier") || call.name.equals("func_149720_d")) && call.desc.equals("(Lnet/minecraft/world/IBlockAccess;III)I"))
    || (call.owner.equals("CustomColorizer") && call.name.equals("getFluidColor") && call.desc.endsWith(";III)I"));
  }

  // skips following "aload; call ()F; fstore rgb" sequences that overwrite the colour channels
  private static AbstractInsnNode afterLocalRefWrites(AbstractInsnNode call, int[] rgb) {
    // Returns the last store of the run, or the call itself when the next three real instructions
    // are not such a write.
    AbstractInsnNode anchor = call;
    while (true) {
      AbstractInsnNode ref = nextCode(anchor);
      AbstractInsnNode read = ref == null ? null : nextCode(ref);
      AbstractInsnNode store = read == null ? null : nextCode(read);
      if (!(ref instanceof VarInsnNode) || ref.getOpcode() != Opcodes.ALOAD || !(read instanceof MethodInsnNode) || !(store instanceof VarInsnNode) || store.getOpcode() != Opcodes.FSTORE) return anchor;
      MethodInsnNode get = (MethodInsnNode) read;
      if (!get.desc.equals("()F") || !get.name.equals("dispose") && !get.name.equals("get")) return anchor;
      int slot = ((VarInsnNode) store).var;
      // A float store to any local other than the three channels ends the run.
      if (slot != rgb[0] && slot != rgb[1] && slot != rgb[2]) return anchor;
      anchor = store;
    }
  }

  // finds the float locals holding (color >> 16 & 255) / 255F and the like
  private static int[] rgbLocals(MethodNode method) {
    // colorLocal is the int local that directly stores the first colour call's result, and channel
    // stores are only matched after it is known.
    int colorLocal = -1;
    int[] rgb = new int[] { -1, -1, -1 };
    for (AbstractInsnNode n : method.instructions.toArray()) {
      if (n instanceof MethodInsnNode && color((MethodInsnNode) n) && colorLocal < 0) {
        AbstractInsnNode store = nextCode(n);
        if (store instanceof VarInsnNode && store.getOpcode() == Opcodes.ISTORE) colorLocal = ((VarInsnNode) store).var;
      }
      if (colorLocal < 0 || !(n instanceof VarInsnNode) || n.getOpcode() != Opcodes.FSTORE) continue;
      AbstractInsnNode div = previousCode(n);
      // Walks back from each FSTORE through the unpack pattern, for example iload c, bipush 16,
      // ishr, sipush 255, iand, i2f, ldc 255.0F, fdiv, fstore r.
      AbstractInsnNode scale = previousCode(div);
      AbstractInsnNode toFloat = previousCode(scale);
      AbstractInsnNode mask = previousCode(toFloat);
      AbstractInsnNode max = previousCode(mask);
      AbstractInsnNode value = previousCode(max);
      if (div == null || div.getOpcode() != Opcodes.FDIV || !(scale instanceof LdcInsnNode) || !Float.valueOf(255.0F).equals(((LdcInsnNode) scale).cst) || toFloat == null || toFloat.getOpcode() != Opcodes.I2F || mask == null || mask.getOpcode() != Opcodes.IAND || integer(max) != 255) continue;
      int channel = 2;
      // A shift of 16 marks red and 8 marks green; no shift means blue, and any other shift
      // rejects the store.
      if (value != null && value.getOpcode() == Opcodes.ISHR) { AbstractInsnNode shift = previousCode(value); int bits = integer(shift); if (bits != 16 && bits != 8) continue; channel = bits == 16 ? 0 : 1; value = previousCode(shift); }
      // The first store per channel wins, so later stores of the same expression are ignored.
      if (value instanceof VarInsnNode && value.getOpcode() == Opcodes.ILOAD && ((VarInsnNode) value).var == colorLocal && rgb[channel] < 0) rgb[channel] = ((VarInsnNode) n).var;
      if (rgb[0] >= 0 && rgb[1] >= 0 && rgb[2] >= 0) return rgb;
    }
    throw new IllegalStateException("Water renderer RGB unpack was not found in " + method.name + method.desc);
  }

  /**
   * Reads an int constant from BIPUSH or SIPUSH, an Integer LDC or ICONST_M1 to ICONST_5; anything
   * else, null included, yields Integer.MIN_VALUE, which matches none of the 8, 16 or 255 checks.
   */
  private static int integer(AbstractInsnNode n) { if (n instanceof IntInsnNode) return ((IntInsnNode) n).operand; if (n instanceof LdcInsnNode && ((LdcInsnNode) n).cst instanceof Integer) return (Integer) ((LdcInsnNode) n).cst; return n != null && n.getOpcode() >= Opcodes.ICONST_M1 && n.getOpcode() <= Opcodes.ICONST_5 ? n.getOpcode() - Opcodes.ICONST_0 : Integer.MIN_VALUE; }

  /**
   * Emits stack-neutral code: the three channels, the previous packed value, block, access, x, z
   * and the RenderBlocks go to lateColor, whose long result replaces late.
   */
  private static void lateColor(InsnList h, int[] rgb, int late, int palette, boolean srg) {
    for (int i : rgb) h.add(new VarInsnNode(Opcodes.FLOAD, i));
    h.add(new VarInsnNode(Opcodes.LLOAD, late));
    h.add(new VarInsnNode(Opcodes.ALOAD, 1));
    h.add(new VarInsnNode(Opcodes.ALOAD, 0));
    h.add(new FieldInsnNode(Opcodes.GETFIELD, "net/minecraft/client/renderer/RenderBlocks", srg ? "field_147845_a" : "blockAccess", "Lnet/minecraft/world/IBlockAccess;"));
    h.add(new VarInsnNode(Opcodes.ILOAD, 2));
    h.add(new VarInsnNode(Opcodes.ILOAD, 4));
    h.add(new VarInsnNode(Opcodes.ALOAD, 0));
    h.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK, "lateColor", "(FFFJLnet/minecraft/block/Block;Lnet/minecraft/world/IBlockAccess;IILnet/minecraft/client/renderer/RenderBlocks;)J", false));
    h.add(new VarInsnNode(Opcodes.LSTORE, late));
    // high 32 bits of the result carry the palette
    h.add(new VarInsnNode(Opcodes.LLOAD, late));
    h.add(new IntInsnNode(Opcodes.BIPUSH, 32));
    h.add(new InsnNode(Opcodes.LUSHR));
    // LUSHR 32 then L2I keeps the upper half, so a result of 0x00000003_00FFFFFF gives palette 3.
    h.add(new InsnNode(Opcodes.L2I));
    h.add(new VarInsnNode(Opcodes.ISTORE, palette));
    for (int i = 0; i < 3; i++) {
      h.add(new VarInsnNode(Opcodes.FLOAD, rgb[i]));
      h.add(new VarInsnNode(Opcodes.LLOAD, late));
      // Shifts 16, 8 and 0 pair with red, green and blue in rgb order.
      h.add(new IntInsnNode(Opcodes.BIPUSH, 16 - i * 8));
      h.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK, "lateChannel", "(FJI)F", false));
      h.add(new VarInsnNode(Opcodes.FSTORE, rgb[i]));
    }
  }

  /**
   * Steps to the next real instruction, skipping labels, line numbers and frames, whose opcode is
   * -1; it returns null at the end and needs a non-null argument.
   */
  private static AbstractInsnNode nextCode(AbstractInsnNode n) { do n = n.getNext(); while (n != null && n.getOpcode() < 0); return n; }

  private static boolean bottomColor(MethodInsnNode call) {
    if (!call.owner.equals("net/minecraft/client/renderer/Tessellator") || !call.desc.equals("(FFF)V") || !(call.name.equals("setColorOpaque_F") || call.name.equals("func_78386_a"))) return false;
    AbstractInsnNode blue = previousCode(call), green = previousCode(blue), red = previousCode(green);
    // All three operands must be FLOADs of one local, so only an equal-channel call like
    // setColorOpaque_F(f, f, f) qualifies.
    return blue instanceof VarInsnNode && green instanceof VarInsnNode && red instanceof VarInsnNode && blue.getOpcode() == Opcodes.FLOAD && green.getOpcode() == Opcodes.FLOAD && red.getOpcode() == Opcodes.FLOAD && ((VarInsnNode) blue).var == ((VarInsnNode) green).var && ((VarInsnNode) blue).var == ((VarInsnNode) red).var;
  }

  /**
   * Accepts null, so the chained backward lookups in rgbLocals stay null past the method start
   * instead of failing.
   */
  private static AbstractInsnNode previousCode(AbstractInsnNode n) { if (n == null) return null; do n = n.getPrevious(); while (n != null && n.getOpcode() < 0); return n; }

  /**
   * Pushes block, access, x, z and gt as a boolean, the order selectRendered and renderTint take
   * after their int arguments.
   */
  private static void context(InsnList h, boolean gt, boolean srg) {
    h.add(new VarInsnNode(Opcodes.ALOAD, gt ? 5 : 1));
    if (gt) h.add(new VarInsnNode(Opcodes.ALOAD, 1));
    else { h.add(new VarInsnNode(Opcodes.ALOAD, 0)); h.add(new FieldInsnNode(Opcodes.GETFIELD, "net/minecraft/client/renderer/RenderBlocks", srg ? "field_147845_a" : "blockAccess", "Lnet/minecraft/world/IBlockAccess;")); }
    h.add(new VarInsnNode(Opcodes.ILOAD, 2));
    h.add(new VarInsnNode(Opcodes.ILOAD, 4));
    h.add(new InsnNode(gt ? Opcodes.ICONST_1 : Opcodes.ICONST_0));
  }

  private WorldWaterSurfaceASM120() { }
}
