/*
 * Patches the experience orb class so that its update, NBT write, NBT read and player-collision
 * methods call ExperienceOrbs117 tick, write, read or finish before each plain return. In the
 * collision method, setDead becomes ExperienceOrbs117.consume and onItemPickup becomes
 * ExperienceOrbs117.pickup. A class already calling the hook owner is returned unchanged. Four
 * methods, one death and one pickup must match, else an IllegalStateException reports the counts.
 */
package com.teltavel.htgt6.asm;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

//Hooks EntityXPOrb's update, NBT read/write and player pickup into ExperienceOrbs117.
public final class ExperienceOrbASM117 {
    private static final String HOOK = "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Modern/ExperienceOrbs117", ORB = "Lnet/minecraft/entity/item/EntityXPOrb;";
    public static byte[] transform(byte[] bytes) { ClassNode c = new ClassNode(); new ClassReader(bytes).accept(c, 0);
        // Every method is scanned, not only the four targets, for an existing call to the hook
        // owner.
        for (MethodNode m : c.methods) for (AbstractInsnNode i : m.instructions.toArray()) if (i instanceof MethodInsnNode mi && mi.owner.equals(HOOK)) return bytes;
        int methods = 0, pickups = 0, deaths = 0; for (MethodNode m : c.methods) {
            boolean pickup = (m.name.equals("onCollideWithPlayer") || m.name.equals("func_70100_b_")) && m.desc.equals("(Lnet/minecraft/entity/player/EntityPlayer;)V"); String tail = null;
            if ((m.name.equals("onUpdate") || m.name.equals("func_70071_h_")) && m.desc.equals("()V")) tail = "tick"; if ((m.name.equals("writeEntityToNBT") || m.name.equals("func_70014_b")) && m.desc.equals("(Lnet/minecraft/nbt/NBTTagCompound;)V")) tail = "write";
            // methods counts each matched method, so a class carrying both the MCP and the SRG
            // name for one target reaches 5 and fails.
            if ((m.name.equals("readEntityFromNBT") || m.name.equals("func_70037_a")) && m.desc.equals("(Lnet/minecraft/nbt/NBTTagCompound;)V")) tail = "read"; if (pickup) tail = "finish"; if (tail == null) continue; methods++;
            for (AbstractInsnNode i : m.instructions.toArray()) {
                // Each RETURN gets a freshly built list, because inserting an InsnList moves its
                // nodes out of it.
                if (i.getOpcode() == Opcodes.RETURN) m.instructions.insertBefore(i, call(tail, tail.equals("write") || tail.equals("read")));
                // The stack layout is unchanged. The receiver pushed for setDead becomes consume's
                // orb argument, and for onItemPickup the player receiver plus (Entity, int) become
                // pickup's three arguments.
                if (pickup && i instanceof MethodInsnNode mi) { if ((mi.name.equals("setDead") || mi.name.equals("func_70106_y")) && mi.desc.equals("()V")) { m.instructions.set(i, new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK, "consume", "(Lnet/minecraft/entity/item/EntityXPOrb;)V", false)); deaths++; }
                else if ((mi.name.equals("onItemPickup") || mi.name.equals("func_71001_a")) && mi.desc.equals("(Lnet/minecraft/entity/Entity;I)V")) { m.instructions.set(i, new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK, "pickup", "(Lnet/minecraft/entity/player/EntityPlayer;Lnet/minecraft/entity/Entity;I)V", false)); pickups++; } }
            }
        }
        if (methods != 4 || deaths != 1 || pickups != 1) throw new IllegalStateException("Orb hooks " + methods + "/" + deaths + "/" + pickups); ClassWriter out = new ClassWriter(ClassWriter.COMPUTE_MAXS); c.accept(out); return out.toByteArray(); }
    /**
     * Pushes this and, for NBT hooks, the compound in slot 1, then calls the named hook with
     * descriptor (EntityXPOrb)V or (EntityXPOrb, NBTTagCompound)V.
     */
    private static InsnList call(String name, boolean nbt) { InsnList list = new InsnList(); list.add(new VarInsnNode(Opcodes.ALOAD, 0)); if (nbt) list.add(new VarInsnNode(Opcodes.ALOAD, 1)); list.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK, name, "(Lnet/minecraft/entity/item/EntityXPOrb;" + (nbt ? "Lnet/minecraft/nbt/NBTTagCompound;" : "") + ")V", false)); return list; }
    private ExperienceOrbASM117() {}
}
