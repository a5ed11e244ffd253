package com.teltavel.htgt6.asm;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.objectweb.asm.Opcodes.*;

import com.teltavel.htgt6.Launched;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import net.minecraft.launchwrapper.IClassTransformer;
import net.minecraft.launchwrapper.Launch;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

/** Runs the registered transformer over a small cactus class built here. */
class HTGT6TransformerTest {
    private static final String SURVIVAL = "(Lnet/minecraft/world/World;III)Z";

    @Test
    void cactusSurvivalIsWrappedOnceAndASecondPassChangesNothing() {
        // A BlockCactus whose canBlockStay returns whether y is negative.
        byte[] cactus = Patch.build("net/minecraft/block/BlockCactus", "java/lang/Object", List.of(), Patch.method(ACC_PUBLIC, "func_149718_j",
                SURVIVAL, new VarInsnNode(ILOAD, 3), new InsnNode(ICONST_0), new InsnNode(IAND), new InsnNode(IRETURN)));
        HTGT6Transformer transformer = new HTGT6Transformer();
        String name = "net.minecraft.block.BlockCactus";
        byte[] patched = transformer.transform(name, name, cactus);
        ClassNode node = new ClassNode();
        new ClassReader(patched).accept(node, 0);
        int hooks = 0;
        for (AbstractInsnNode insn : node.methods.get(0).instructions.toArray())
            if (insn instanceof MethodInsnNode call && call.owner.startsWith("com/teltavel/htgt6/")
                    && call.name.equals("cactusSurvival120") && call.desc.equals("(Z" + SURVIVAL.substring(1)))
                hooks++;
        assertEquals(1, hooks);
        assertArrayEquals(patched, transformer.transform(name, name, patched));
    }

    /** Classes the dispatch names that no stand-in holds or that load unchanged in a start (README lists them). */
    private static final Set<String> EXCEPTIONS = Set.of(
            // QuestThemeDefaults is not written (README): nothing says what it sets.
            "betterquesting/api/storage/BQ_Settings", "betterquesting/handlers/ConfigHandler",
            // Only checked, never changed: the WorldRenderer height contract.
            "net/minecraft/client/renderer/WorldRenderer",
            // Bridges for the MCP-named dev runtime only; the stand-ins have the SRG names.
            "net/minecraft/crash/CrashReport", "net/minecraft/crash/CrashReportCategory",
            // Patched only with OptiFine present, after OptiFine's transformer gives it its members (OtherModFixesTest starts so).
            "net/minecraft/client/settings/GameSettings",
            // Patched in the MCP-named dev runtime only; no stand-in.
            "com/enderio/core/common/transform/EnderCoreMethods", "openmods/stencil/FramebufferHooks");

    /** Every class name the transformers' dispatch compares a loaded class's name with, read off their bytecode. */
    private static Set<String> dispatched() throws Exception {
        Set<String> names = new TreeSet<>();
        List<String> todo = new ArrayList<>();
        for (String transformer : new HTGT6CoreMod().getASMTransformerClass()) todo.add(transformer.replace('.', '/') + ".transform");
        for (int at = 0; at < todo.size(); at++) {
            String owner = todo.get(at).substring(0, todo.get(at).lastIndexOf('.'));
            try (InputStream in = Launch.classLoader.getResourceAsStream(owner + ".class")) {
                ClassNode node = new ClassNode();
                new ClassReader(in.readAllBytes()).accept(node, 0);
                for (MethodNode m : node.methods) {
                    if (!todo.get(at).equals(owner + "." + m.name) || at < 8 && !m.desc.startsWith("(Ljava/lang/String;Ljava/lang/String;[B)")) continue;
                    for (AbstractInsnNode i : m.instructions) {
                        // A name test of the class: a String-only static test, or a literal compared right after.
                        if (i instanceof MethodInsnNode c && c.getOpcode() == INVOKESTATIC && c.desc.matches("\\((Ljava/lang/String;)+\\)Z")
                                && c.owner.startsWith("com/teltavel/htgt6/") && !todo.contains(c.owner + "." + c.name)) todo.add(c.owner + "." + c.name);
                        // Not a member's owner or name (read off a field), not a prefix, not a blackboard key.
                        if (!(i instanceof LdcInsnNode l && l.cst instanceof String s) || !s.matches("[A-Z][\\w$]*|[\\w$]+([./][\\w$]+)+") || s.startsWith("com/teltavel")
                                || s.endsWith("$") || s.startsWith("fml.") || i.getPrevious() != null && i.getPrevious().getOpcode() == GETFIELD) continue;
                        AbstractInsnNode next = i.getNext();
                        for (int k = 0; k < 8 && next != null; k++, next = next.getNext())
                            if (next instanceof MethodInsnNode c && (c.name.equals("equals") || c.name.equals("isClass") || c.name.equals("startsWith"))) { names.add(s.replace('.', '/')); break; }
                    }
                }
            }
        }
        return names;
    }

    private static String shape(byte[] bytes) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, ClassReader.SKIP_FRAMES);
        StringBuilder out = new StringBuilder(node.superName + node.interfaces);
        for (FieldNode f : node.fields) out.append(" ").append(f.access).append(f.name).append(f.desc);
        for (MethodNode m : node.methods) {
            out.append('\n').append(m.name).append(m.desc);
            for (AbstractInsnNode i : m.instructions) out.append(' ').append(i.getOpcode()).append(i instanceof MethodInsnNode c ? c.owner + c.name + c.desc
                    : i instanceof LdcInsnNode l ? l.cst : i instanceof org.objectweb.asm.tree.FieldInsnNode f ? f.owner + f.name
                    : i instanceof org.objectweb.asm.tree.IntInsnNode n ? n.operand : "");
        }
        return out.toString();
    }

    /** Runs the start's transformers over each dispatched class; answers the ones missing or unchanged. */
    public static final class Dispatch implements Callable<List<String>> {
        @Override
        public List<String> call() throws Exception {
            List<String> failed = new ArrayList<>();
            // BOP, EBXL and OptiFine count as installed through their flags: a start with their jars would need their
            // biomes registered and OptiFine's own GameSettings, which replaces the game's.
            ModBiomeEarlyConfig120.bop = ModBiomeEarlyConfig120.ebxl = OptifineCompatibility.enabled = true;
            try {
                for (String name : dispatched()) {
                    try (InputStream in = Launch.classLoader.getResourceAsStream(name + ".class")) {
                        if (EXCEPTIONS.contains(name)) continue;
                        if (in == null) { failed.add("missing " + name); continue; }
                        byte[] original = in.readAllBytes(), bytes = original;
                        try {
                            for (IClassTransformer t : Launch.classLoader.getTransformers()) bytes = t.transform(name.replace('/', '.'), name.replace('/', '.'), bytes);
                        } catch (RuntimeException e) { failed.add("fails " + name + ": " + (e.getCause() != null ? e.getCause() : e)); continue; }
                        if (bytes == original || shape(bytes).equals(shape(original))) failed.add("unchanged " + name);
                    }
                }
            } finally {
                ModBiomeEarlyConfig120.bop = ModBiomeEarlyConfig120.ebxl = OptifineCompatibility.enabled = false;
            }
            return failed;
        }
    }

    @Test
    void everyDispatchedClassIsChangedInTheClientStartWithTheOtherModsPresent() throws Exception {
        assertEquals(List.of(), Launched.call(true, "default", Dispatch.class), Launched.log());
    }

    /** A player puts cactus on sand and tries stone; then the sand under the cactus is swapped for stone. */
    public static final class CactusOnStone implements Callable<String> {
        @Override
        public String call() {
            net.minecraft.world.WorldServer world = net.minecraftforge.common.DimensionManager.getWorld(0);
            net.minecraft.entity.player.EntityPlayerMP player = new net.minecraft.entity.player.EntityPlayerMP(net.minecraft.server.MinecraftServer.func_71276_C(), world,
                    new com.mojang.authlib.GameProfile(java.util.UUID.randomUUID(), "gardener"), new net.minecraft.server.management.ItemInWorldManager());
            player.func_70107_b(-60.5, 64, -60.5);
            world.func_147465_d(-60, 63, -58, net.minecraft.init.Blocks.field_150354_m, 0, 3);
            world.func_147465_d(-58, 63, -58, net.minecraft.init.Blocks.field_150348_b, 0, 3);
            net.minecraft.item.ItemStack cactus = new net.minecraft.item.ItemStack(net.minecraft.init.Blocks.field_150434_aF, 2);
            boolean onSand = cactus.func_77973_b().func_77648_a(cactus, player, world, -60, 63, -58, 1, 0.5F, 1.0F, 0.5F);
            boolean onStone = cactus.func_77973_b().func_77648_a(cactus, player, world, -58, 63, -58, 1, 0.5F, 1.0F, 0.5F);
            world.func_147465_d(-60, 63, -58, net.minecraft.init.Blocks.field_150348_b, 0, 3);
            int dropped = world.func_72872_a(net.minecraft.entity.item.EntityItem.class, net.minecraft.util.AxisAlignedBB.func_72330_a(-61, 63, -59, -59, 66, -57)).size();
            return onSand + " " + onStone + " " + (world.func_147439_a(-60, 64, -58) == net.minecraft.init.Blocks.field_150350_a) + " " + dropped;
        }
    }

    @Test
    void cactusLeftOnStoneBreaks() throws Exception {
        assertEquals("true false true 1", Launched.call(CactusOnStone.class), Launched.log());
    }
}
