/*
 * Rewrites classes in the target's world and block packages so that reads of optional blocks go
 * through hook methods. A first pass over the static initializer records which of the class's own
 * static fields are copied directly from the other-mod block registry. The second pass handles
 * methods three ways. Methods named determine that return Block get a selected call before every
 * return. Other methods have qualifying GETSTATIC reads swapped for generated private accessors.
 * Two named classes also get certain World calls redirected. A changed class receives a marker
 * method whose prefix makes any later pass return the input unchanged.
 */
package com.teltavel.htgt6.asm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

/** Routes NovaCraft's uses of optional other-mod blocks through the NovaCraftOptionalBlocks hooks. */
public final class NovaCraftOptionalBlocksASM implements Opcodes {
    private static final String BLOCK = "Lnet/minecraft/block/Block;";
    private static final String HOOK = "com/teltavel/htgt6/common/world/NovaCraftOptionalBlocks";

    /**
     * Registry field names that qualify for the accessor rewrite; a read is replaced only when its
     * key, which is either the registry field itself or the registry field a local alias copies,
     * is in this set.
     */
    private static final Set<String> DIRECT = new HashSet<String>(Arrays.asList((
        "purpur_block purpur_pillar purpur_stairs purpur_slab end_bricks end_brick_slab "
        + "end_brick_stairs end_rod chorus_flower et_futurum_prismarine prismarine_block "
        + "et_futurum_sea_lantern sea_lantern Nether_Gravel red_netherbrick "
        + "red_nether_brick_wall red_netherbrick_slab CryingObsidian obsidian_special "
        + "SoulTorch soul_torch cobbled_deepslate deepslate calcite tuff raw_ore_block "
        + "wall_sign_dark_oak beacon").split(" ")));

    private NovaCraftOptionalBlocksASM() {}

    public static boolean targets(String name) {
        return name != null && (name.startsWith("com.NovaCraft.world.")
            || name.startsWith("com.NovaCraftBlocks."));
    }

    /**
     * The do-while steps at least once, so the starting node is never returned;
     * pseudo-instructions are skipped, and null means the list ended.
     */
    private static AbstractInsnNode next(AbstractInsnNode i) {
        do i = i.getNext(); while (i != null && i.getOpcode() < 0);
        return i;
    }

    private static AbstractInsnNode previous(AbstractInsnNode i) {
        do i = i.getPrevious(); while (i != null && i.getOpcode() < 0);
        return i;
    }

    public static byte[] transform(byte[] bytes) {
        ClassNode cls = new ClassNode();
        new ClassReader(bytes).accept(cls, 0);
        // Any method with the generated prefix, including the marker added at the end, marks the
        // class as already patched.
        for (MethodNode mn : cls.methods) if (mn.name.startsWith("htgt6$optional$")) return bytes;

        // Static fields initialised straight from OtherModBlocks, mapped to the OtherModBlocks field name.
        Map<String, String> aliases = new HashMap<String, String>();
        for (MethodNode mn : cls.methods) {
            if (!mn.name.equals("<clinit>")) continue;
            for (AbstractInsnNode i : mn.instructions.toArray()) {
                if (!(i instanceof FieldInsnNode)) continue;
                FieldInsnNode source = (FieldInsnNode)i;
                // Only a GETSTATIC followed directly by a PUTSTATIC counts as a copy; for example,
                // GETSTATIC registry.x then PUTSTATIC y records y mapped to x.
                AbstractInsnNode copy = next(i);
                if (source.getOpcode() == GETSTATIC
                    && source.owner.equals("com/NovaCraft/registry/OtherModBlocks")
                    && copy instanceof FieldInsnNode && copy.getOpcode() == PUTSTATIC) {
                    aliases.put(((FieldInsnNode)copy).name, source.name);
                }
            }
        }

        List<MethodNode> accessors = new ArrayList<MethodNode>();
        Map<String, String> created = new HashMap<String, String>();
        boolean changed = false;
        for (MethodNode mn : cls.methods) {
            // determineIfChainExists is excluded here because NovaCraftBastionChainASM wraps its
            // returns with a different hook.
            if (mn.name.startsWith("determine") && mn.desc.endsWith(BLOCK)
                && !mn.name.equals("determineIfChainExists")) {
                FieldInsnNode fallback = null;
                for (AbstractInsnNode i : mn.instructions.toArray()) {
                    // The first return whose value comes directly from a static field of the mod's
                    // block class or vanilla Blocks supplies the fallback for every return in the
                    // method; for example, a final return of Blocks.stone makes stone the second
                    // argument to selected at each return.
                    if (i.getOpcode() != ARETURN || !(previous(i) instanceof FieldInsnNode)) continue;
                    FieldInsnNode f = (FieldInsnNode)previous(i);
                    if (f.getOpcode() == GETSTATIC && (f.owner.equals("com/NovaCraftBlocks/NovaCraftBlocks")
                        || f.owner.equals("net/minecraft/init/Blocks"))) { fallback = f; break; }
                }
                for (AbstractInsnNode i : mn.instructions.toArray()) {
                    if (i.getOpcode() != ARETURN) continue;
                    InsnList tail = new InsnList();
                    // When no such return exists, the hook receives null as its fallback.
                    if (fallback == null) tail.add(new InsnNode(ACONST_NULL));
                    else tail.add(new FieldInsnNode(GETSTATIC, fallback.owner, fallback.name, fallback.desc));
                    tail.add(new MethodInsnNode(INVOKESTATIC, HOOK, "selected",
                        "(" + BLOCK + BLOCK + ")" + BLOCK, false));
                    mn.instructions.insertBefore(i, tail);
                    changed = true;
                }
                // Determine methods skip the accessor and call rewrites below.
                continue;
            }
            // The static initializer is skipped so the alias fields still receive the raw registry
            // values.
            if (mn.name.equals("<clinit>")) continue;
            for (AbstractInsnNode i : mn.instructions.toArray()) {
                if (!(i instanceof FieldInsnNode)) continue;
                FieldInsnNode f = (FieldInsnNode)i;
                if (f.getOpcode() != GETSTATIC || !f.desc.equals(BLOCK)) continue;
                // Registry reads use their own field name, reads of this class's fields go through
                // the alias map, and every other owner gets null and is skipped.
                String key = f.owner.equals("com/NovaCraft/registry/OtherModBlocks")
                    ? f.name : (f.owner.equals(cls.name) ? aliases.get(f.name) : null);
                // Only the instruction directly after the read is checked for IF_ACMPEQ or
                // IF_ACMPNE.
                AbstractInsnNode store = next(i);
                // Reads used only for reference comparisons are left as they are.
                if (key == null || !DIRECT.contains(key) || store != null
                    && (store.getOpcode() == IF_ACMPEQ || store.getOpcode() == IF_ACMPNE)) continue;
                // Accessors are shared per owner and field, so repeated reads of one field call
                // the same generated method.
                String local = created.get(f.owner + "." + f.name);
                if (local == null) {
                    // Suffixes follow creation order, so the first field gets 0 and the next gets
                    // 1; they never collide with the marker's suffix.
                    local = "htgt6$optional$" + created.size();
                    created.put(f.owner + "." + f.name, local);
                    // The accessor reads the field, passes it with its key string to the hook's
                    // direct, and returns the result; its two-value stack is left for COMPUTE_MAXS
                    // to record.
                    MethodNode accessor = new MethodNode(ACC_PRIVATE | ACC_STATIC | ACC_SYNTHETIC, local, "()" + BLOCK, null, null);
                    accessor.instructions.add(new FieldInsnNode(GETSTATIC, f.owner, f.name, f.desc));
                    accessor.instructions.add(new LdcInsnNode(key));
                    accessor.instructions.add(new MethodInsnNode(INVOKESTATIC, HOOK, "direct",
                        "(" + BLOCK + "Ljava/lang/String;)" + BLOCK, false));
                    accessor.instructions.add(new InsnNode(ARETURN));
                    accessors.add(accessor);
                }
                // set replaces the GETSTATIC in place with a no-argument static call that leaves a
                // Block, so the surrounding code sees the same stack.
                mn.instructions.set(i, new MethodInsnNode(INVOKESTATIC, cls.name, local, "()" + BLOCK, false));
                changed = true;
            }

            // This loop runs for every non-determine method, but each branch matches only one
            // named class.
            for (AbstractInsnNode i : mn.instructions.toArray()) {
                if (!(i instanceof MethodInsnNode)) continue;
                MethodInsnNode m = (MethodInsnNode)i;
                if (cls.name.equals("com/NovaCraftBlocks/ores/BlockCrystallizedEnd")
                    && m.owner.equals("net/minecraft/world/World")
                    && (m.name.equals("setBlock") || m.name.equals("func_147465_d")
                        || m.name.equals("func_147449_b"))
                    && (m.desc.equals("(IIILnet/minecraft/block/Block;)Z")
                        || m.desc.equals("(IIILnet/minecraft/block/Block;II)Z"))) {
                    // The virtual call's receiver becomes the hook's first parameter by prepending
                    // World to the original arguments, so (IIIBlock)Z turns into
                    // (World,I,I,I,Block)Z with the same stack layout.
                    mn.instructions.set(i, new MethodInsnNode(INVOKESTATIC, HOOK, "place",
                        "(Lnet/minecraft/world/World;" + m.desc.substring(1), false));
                    changed = true;
                }
                if (cls.name.equals("com/NovaCraftBlocks/container/BlockSculkChest")
                    && m.owner.equals("net/minecraft/world/World")
                    && (m.name.equals("spawnEntityInWorld") || m.name.equals("func_72838_d"))
                    && m.desc.equals("(Lnet/minecraft/entity/Entity;)Z")) {
                    // The World receiver and the entity are already on the stack in this order, so
                    // they become the hook's two parameters unchanged.
                    mn.instructions.set(i, new MethodInsnNode(INVOKESTATIC, HOOK, "spawn",
                        "(Lnet/minecraft/world/World;Lnet/minecraft/entity/Entity;)Z", false));
                    changed = true;
                }
            }
        }
        if (!changed) return bytes;
        // The marker is added only when something changed; its prefix is what the early check at
        // the top looks for.
        MethodNode marker = new MethodNode(ACC_PRIVATE | ACC_STATIC | ACC_SYNTHETIC, "htgt6$optional$patched", "()V", null, null);
        marker.instructions.add(new InsnNode(RETURN));
        accessors.add(marker);
        // Generated methods are added only after the loop, because adding them to cls.methods
        // during the for-each would disturb the iteration.
        cls.methods.addAll(accessors);
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        cls.accept(writer);
        return writer.toByteArray();
    }
}
