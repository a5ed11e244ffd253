package com.teltavel.htgt6.asm;
import java.util.List;
import net.minecraft.inventory.Container;
import net.minecraft.launchwrapper.IClassTransformer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.IntInsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Rewrites game and Inventory Tweaks classes at load time. Each method matches both the readable
 * name and the SRG name, and throws IllegalStateException when the expected number of sites is not
 * found.
 */
public final class HTGT6Transformer implements IClassTransformer {
    private static final Logger LOGGER = LogManager.getLogger("HTGT6-ASM");

    private static byte[] transformVillagerCareers112(byte[] bytes) {
        ClassNode cn = read(bytes);
        int watcherHooks = 0;
        int spawnHooks = 0;
        int writeHooks = 0;
        int readHooks = 0;
        int tradeHooks = 0;
        int interactionHooks = 0;
        String owner = "com/mod/htgt6/minecraft1202/Module/Gameplay/Combat/VillagerCareers112";
        for (MethodNode mn : cn.methods) {
            if ("()V".equals(mn.desc) && ("entityInit".equals(mn.name) || "func_70088_a".equals(mn.name))) {
                for (AbstractInsnNode node : mn.instructions.toArray()) {
                    if (node.getOpcode() == 177) {
                        InsnList hook = new InsnList();
                        hook.add(new VarInsnNode(25, 0));
                        hook.add(new MethodInsnNode(184, owner, "initializeWatcher", "(Lnet/minecraft/entity/passive/EntityVillager;)V", false));
                        mn.instructions.insertBefore(node, hook);
                        ++watcherHooks;
                    }
                }
                continue;
            }
            if ("(Lnet/minecraft/entity/IEntityLivingData;)Lnet/minecraft/entity/IEntityLivingData;".equals(mn.desc) && ("onSpawnWithEgg".equals(mn.name) || "func_110161_a".equals(mn.name))) {
                for (AbstractInsnNode node : mn.instructions.toArray()) {
                    if (node.getOpcode() == 176) {
                        InsnList hook = new InsnList();
                        hook.add(new VarInsnNode(25, 0));
                        // Loading this on top of the returned value lets onSpawn consume it, so
                        // the method still returns the original IEntityLivingData.
                        hook.add(new MethodInsnNode(184, owner, "onSpawn", "(Lnet/minecraft/entity/passive/EntityVillager;)V", false));
                        mn.instructions.insertBefore(node, hook);
                        ++spawnHooks;
                    }
                }
                continue;
            }
            if ("(Lnet/minecraft/nbt/NBTTagCompound;)V".equals(mn.desc) && ("writeEntityToNBT".equals(mn.name) || "func_70014_b".equals(mn.name))) {
                InsnList sanitize = new InsnList();
                sanitize.add(new VarInsnNode(25, 0));
                sanitize.add(new MethodInsnNode(184, owner, "sanitizeOffers", "(Lnet/minecraft/entity/passive/EntityVillager;)V", false));
                // sanitizeOffers runs at method entry, before the original write. The write hook
                // then runs before every RETURN, after the original fields are stored.
                mn.instructions.insert(sanitize);
                for (AbstractInsnNode node : mn.instructions.toArray()) {
                    if (node.getOpcode() == 177) {
                        InsnList hook = new InsnList();
                        hook.add(new VarInsnNode(25, 0));
                        hook.add(new VarInsnNode(25, 1));
                        hook.add(new MethodInsnNode(184, owner, "write", "(Lnet/minecraft/entity/passive/EntityVillager;Lnet/minecraft/nbt/NBTTagCompound;)V", false));
                        mn.instructions.insertBefore(node, hook);
                        ++writeHooks;
                    }
                }
                continue;
            }
            if ("(Lnet/minecraft/nbt/NBTTagCompound;)V".equals(mn.desc) && ("readEntityFromNBT".equals(mn.name) || "func_70037_a".equals(mn.name))) {
                for (AbstractInsnNode node : mn.instructions.toArray()) {
                    if (node.getOpcode() == 177) {
                        InsnList hook = new InsnList();
                        // Placed before RETURN so read runs after the original fields have been
                        // loaded.
                        hook.add(new VarInsnNode(25, 0));
                        hook.add(new VarInsnNode(25, 1));
                        hook.add(new MethodInsnNode(184, owner, "read", "(Lnet/minecraft/entity/passive/EntityVillager;Lnet/minecraft/nbt/NBTTagCompound;)V", false));
                        mn.instructions.insertBefore(node, hook);
                        ++readHooks;
                    }
                }
                continue;
            }
            if ("(I)V".equals(mn.desc) && ("addDefaultEquipmentAndRecipies".equals(mn.name) || "func_70950_c".equals(mn.name))) {
                LabelNode legacy = new LabelNode();
                InsnList hook = new InsnList();
                hook.add(new VarInsnNode(25, 0));
                hook.add(new VarInsnNode(21, 1));
                hook.add(new MethodInsnNode(184, owner, "populate", "(Lnet/minecraft/entity/passive/EntityVillager;I)Z", false));
                // If populate returns false, IFEQ falls through to the original body. If it
                // returns true, the method returns before any of the original trades are added.
                hook.add(new JumpInsnNode(153, legacy));
                hook.add(new InsnNode(177));
                hook.add(legacy);
                mn.instructions.insert(hook);
                ++tradeHooks;
                continue;
            }
            if (!"(Lnet/minecraft/entity/player/EntityPlayer;)Z".equals(mn.desc) || !"interact".equals(mn.name) && !"func_70085_c".equals(mn.name)) continue;
            LabelNode vanilla = new LabelNode();
            InsnList hook = new InsnList();
            hook.add(new VarInsnNode(25, 0));
            hook.add(new VarInsnNode(25, 1));
            hook.add(new MethodInsnNode(184, owner, "suppressNitwitTrade", "(Lnet/minecraft/entity/passive/EntityVillager;Lnet/minecraft/entity/player/EntityPlayer;)Z", false));
            // When suppressNitwitTrade returns true, interact returns false immediately. Otherwise
            // the original method runs.
            hook.add(new JumpInsnNode(153, vanilla));
            hook.add(new InsnNode(3));
            hook.add(new InsnNode(172));
            hook.add(vanilla);
            mn.instructions.insert(hook);
            ++interactionHooks;
        }
        // Every hook must be installed exactly once. A method with several RETURNs or no match
        // fails the load here rather than producing a partly patched class.
        if (watcherHooks != 1 || spawnHooks != 1 || writeHooks != 1 || readHooks != 1 || tradeHooks != 1 || interactionHooks != 1) {
            throw new IllegalStateException("EntityVillager 1.12 hooks incomplete: watcher=" + watcherHooks + ", spawn=" + spawnHooks + ", write=" + writeHooks + ", read=" + readHooks + ", trades=" + tradeHooks + ", interactions=" + interactionHooks);
        }
        LOGGER.info("HTGT6 installed Minecraft 1.12 villager professions, careers and trade levels");
        return HTGT6Transformer.write(cn);
    }

    private static byte[] transformFrostburnArrow120(byte[] bytes) {
        ClassNode node = read(bytes);
        int hooks = 0;
        for (MethodNode method : node.methods) {
            if (!method.name.equals("onUpdate") && !method.name.equals("func_70071_h_") || !method.desc.equals("()V")) continue;
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                if (!(instruction instanceof MethodInsnNode)) continue;
                MethodInsnNode call = (MethodInsnNode)instruction;
                if (!call.name.equals("attackEntityFrom") && !call.name.equals("func_70097_a") || !call.desc.equals("(Lnet/minecraft/util/DamageSource;F)Z")) continue;
                // The arrow is pushed after the call's receiver, source and amount. The static
                // replacement therefore takes the receiver as its first argument and the arrow as
                // its last.
                method.instructions.insertBefore(instruction, new VarInsnNode(25, 0));
                method.instructions.set(instruction, new MethodInsnNode(184, "com/mod/htgt6/minecraft1202/Module/Entity/Combat/EntityCombatArrow", "damageTarget", "(Lnet/minecraft/entity/Entity;Lnet/minecraft/util/DamageSource;FLnet/minecraft/entity/projectile/EntityArrow;)Z", false));
                ++hooks;
            }
        }
        // Exactly one attackEntityFrom call in onUpdate is expected. Zero or several matches abort
        // the transform before PiercingArrowASM runs.
        if (hooks != 1) {
            throw new IllegalStateException("Arrow accepted-damage hook drift: " + hooks);
        }
        PiercingArrowASM.transform(node);
        return HTGT6Transformer.write(node);
    }

    private static byte[] transformFrostburnSpawner120(byte[] bytes) {
        ClassNode node = read(bytes);
        int hooks = 0;
        for (MethodNode method : node.methods) {
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                if (!(instruction instanceof MethodInsnNode)) continue;
                MethodInsnNode call = (MethodInsnNode)instruction;
                if (!call.desc.equals("()Z") || !call.name.equals("getCanSpawnHere") && !call.name.equals("func_70601_bi")) continue;
                // An INVOKEVIRTUAL with descriptor ()Z becomes a static call that takes the
                // receiver as an EntityLiving argument. The stack shape stays the same, so no
                // other instructions change.
                method.instructions.set(call, new MethodInsnNode(184, "com/mod/htgt6/minecraft1202/Module/Entity/Frostburn/FrostburnSpawnRules120", "canSpawnFromSpawner", "(Lnet/minecraft/entity/EntityLiving;)Z", false));
                ++hooks;
            }
        }
        // All methods are scanned, so getCanSpawnHere must appear only once in the whole class.
        if (hooks != 1) {
            throw new IllegalStateException("Frostburn spawner branch drift: " + hooks);
        }
        return HTGT6Transformer.write(node);
    }

    private static byte[] transformFrostburnSun120(byte[] bytes) {
        ClassNode node = read(bytes);
        int hooks = 0;
        for (MethodNode method : node.methods) {
            if (!method.name.equals("onLivingUpdate") && !method.name.equals("func_70636_d") || !method.desc.equals("()V")) continue;
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                if (!(instruction instanceof MethodInsnNode)) continue;
                MethodInsnNode call = (MethodInsnNode)instruction;
                if (!call.name.equals("isDaytime") && !call.name.equals("func_72935_r") || !call.desc.equals("()Z")) continue;
                InsnList code = new InsnList();
                code.add(new VarInsnNode(25, 0));
                code.add(new MethodInsnNode(184, "com/mod/htgt6/minecraft1202/Module/Entity/Frostburn/EntityFrostburnHusk", "solarBurnAllowed", "(ZLnet/minecraft/entity/monster/EntityZombie;)Z", false));
                // Inserted right after isDaytime, so its boolean and this are passed to
                // solarBurnAllowed. The branch that follows tests the filtered result instead of
                // the raw one.
                method.instructions.insert(instruction, code);
                ++hooks;
            }
        }
        if (hooks != 1) {
            throw new IllegalStateException("Husk solar branch drift: " + hooks);
        }
        return HTGT6Transformer.write(node);
    }

    private static byte[] transformZombieVillagerInfection(byte[] bytes) {
        ClassNode cn = read(bytes);
        int hooks = 0;
        for (MethodNode mn : cn.methods) {
            if (!"(Lnet/minecraft/entity/EntityLivingBase;)V".equals(mn.desc) || !"onKillEntity".equals(mn.name) && !"func_70074_a".equals(mn.name)) continue;
            LabelNode vanilla = new LabelNode();
            InsnList hook = new InsnList();
            hook.add(new VarInsnNode(25, 0));
            hook.add(new VarInsnNode(25, 1));
            hook.add(new MethodInsnNode(184, "com/mod/htgt6/minecraft1202/Module/Events/Combat/ZombieVillagerHooks", "infectVillager", "(Lnet/minecraft/entity/monster/EntityZombie;Lnet/minecraft/entity/EntityLivingBase;)Z", false));
            // This hook sits at the method head. A true result from infectVillager ends
            // onKillEntity early, and false lets the original code run.
            hook.add(new JumpInsnNode(153, vanilla));
            hook.add(new InsnNode(177));
            hook.add(vanilla);
            mn.instructions.insert(hook);
            ++hooks;
        }
        if (hooks != 1) {
            throw new IllegalStateException("EntityZombie villager infection hook count was " + hooks);
        }
        LOGGER.info("HTGT6 replaced legacy zombie villager infection with the 1.10 entity");
        return HTGT6Transformer.write(cn);
    }

    private static byte[] transformItemRenderer112(byte[] bytes) {
        ClassNode cn = read(bytes);
        int hooks = 0;
        for (MethodNode mn : cn.methods) {
            if (!"(F)V".equals(mn.desc) || !"renderItemInFirstPerson".equals(mn.name) && !"func_78440_a".equals(mn.name)) continue;
            for (AbstractInsnNode node : mn.instructions.toArray()) {
                if (node.getOpcode() != 177) continue;
                InsnList hook = new InsnList();
                hook.add(new VarInsnNode(25, 0));
                // The partial tick is loaded twice because the first static call consumes it. This
                // hook is added before every RETURN, and any count above zero is accepted.
                hook.add(new VarInsnNode(23, 1));
                hook.add(new MethodInsnNode(184, "com/mod/htgt6/minecraft1202/Module/Client/Combat/ShieldItemRenderer", "renderFirstPersonMainHand", "(Ljava/lang/Object;F)V", false));
                hook.add(new VarInsnNode(23, 1));
                hook.add(new MethodInsnNode(184, "com/mod/htgt6/client/inventory112/OffhandRenderer112", "renderFirstPersonBackHand", "(F)V", false));
                mn.instructions.insertBefore(node, hook);
                ++hooks;
            }
        }
        if (hooks == 0) {
            throw new IllegalStateException("ItemRenderer first-person BackHand hook was not found");
        }
        LOGGER.info("HTGT6 attached BackHand to the configured first-person hand projection");
        return HTGT6Transformer.write(cn);
    }

    private static byte[] transformShieldPlayerApi(byte[] bytes, boolean movement) {
        ClassNode cn = read(bytes);
        int hooks = 0;
        boolean delegatesToBukkitDamage = false;
        for (MethodNode method : cn.methods) {
            boolean target = movement ? "onLivingUpdate".equals(method.name) || "func_70636_d".equals(method.name) : "damageEntity".equals(method.name) || "func_70665_d".equals(method.name);
            if (!target) continue;
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                if (!(instruction instanceof MethodInsnNode)) continue;
                MethodInsnNode call = (MethodInsnNode)instruction;
                // This records whether the damage method delegates to damageEntity_CB on this
                // class or on EntityLivingBase. It is only checked when movement is false.
                if (!movement && "(Lnet/minecraft/util/DamageSource;F)V".equals(method.desc) && "damageEntity_CB".equals(call.name) && "(Lnet/minecraft/util/DamageSource;F)Z".equals(call.desc) && (cn.name.equals(call.owner) || "net/minecraft/entity/EntityLivingBase".equals(call.owner))) {
                    delegatesToBukkitDamage = true;
                }
                // Only INVOKEVIRTUAL calls with descriptor ()Z qualify. The replacement static
                // call receives the player, which was the receiver, as its argument.
                if (call.getOpcode() != 182 || !"()Z".equals(call.desc)) continue;
                boolean match = movement ? "isUsingItem".equals(call.name) || "func_71039_bw".equals(call.name) : "isBlocking".equals(call.name) || "func_70632_aY".equals(call.name);
                if (!match) continue;
                method.instructions.set(call, new MethodInsnNode(184, movement ? "com/mod/htgt6/client/inventory112/Inventory112ClientHandler" : "com/mod/htgt6/minecraft1202/Module/Gameplay/Combat/ShieldMechanics120", movement ? "isUsingItemForMovement" : "usesLegacyDamageBlock", "(Lnet/minecraft/entity/player/EntityPlayer;)Z", false));
                ++hooks;
            }
        }
        // When damageEntity only forwards to damageEntity_CB and no call was rewritten, the
        // original bytes are returned unchanged. Rewriting is not attempted in that case.
        if (hooks == 0 && delegatesToBukkitDamage) {
            LOGGER.info("HTGT6 detected Bukkit damage bridge; shield damage modifier is patched in EntityLivingBase inner Function");
            return bytes;
        }
        if (hooks == 0) {
            throw new IllegalStateException("Shield API hook missing: " + cn.name);
        }
        LOGGER.info("HTGT6 adapted shield " + (movement ? "movement" : "damage") + " API, hooks=" + hooks);
        return HTGT6Transformer.write(cn);
    }

    private static byte[] transformEntityRenderer112(byte[] bytes) {
        ClassNode cn = read(bytes);
        int firstPersonOffsets = 0;
        int farPlaneScales = 0;
        for (MethodNode mn : cn.methods) {
            boolean orientCamera = "(F)V".equals(mn.desc) && ("orientCamera".equals(mn.name) || "func_78467_g".equals(mn.name));
            boolean setupCamera = "(FI)V".equals(mn.desc) && ("setupCameraTransform".equals(mn.name) || "func_78479_a".equals(mn.name));
            if (!orientCamera && !setupCamera) continue;
            for (AbstractInsnNode node : mn.instructions.toArray()) {
                // The far-plane factor can be compiled as FCONST_2 or as an LDC of 2.0f. Both
                // forms become LDC sqrt(2), about 1.4142135f, and together they must occur exactly
                // once.
                if (setupCamera && node.getOpcode() == 13) {
                    mn.instructions.set(node, new LdcInsnNode((float)Math.sqrt(2.0)));
                    ++farPlaneScales;
                    continue;
                }
                if (!(node instanceof LdcInsnNode) || !(((LdcInsnNode)node).cst instanceof Float)) continue;
                LdcInsnNode constant = (LdcInsnNode)node;
                float value = ((Float)constant.cst).floatValue();
                // Float constants are compared by bit pattern, so only the exact -0.1f literal
                // matches.
                if (orientCamera && Float.floatToIntBits(value) == Float.floatToIntBits(-0.1f)) {
                    constant.cst = Float.valueOf(0.05f);
                    ++firstPersonOffsets;
                    continue;
                }
                if (!setupCamera || Float.floatToIntBits(value) != Float.floatToIntBits(2.0f)) continue;
                constant.cst = (float)Math.sqrt(2.0);
                ++farPlaneScales;
            }
        }
        if (firstPersonOffsets != 1 || farPlaneScales != 1) {
            throw new IllegalStateException("EntityRenderer 1.12 POV anchors were not unique: offset=" + firstPersonOffsets + ", farPlane=" + farPlaneScales);
        }
        LOGGER.info("HTGT6 migrated EntityRenderer first-person offset and 1.12 far-plane projection");
        return HTGT6Transformer.write(cn);
    }

    private static byte[] transformInventoryTweaksPlayerSlots(byte[] bytes) {
        ClassNode cn = HTGT6Transformer.read(bytes);
        int hooks = 0;
        for (MethodNode method : cn.methods) {
            if (!"containerPlayerSlots".equals(method.name)) continue;
            for (AbstractInsnNode node : method.instructions.toArray()) {
                if (node.getOpcode() != 176) continue;
                String[] sections = new String[]{"INVENTORY", "INVENTORY_NOT_HOTBAR", "INVENTORY_HOTBAR"};
                // Each section is subList(start, end), which is end exclusive. INVENTORY covers
                // 9..44 (36 slots), NOT_HOTBAR covers 9..35 (27 slots), HOTBAR covers 36..44 (9
                // slots).
                int[] starts = new int[]{9, 9, 36};
                int[] ends = new int[]{45, 36, 45};
                InsnList code = new InsnList();
                for (int i = 0; i < sections.length; ++i) {
                    // The map returned by ARETURN is on top of the stack. DUP keeps a copy for the
                    // return, and POP drops the previous value that Map.put returns, so the stack
                    // is unchanged after each section.
                    code.add(new InsnNode(89));
                    code.add(new FieldInsnNode(178, "invtweaks/api/container/ContainerSection", sections[i], "Linvtweaks/api/container/ContainerSection;"));
                    code.add(new VarInsnNode(25, 0));
                    code.add(new IntInsnNode(16, starts[i]));
                    code.add(new IntInsnNode(16, ends[i]));
                    code.add(new MethodInsnNode(184, "com/mod/htgt6/asm/HTGT6Transformer", "playerInventorySection112", "(Ljava/lang/Object;II)Ljava/util/List;", false));
                    code.add(new MethodInsnNode(185, "java/util/Map", "put", "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;", true));
                    code.add(new InsnNode(87));
                }
                method.instructions.insertBefore(node, code);
                ++hooks;
            }
        }
        if (hooks != 1) {
            throw new IllegalStateException("Inventory Tweaks player slot map hook missing");
        }
        return HTGT6Transformer.write(cn);
    }

    /**
     * Returns a subList view backed by the container's slot list, not a copy. It throws
     * IndexOutOfBoundsException if the list holds fewer than end entries, so 45 entries are needed
     * here.
     */
    public static List playerInventorySection112(Object container, int start, int end) {
        return ((Container)container).field_75151_b.subList(start, end);
    }

    private static byte[] transformInventoryTweaksRefill(byte[] bytes) {
        ClassNode cn = read(bytes);
        int hooks = 0;
        for (MethodNode method : cn.methods) {
            if ("handleAutoRefill".equals(method.name) && "()V".equals(method.desc)) {
                AbstractInsnNode refresh = null;
                AbstractInsnNode decision = null;
                for (AbstractInsnNode node : method.instructions.toArray()) {
                    if (!(node instanceof FieldInsnNode)) continue;
                    FieldInsnNode field = (FieldInsnNode)node;
                    if ("storedStackId".equals(field.name) && node.getOpcode() == 181) {
                        // The two nodes before the last PUTFIELD of storedStackId, and before the
                        // first GETFIELD of it, are taken as the start of each statement. This
                        // holds only while each access is preceded by exactly two instructions
                        // (the object load and the value), with no label or line-number node
                        // between them.
                        refresh = node.getPrevious().getPrevious();
                    }
                    if (decision != null || !"storedStackId".equals(field.name) || node.getOpcode() != 180) continue;
                    decision = node.getPrevious().getPrevious();
                }
                if (refresh == null || decision == null) {
                    throw new IllegalStateException("Inventory Tweaks refill baseline missing");
                }
                LabelNode baseline = new LabelNode();
                method.instructions.insertBefore(refresh, baseline);
                InsnList code = new InsnList();
                // Passes local 4 minus 27 to suppress (36 gives 9). When it returns true, IFNE
                // jumps from the decision straight to the refresh of storedStackId, skipping
                // everything between them.
                code.add(new VarInsnNode(21, 4));
                code.add(new IntInsnNode(16, 27));
                code.add(new InsnNode(100));
                code.add(new MethodInsnNode(184, "com/mod/htgt6/client/inventory112/OffhandRefillGuard", "suppress", "(I)Z", false));
                code.add(new JumpInsnNode(154, baseline));
                method.instructions.insertBefore(decision, code);
                ++hooks;
                continue;
            }
        }
        if (hooks != 1) {
            throw new IllegalStateException("Inventory Tweaks refill hook missing");
        }
        return HTGT6Transformer.write(cn);
    }

    private static byte[] transformCreativePickBlock112(byte[] bytes) {
        ClassNode cn = HTGT6Transformer.read(bytes);
        rewriteWindowTitleCalls(cn);
        int fixes = 0;
        for (MethodNode mn : cn.methods) {
            if (!"()V".equals(mn.desc) || !"func_147112_ai".equals(mn.name) && !"middleClickMouse".equals(mn.name) && !"ao".equals(mn.name)) continue;
            for (AbstractInsnNode node : mn.instructions.toArray()) {
                MethodInsnNode call;
                if (!(node instanceof MethodInsnNode) || (call = (MethodInsnNode)node).getOpcode() != 185 && call.getOpcode() != 182 || !"java/util/List".equals(call.owner) || !"size".equals(call.name) || !"()I".equals(call.desc)) continue;
                // Converts the size() call, whether INVOKEINTERFACE or INVOKEVIRTUAL, into a
                // static call that takes the list as its argument. itf must be false because the
                // new owner is a class.
                call.setOpcode(184);
                call.owner = "com/mod/htgt6/asm/HTGT6Transformer";
                call.name = "getPickBlockContainerSize112";
                call.desc = "(Ljava/util/List;)I";
                call.itf = false;
                ++fixes;
            }
        }
        if (fixes != 1) {
            throw new IllegalStateException("Creative pick-block slot fix was not applied: " + fixes);
        }
        LOGGER.info("HTGT6 fixed creative pick-block hotbar addressing for the 46-slot container");
        return HTGT6Transformer.write(cn);
    }
}
