package com.teltavel.htgt6.asm;

import static org.objectweb.asm.Opcodes.ACC_PUBLIC;
import static org.objectweb.asm.Opcodes.ALOAD;
import static org.objectweb.asm.Opcodes.DUP2;
import static org.objectweb.asm.Opcodes.GETFIELD;
import static org.objectweb.asm.Opcodes.ICONST_1;
import static org.objectweb.asm.Opcodes.ILOAD;
import static org.objectweb.asm.Opcodes.INVOKESPECIAL;
import static org.objectweb.asm.Opcodes.INVOKESTATIC;
import static org.objectweb.asm.Opcodes.IRETURN;
import static org.objectweb.asm.Opcodes.ISUB;
import static org.objectweb.asm.Opcodes.SIPUSH;

import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaColumnPlantSurvival120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaHeight120;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.block.Block;
import net.minecraft.block.BlockIce;
import net.minecraft.block.material.Material;
import net.minecraft.launchwrapper.IClassTransformer;
import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeGenBase;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.IntInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class HTGT6Transformer implements IClassTransformer {
    private static final Logger LOGGER = LogManager.getLogger("HTGT6-ASM");

    private static final Map<Integer, Object> EXTENDED_BIOMES = new ConcurrentHashMap<>();

    /**
     * Negative ids, and ids found neither in the array nor in EXTENDED_BIOMES, get field_76771_b
     * rather than null.
     */
    public static BiomeGenBase getExtendedBiome(int id) {
        if (id >= 0) {
            try {
                BiomeGenBase[] list = BiomeGenBase.func_150565_n();
                if (id < list.length) {
                    BiomeGenBase b = list[id];
                    if (b != null) return b;
                }
            } catch (Throwable ignored) {
            }
            // This is reached when the id is past the end of the array, when the array slot is
            // null, or when reading the array throws.
            Object b = EXTENDED_BIOMES.get(id);
            if (b instanceof BiomeGenBase) return (BiomeGenBase) b;
        }
        return BiomeGenBase.field_76771_b;
    }

    /**
     * Unlike getExtendedBiome, this returns null when nothing is found. Ids below 256 are looked
     * up only in the array, and higher ids only in EXTENDED_BIOMES.
     */
    public static BiomeGenBase getRegisteredBiomeExact(int id) {
        if (id < 0) return null;
        if (id < 256) {
            try {
                BiomeGenBase[] list = BiomeGenBase.func_150565_n();
                return id < list.length ? list[id] : null;
            } catch (Throwable ignored) {
                return null;
            }
        }
        Object b = EXTENDED_BIOMES.get(id);
        return b instanceof BiomeGenBase ? (BiomeGenBase) b : null;
    }

    /**
     * Array biomes are keyed by their own field_76756_M, while map entries are keyed by their map
     * key. A map entry with the same key replaces the array biome but keeps its earlier position.
     */
    public static List<BiomeGenBase> getRegisteredBiomesSnapshot120() {
        LinkedHashMap<Integer, BiomeGenBase> result = new LinkedHashMap<>();
        BiomeGenBase[] vanilla = BiomeGenBase.func_150565_n();
        if (vanilla != null) {
            for (BiomeGenBase biome : vanilla) {
                if (biome != null) result.put(biome.field_76756_M, biome);
            }
        }
        for (Map.Entry<Integer, Object> entry : EXTENDED_BIOMES.entrySet()) {
            if (entry.getValue() instanceof BiomeGenBase) {
                result.put(entry.getKey(), (BiomeGenBase) entry.getValue());
            }
        }
        return new ArrayList<BiomeGenBase>(result.values());
    }

    private static byte[] transformWorldInteractionHeight120(byte[] bytes) {
        ClassNode cn = read(bytes);
        int patched = 0;
        int lightingHeight = 0;
        int lightingMaxY = 0;
        for (MethodNode mn : cn.methods) {
            for (AbstractInsnNode instruction : mn.instructions.toArray()) {
                if (!(instruction instanceof MethodInsnNode)) continue;
                MethodInsnNode call = (MethodInsnNode) instruction;
                if (call.getOpcode() == INVOKESTATIC
                    && "net/minecraft/crash/CrashReport".equals(call.owner)
                    && ("makeCrashReport".equals(call.name) || "func_85055_a".equals(call.name))
                    && "(Ljava/lang/Throwable;Ljava/lang/String;)Lnet/minecraft/crash/CrashReport;".equals(call.desc)) {
                    // Copy the throwable and context so they are logged before the crash report is built
                    InsnList log = new InsnList();
                    // DUP2 copies both arguments at once because the Throwable and the String each
                    // take one stack slot. The logging call consumes the copies and leaves the
                    // originals for the crash report call, so the method needs two more stack
                    // slots.
                    log.add(new InsnNode(DUP2));
                    log.add(new MethodInsnNode(INVOKESTATIC, "com/mod/htgt6/asm/HTGT6Transformer", "logOriginalWorldFailure120", "(Ljava/lang/Throwable;Ljava/lang/String;)V", false));
                    mn.instructions.insertBefore(call, log);
                }
            }
            // Each of the seven matched methods must hold exactly one SIPUSH 256. Passing no chunk
            // field leaves any 255 untouched and loads local 0 as the World.
            if (isWorldInteractionMethod120(mn)) {
                int methodPatches = replaceHeightConstants120(mn, null);
                // If the count differs, class loading fails here instead of the class running with
                // a partial height patch.
                if (methodPatches != 1) {
                    throw new IllegalStateException("World interaction height matcher drift in "
                        + mn.name + mn.desc + ": " + methodPatches);
                }
                patched += methodPatches;
            }
            if (isWorldLightBoundsMethod120(mn)) {
                lightingHeight += replaceLightingConstant120(mn, 256, "worldLightingHeight120");
                lightingMaxY += replaceLightingConstant120(mn, 255, "worldLightingMaxY120");
            }
        }
        // Seven is one seam for each name pair in isWorldInteractionMethod120.
        if (patched != 7) {
            throw new IllegalStateException("World interaction height seams patched="
                + patched + ", expected=7");
        }
        // Either four or five 256 constants are accepted across the lighting methods, but there
        // must be exactly three 255 constants.
        if (((lightingHeight != 5 && lightingHeight != 4) || lightingMaxY != 3)) {
            throw new IllegalStateException("World lighting matcher drift: height="
                + lightingHeight + ", maxY=" + lightingMaxY + ", expected=4-5/3");
        }
        LOGGER.info("HTGT6 installed Futura-only World interaction and lighting height seams");
        return write(cn);
    }

    public static void logOriginalWorldFailure120(Throwable failure, String context) {
        LOGGER.error("Original world failure before CrashReport: " + context, failure);
    }

    private static boolean isWorldLightBoundsMethod120(MethodNode mn) {
        String n = mn.name;
        String d = mn.desc;
        return (("getFullBlockLightValue".equals(n) || "func_72883_k".equals(n)) && "(III)I".equals(d))
            || (("getBlockLightValue_do".equals(n) || "func_72849_a".equals(n)) && "(IIIZ)I".equals(d))
            || (("getSkyBlockTypeBrightness".equals(n) || "func_72810_a".equals(n) || "func_72925_a".equals(n))
            && "(Lnet/minecraft/world/EnumSkyBlock;III)I".equals(d))
            || (("getSavedLightValue".equals(n) || "func_72972_b".equals(n))
            && "(Lnet/minecraft/world/EnumSkyBlock;III)I".equals(d))
            || (("setLightValue".equals(n) || "func_72915_b".equals(n))
            && "(Lnet/minecraft/world/EnumSkyBlock;IIII)V".equals(d));
    }

    /**
     * Every constant equal to value is replaced, not just the first. Local 0 is passed as the
     * World, so this only verifies when the patched class is a World.
     */
    private static int replaceLightingConstant120(MethodNode mn, int value, String helper) {
        int patched = 0;
        // toArray takes a snapshot, so inserting and removing nodes inside the loop does not
        // disturb the iteration.
        for (AbstractInsnNode node : mn.instructions.toArray()) {
            if (integerConstant120(node) != value) continue;
            InsnList replacement = new InsnList();
            replacement.add(new VarInsnNode(ALOAD, 0));
            replacement.add(new MethodInsnNode(INVOKESTATIC, "com/mod/htgt6/asm/HTGT6Transformer", helper, "(Lnet/minecraft/world/World;)I", false));
            mn.instructions.insertBefore(node, replacement);
            mn.instructions.remove(node);
            patched++;
        }
        return patched;
    }

    public static int worldLightingHeight120(World world) {
        return FuturaHeight120.lightingHeight(world);
    }

    /**
     * This is always one below the lighting height; a height of 384 gives 383.
     */
    public static int worldLightingMaxY120(World world) {
        return worldLightingHeight120(world) - 1;
    }

    private static byte[] transformColumnPlant120(byte[] bytes, boolean cactus) {
        ClassNode cn = read(bytes);
        String helper = cactus ? "cactusSurvival120" : "caneSurvival120";
        int changes = 0;
        for (MethodNode m : cn.methods) {
            boolean method = cactus
                ? (m.name.equals("canBlockStay") || m.name.equals("func_149718_j"))
                : (m.name.equals("canPlaceBlockAt") || m.name.equals("func_149742_c"));
            if (!method || !m.desc.equals("(Lnet/minecraft/world/World;III)Z")) continue;
            // If the helper is already called, the method is skipped, so a second pass does not
            // wrap the result twice.
            boolean done = false;
            for (AbstractInsnNode n : m.instructions.toArray()) {
                if (n instanceof MethodInsnNode
                    && ((MethodInsnNode) n).name.equals(helper)) done = true;
            }
            if (done) continue;
            // Wrap every returned result with the survival helper
            for (AbstractInsnNode n : m.instructions.toArray()) {
                // The original boolean stays on the stack and becomes the helper's first argument.
                // The World in local 1 and x, y, z in locals 2 to 4 follow, matching
                // (ZLWorld;III)Z.
                if (n.getOpcode() != IRETURN) continue;
                InsnList call = new InsnList();
                call.add(new VarInsnNode(ALOAD, 1));
                for (int i = 2; i <= 4; i++) call.add(new VarInsnNode(ILOAD, i));
                call.add(new MethodInsnNode(INVOKESTATIC,
                    "com/mod/htgt6/asm/HTGT6Transformer", helper,
                    "(ZLnet/minecraft/world/World;III)Z", false));
                m.instructions.insertBefore(n, call);
                changes++;
            }
        }
        // Returning the input array unchanged skips rewriting classes that had no matching method.
        return changes == 0 ? bytes : write(cn);
    }

    public static boolean cactusSurvival120(boolean legacy, World world, int x, int y, int z) {
        return FuturaColumnPlantSurvival120.cactus(legacy, world, x, y, z);
    }

    public static boolean caneSurvival120(boolean legacy, World world, int x, int y, int z) {
        return FuturaColumnPlantSurvival120.cane(legacy, world, x, y, z);
    }

    private static byte[] transformPlantSurvivalHeight120(byte[] bytes) {
        ClassNode cn = read(bytes);
        int changed = 0;
        for (MethodNode method : cn.methods) {
            if ((!"canBlockStay".equals(method.name) && !"func_149718_j".equals(method.name))
                || !"(Lnet/minecraft/world/World;III)Z".equals(method.desc)) continue;
            for (AbstractInsnNode node : method.instructions.toArray()) {
                // Only SIPUSH 256 is replaced here. It becomes the interaction height of the World
                // in local 1.
                if (!(node instanceof IntInsnNode) || node.getOpcode() != SIPUSH
                    || ((IntInsnNode) node).operand != 256) continue;
                InsnList height = new InsnList();
                height.add(new VarInsnNode(ALOAD, 1));
                height.add(new MethodInsnNode(INVOKESTATIC,
                    "com/mod/htgt6/asm/HTGT6Transformer", "interactionHeight120",
                    "(Lnet/minecraft/world/World;)I", false));
                method.instructions.insertBefore(node, height);
                method.instructions.remove(node);
                changed++;
            }
        }
        if (cn.name.equals("net/minecraft/block/BlockLilyPad")) for (MethodNode method : cn.methods) {
            if ((!"canBlockStay".equals(method.name) && !"func_149718_j".equals(method.name))
                || !"(Lnet/minecraft/world/World;III)Z".equals(method.desc)) continue;
            // The lilySurvival120 check keeps this idempotent in the same way as the column plant
            // wrap.
            boolean wrapped = false;
            for (AbstractInsnNode n : method.instructions.toArray()) {
                if (n instanceof MethodInsnNode
                    && ((MethodInsnNode) n).name.equals("lilySurvival120")) wrapped = true;
            }
            if (wrapped) continue;
            for (AbstractInsnNode n : method.instructions.toArray()) {
                if (n.getOpcode() != IRETURN) continue;
                InsnList call = new InsnList();
                call.add(new VarInsnNode(ALOAD, 1));
                for (int local = 2; local <= 4; local++) call.add(new VarInsnNode(ILOAD, local));
                call.add(new MethodInsnNode(INVOKESTATIC,
                    "com/mod/htgt6/asm/HTGT6Transformer", "lilySurvival120",
                    "(ZLnet/minecraft/world/World;III)Z", false));
                method.instructions.insertBefore(n, call);
                changed++;
            }
        }
        if (cn.name.equals("net/minecraft/block/BlockLilyPad")) {
            boolean hasPlacement = false;
            boolean srg = false;
            for (MethodNode m : cn.methods) {
                // The name of the added override follows whichever naming the class already uses,
                // so that it overrides the superclass method.
                srg |= m.name.equals("func_149718_j");
                hasPlacement |= m.name.equals("canPlaceBlockAt")
                    || m.name.equals("func_149742_c");
                if (!(m.name.equals("canPlaceBlockOn") || m.name.equals("func_149854_a"))
                    || !m.desc.equals("(Lnet/minecraft/block/Block;)Z")) continue;
                boolean done = false;
                for (AbstractInsnNode n : m.instructions.toArray()) {
                    if (n instanceof MethodInsnNode
                        && ((MethodInsnNode) n).name.equals("lilySoil120")) done = true;
                }
                if (done) continue;
                for (AbstractInsnNode n : m.instructions.toArray()) {
                    if (n.getOpcode() != IRETURN) continue;
                    InsnList call = new InsnList();
                    // The returned boolean and the Block parameter in local 1 match
                    // lilySoil120(ZLBlock;)Z.
                    call.add(new VarInsnNode(ALOAD, 1));
                    call.add(new MethodInsnNode(INVOKESTATIC,
                        "com/mod/htgt6/asm/HTGT6Transformer", "lilySoil120",
                        "(ZLnet/minecraft/block/Block;)Z", false));
                    m.instructions.insertBefore(n, call);
                    changed++;
                }
            }
            // The override is added only when the class declares no placement method of its own.
            if (!hasPlacement) {
                // Add a placement override that calls the superclass and then the lily placement helper
                String name = srg ? "func_149742_c" : "canPlaceBlockAt";
                MethodNode m = new MethodNode(ACC_PUBLIC, name,
                    "(Lnet/minecraft/world/World;III)Z", null, null);
                m.instructions.add(new VarInsnNode(ALOAD, 0));
                m.instructions.add(new VarInsnNode(ALOAD, 1));
                for (int i = 2; i <= 4; i++) {
                    m.instructions.add(new VarInsnNode(ILOAD, i));
                }
                // The superclass result becomes the legacy argument to lilyCanPlace120.
                m.instructions.add(new MethodInsnNode(INVOKESPECIAL,
                    cn.superName, name, m.desc, false));
                m.instructions.add(new VarInsnNode(ALOAD, 1));
                for (int i = 2; i <= 4; i++) {
                    m.instructions.add(new VarInsnNode(ILOAD, i));
                }
                m.instructions.add(new MethodInsnNode(INVOKESTATIC,
                    "com/mod/htgt6/asm/HTGT6Transformer", "lilyCanPlace120",
                    "(ZLnet/minecraft/world/World;III)Z", false));
                m.instructions.add(new InsnNode(IRETURN));
                cn.methods.add(m);
                changed++;
            }
        }
        if (changed == 0) return bytes;
        LOGGER.info("HTGT6 adapted plant survival in {} ({} edits)", cn.name, changed);
        return write(cn);
    }

    public static boolean lilySoil120(boolean legacy, Block block) {
        // Ice is accepted as soil only while RUN_MINECRAFT_1_7_9999 is set. Otherwise the original
        // result passes through.
        return legacy || (HTGT6Config.RUN_MINECRAFT_1_7_9999 && block instanceof BlockIce);
    }

    /**
     * All three must hold. Because legacy is already true here, lilySurvival120 decides only when
     * the flag is set.
     */
    public static boolean lilyCanPlace120(boolean legacy, World world, int x, int y, int z) {
        return legacy && y >= 0 && y < interactionHeight120(world)
            && lilySurvival120(legacy, world, x, y, z);
    }

    public static boolean lilySurvival120(boolean legacy, World world, int x, int y, int z) {
        // With the flag set, the legacy result is ignored and survival is recomputed from the
        // blocks.
        if (!HTGT6Config.RUN_MINECRAFT_1_7_9999) return legacy;
        // A y outside zero to the interaction height fails before any block is read.
        if (y < 0 || y >= interactionHeight120(world)) return false;
        Block below = world.func_147439_a(x, y - 1, z);
        // Ice below always supports the lily. Material field_151586_h supports it only when its
        // metadata is zero.
        boolean supported = below instanceof BlockIce
            || below.func_149688_o() == Material.field_151586_h
                && world.func_72805_g(x, y - 1, z) == 0;
        return supported
            && !world.func_147439_a(x, y, z).func_149688_o().func_76224_d();
    }

    private static byte[] transformLilyPlacement120(byte[] bytes) {
        ClassNode cn = read(bytes);
        int changed = 0;
        for (MethodNode m : cn.methods) {
            if (!m.name.equals("onItemRightClick") && !m.name.equals("func_77659_a")) continue;
            for (AbstractInsnNode n : m.instructions.toArray()) {
                if (!(n instanceof MethodInsnNode)) continue;
                MethodInsnNode call = (MethodInsnNode) n;
                String helper = null;
                String desc = null;
                // Each matched instance call is swapped for a static one with the same stack
                // shape. The receiver becomes the first argument, so no other instructions need to
                // change.
                if (call.owner.equals("net/minecraft/block/Block")
                    && (call.name.equals("getMaterial") || call.name.equals("func_149688_o"))) {
                    helper = "lilyPlacementMaterial120";
                    desc = "(Lnet/minecraft/block/Block;)Lnet/minecraft/block/material/Material;";
                } else if (call.owner.equals("net/minecraft/world/World")
                    && (call.name.equals("getBlockMetadata") || call.name.equals("func_72805_g"))) {
                    helper = "lilyPlacementMetadata120";
                    desc = "(Lnet/minecraft/world/World;III)I";
                } else if (call.owner.equals("net/minecraft/world/World")
                    && (call.name.equals("isAirBlock") || call.name.equals("func_147437_c"))) {
                    helper = "lilyPlacementAir120";
                    desc = "(Lnet/minecraft/world/World;III)Z";
                }
                if (helper == null) continue;
                m.instructions.set(n, new MethodInsnNode(INVOKESTATIC,
                    "com/mod/htgt6/asm/HTGT6Transformer", helper, desc, false));
                changed++;
            }
        }
        return changed == 0 ? bytes : write(cn);
    }

    public static Material lilyPlacementMaterial120(Block block) {
        // Ice reports as field_151586_h, so the item's material check accepts it.
        return HTGT6Config.RUN_MINECRAFT_1_7_9999 && block instanceof BlockIce
            ? Material.field_151586_h
            : block.func_149688_o();
    }

    public static int lilyPlacementMetadata120(World world, int x, int y, int z) {
        // Ice reports metadata zero, which matches the metadata check made on field_151586_h.
        return HTGT6Config.RUN_MINECRAFT_1_7_9999
            && world.func_147439_a(x, y, z) instanceof BlockIce ? 0
            : world.func_72805_g(x, y, z);
    }

    public static boolean lilyPlacementAir120(World world, int x, int y, int z) {
        // A y outside the interaction height counts as not air, so placement there is refused.
        return y >= 0 && y < interactionHeight120(world)
            && world.func_147437_c(x, y, z);
    }

    private static boolean isWorldInteractionMethod120(MethodNode mn) {
        String n = mn.name; String d = mn.desc;
        return (("getBlock".equals(n) || "func_147439_a".equals(n)) && "(III)Lnet/minecraft/block/Block;".equals(d))
            || (("blockExists".equals(n) || "func_72899_e".equals(n)) && "(III)Z".equals(d))
            || (("checkChunksExist".equals(n) || "func_72904_c".equals(n)) && "(IIIIII)Z".equals(d))
            || (("setBlock".equals(n) || "func_147465_d".equals(n)) && "(IIILnet/minecraft/block/Block;II)Z".equals(d))
            || (("getBlockMetadata".equals(n) || "func_72805_g".equals(n)) && "(III)I".equals(d))
            || (("setBlockMetadataWithNotify".equals(n) || "func_72921_c".equals(n)) && "(IIIII)Z".equals(d))
            || (("getTileEntity".equals(n) || "func_147438_o".equals(n)) && "(III)Lnet/minecraft/tileentity/TileEntity;".equals(d));
    }

    private static int replaceHeightConstants120(MethodNode mn, String chunkWorldField) {
        int patched = 0;
        for (AbstractInsnNode node : mn.instructions.toArray()) {
            if (!(node instanceof IntInsnNode) || node.getOpcode() != SIPUSH) continue;
            int value = ((IntInsnNode) node).operand;
            // The 255 constants are replaced only when a chunk field is given. Their replacement
            // then becomes height minus one.
            if (value != 256 && !(chunkWorldField != null && value == 255)) continue;
            InsnList replacement = new InsnList();
            replacement.add(new VarInsnNode(ALOAD, 0));
            // In a Chunk, the World is read from the named field on local 0 instead of using local
            // 0 directly.
            if (chunkWorldField != null) {
                replacement.add(new FieldInsnNode(GETFIELD, "net/minecraft/world/chunk/Chunk", chunkWorldField, "Lnet/minecraft/world/World;"));
            }
            replacement.add(new MethodInsnNode(INVOKESTATIC, "com/mod/htgt6/asm/HTGT6Transformer", "interactionHeight120", "(Lnet/minecraft/world/World;)I", false));
            // For example, a height of 384 turns 256 into 384 and 255 into 383.
            if (value == 255) {
                replacement.add(new InsnNode(ICONST_1));
                replacement.add(new InsnNode(ISUB));
            }
            mn.instructions.insertBefore(node, replacement);
            mn.instructions.remove(node);
            patched++;
        }
        return patched;
    }

    public static int interactionHeight120(World world) {
        return FuturaHeight120.interactionHeight(world);
    }

}
