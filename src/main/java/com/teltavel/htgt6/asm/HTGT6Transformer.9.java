package com.teltavel.htgt6.asm;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.launchwrapper.IClassTransformer;
import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeGenBase;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class HTGT6Transformer implements IClassTransformer {
    private static final Logger LOGGER = LogManager.getLogger("HTGT6-ASM");

    /**
     * Holds biomes whose ids do not fit the vanilla array; concurrent because registration and
     * lookup may run on different threads.
     */
    private static final Map<Integer, Object> EXTENDED_BIOMES = new ConcurrentHashMap<Integer, Object>();
    public static int biomeRegistryRevision116;

    private static boolean isGTWaterBlock(String name, String transformedName) {
        return isClass("gregtech/blocks/fluids/BlockWaterlike", name, transformedName)
                || isClass("gregtech/blocks/fluids/BlockOcean", name, transformedName)
                || isClass("gregtech/blocks/fluids/BlockRiver", name, transformedName)
                || isClass("gregtech/blocks/fluids/BlockSwamp", name, transformedName);
    }

    private static boolean isGTWaterWorldgen(String name, String transformedName) {
        return isClass("gregtech/worldgen/WorldgenOcean", name, transformedName)
                || isClass("gregtech/worldgen/WorldgenRiver", name, transformedName)
                || isClass("gregtech/worldgen/WorldgenSwamp", name, transformedName);
    }

    private static String className(String name, String transformedName) {
        // Uses the untransformed name when transformedName is null or empty.
        return transformedName == null || transformedName.length() == 0 ? name : transformedName;
    }

    private static byte[] transformAmunRaWorldProvider(byte[] bytes) {
        // Redirects the chunk manager class returned by getWorldChunkManagerClass
        // to the HTGT6 AmunRa world chunk manager.
        ClassNode node = read(bytes);
        boolean patched = false;
        for (MethodNode method : node.methods) {
            // Matches the MCP or SRG name, and only the no-argument descriptor that returns a
            // Class.
            if ((!"getWorldChunkManagerClass".equals(method.name) && !"func_76567_e".equals(method.name))
                    || !"()Ljava/lang/Class;".equals(method.desc)) continue;
            for (AbstractInsnNode insn = method.instructions.getFirst(); insn != null; insn = insn.getNext()) {
                if (!(insn instanceof LdcInsnNode)) continue;
                Object cst = ((LdcInsnNode) insn).cst;
                // Only class-literal constants naming the AmunRa chunk manager are swapped; other
                // LDC constants stay.
                if (cst instanceof Type && "de/velrenex/amunra/world/AmunraWorldChunkManager".equals(((Type) cst).getInternalName())) {
                    ((LdcInsnNode) insn).cst = Type.getObjectType("com/mod/htgt6/sulimited/galacticraft/AmunRaWorldChunkManager");
                    patched = true;
                }
            }
        }
        // Returning the input array when nothing matched leaves the class exactly as loaded.
        return patched ? write(node) : bytes;
    }

    private static byte[] transformAmunRaConfigPath(byte[] bytes) {
        // Redirects event.getSuggestedConfigurationFile() in preInit to HTGT6Config.getAmunRaConfigFile
        // and renames the galaxy of the Ra solar system from milkyWay to Micro.
        ClassNode node = read(bytes);
        boolean configPatched = false;
        boolean planetPatched = false;
        for (MethodNode method : node.methods) {
            for (AbstractInsnNode insn = method.instructions.getFirst(); insn != null; insn = insn.getNext()) {
                if (!(insn instanceof MethodInsnNode)) continue;
                MethodInsnNode call = (MethodInsnNode) insn;
                if ("preInit".equals(method.name)
                        && "cpw/mods/fml/common/event/FMLPreInitializationEvent".equals(call.owner)
                        && "getSuggestedConfigurationFile".equals(call.name)
                        && "()Ljava/io/File;".equals(call.desc)) {
                    // The original virtual call has the event on the stack as receiver; as a
                    // static call the same event becomes the only argument, so the stack shape
                    // (one object in, one File out) is unchanged.
                    call.setOpcode(Opcodes.INVOKESTATIC);
                    call.owner = "com/mod/htgt6/asm/HTGT6Config";
                    call.name = "getAmunRaConfigFile";
                    call.desc = "(Lcpw/mods/fml/common/event/FMLPreInitializationEvent;)Ljava/io/File;";
                    // The new owner is a class, not an interface.
                    call.itf = false;
                    configPatched = true;
                }
                // This check runs in every method, not only preInit.
                if ("micdoodle8/mods/galacticraft/api/galaxies/SolarSystem".equals(call.owner)
                        && "<init>".equals(call.name)
                        && "(Ljava/lang/String;Ljava/lang/String;)V".equals(call.desc)) {
                    // The real instruction right before the call pushes the last argument, the
                    // second String. Only a literal "milkyWay" there is replaced; a computed value
                    // leaves the call as it is.
                    AbstractInsnNode nameLoad = previousRealInstruction(call);
                    if (nameLoad instanceof LdcInsnNode && "milkyWay".equals(((LdcInsnNode) nameLoad).cst)) {
                        ((LdcInsnNode) nameLoad).cst = "Micro";
                        planetPatched = true;
                    }
                }
            }
        }
        // Both redirects are required; the class fails to load rather than running half patched.
        if (!configPatched) {
            throw new IllegalStateException("AmunRa config redirect was not applied");
        }
        if (!planetPatched) {
            throw new IllegalStateException("AmunRa Micro Galaxy redirect was not applied");
        }
        LOGGER.info("Redirected AmunRa config to config/HTGT6/AmunRa.cfg and Ra system to Micro Galaxy");
        return write(node);
    }

    /**
     * Skips labels, line numbers and frames; returns null at the start of the list.
     */
    private static AbstractInsnNode previousRealInstruction(AbstractInsnNode insn) {
        AbstractInsnNode previous = insn.getPrevious();
        while (previous != null) {
            int type = previous.getType();
            if (type != AbstractInsnNode.LABEL && type != AbstractInsnNode.LINE && type != AbstractInsnNode.FRAME) break;
            previous = previous.getPrevious();
        }
        return previous;
    }

    /**
     * Same as previousRealInstruction, going forward; returns null at the end.
     */
    private static AbstractInsnNode nextRealInstruction(AbstractInsnNode insn) {
        AbstractInsnNode next = insn.getNext();
        while (next != null) {
            int type = next.getType();
            if (type != AbstractInsnNode.LABEL && type != AbstractInsnNode.LINE && type != AbstractInsnNode.FRAME) break;
            next = next.getNext();
        }
        return next;
    }

    private static byte[] transformAmunRaNanotool(byte[] bytes) {
        ClassNode node = read(bytes);
        boolean modePatched = false;
        boolean rightClickPatched = false;
        boolean sneakPatched = false;
        for (MethodNode method : node.methods) {
            if ("getMode".equals(method.name) && "(Lnet/minecraft/item/ItemStack;)Lde/velrenex/amunra/item/ItemNanotool$Mode;".equals(method.desc)) {
                rewriteNanotoolGetMode(method);
                modePatched = true;
            } else if (("func_77659_a".equals(method.name) || "onItemRightClick".equals(method.name))
                    && "(Lnet/minecraft/item/ItemStack;Lnet/minecraft/world/World;Lnet/minecraft/entity/player/EntityPlayer;)Lnet/minecraft/item/ItemStack;".equals(method.desc)) {
                rewriteNanotoolRightClick(method);
                rightClickPatched = true;
            } else if ("doesSneakBypassUse".equals(method.name) && "(Lnet/minecraft/world/World;IIILnet/minecraft/entity/player/EntityPlayer;)Z".equals(method.desc)) {
                rewriteNanotoolSneakBypass(method);
                sneakPatched = true;
            }
        }
        // All three methods must be found, or the class is rejected.
        if (!(modePatched && rightClickPatched && sneakPatched)) {
            throw new IllegalStateException("AmunRa nanotool hardening was not fully applied");
        }
        LOGGER.info("Hardened AmunRa nanotool against server-side mode and NBT crashes");
        return write(node);
    }

    /**
     * New body: i = getModeInt(stack), and when 0 <= i < values().length it returns values()[i],
     * otherwise WORKBENCH. Example: with three modes, i = 5 or i = -1 returns WORKBENCH. Local 2
     * is a new int slot after this and stack, hence maxLocals 3.
     */
    private static void rewriteNanotoolGetMode(MethodNode method) {
        LabelNode valid = new LabelNode();
        LabelNode fallback = new LabelNode();
        InsnList code = new InsnList();
        code.add(new VarInsnNode(Opcodes.ALOAD, 0));
        code.add(new VarInsnNode(Opcodes.ALOAD, 1));
        code.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "de/velrenex/amunra/item/ItemNanotool", "getModeInt", "(Lnet/minecraft/item/ItemStack;)I", false));
        code.add(new VarInsnNode(Opcodes.ISTORE, 2));
        code.add(new VarInsnNode(Opcodes.ILOAD, 2));
        code.add(new JumpInsnNode(Opcodes.IFLT, fallback));
        code.add(new VarInsnNode(Opcodes.ILOAD, 2));
        code.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "de/velrenex/amunra/item/ItemNanotool$Mode", "values", "()[Lde/velrenex/amunra/item/ItemNanotool$Mode;", false));
        code.add(new InsnNode(Opcodes.ARRAYLENGTH));
        code.add(new JumpInsnNode(Opcodes.IF_ICMPLT, valid));
        code.add(fallback);
        code.add(new FieldInsnNode(Opcodes.GETSTATIC, "de/velrenex/amunra/item/ItemNanotool$Mode", "WORKBENCH", "Lde/velrenex/amunra/item/ItemNanotool$Mode;"));
        code.add(new InsnNode(Opcodes.ARETURN));
        code.add(valid);
        code.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "de/velrenex/amunra/item/ItemNanotool$Mode", "values", "()[Lde/velrenex/amunra/item/ItemNanotool$Mode;", false));
        code.add(new VarInsnNode(Opcodes.ILOAD, 2));
        code.add(new InsnNode(Opcodes.AALOAD));
        code.add(new InsnNode(Opcodes.ARETURN));
        replaceMethodBody(method, code, 2, 3);
    }

    /**
     * Sneaking with at least 60 energy cycles the mode and spends 60; sneaking without it does
     * nothing. Otherwise, WORKBENCH mode with 40 energy spends 40 and opens the GUI. Any other
     * case delegates to the superclass. Locals: 0 this, 1 stack, 2 world, 3 player, 4 next mode.
     */
    private static void rewriteNanotoolRightClick(MethodNode method) {
        String mode = "Lde/velrenex/amunra/item/ItemNanotool$Mode;";
        String getMode = "(Lnet/minecraft/item/ItemStack;)Lde/velrenex/amunra/item/ItemNanotool$Mode;";
        String hasEnergy = "(Lnet/minecraft/item/ItemStack;F)Z";
        String hasEnergyMode = "(Lnet/minecraft/item/ItemStack;F" + mode + ")Z";
        LabelNode workbench = new LabelNode();
        LabelNode cycleFailed = new LabelNode();
        LabelNode done = new LabelNode();
        LabelNode workbenchUnavailable = new LabelNode();
        InsnList code = new InsnList();
        code.add(new VarInsnNode(Opcodes.ALOAD, 3));
        code.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "com/mod/htgt6/asm/HTGT6Transformer", "isPlayerSneaking", "(Lnet/minecraft/entity/player/EntityPlayer;)Z", false));
        code.add(new JumpInsnNode(Opcodes.IFEQ, workbench));
        code.add(new VarInsnNode(Opcodes.ALOAD, 0));
        code.add(new VarInsnNode(Opcodes.ALOAD, 1));
        code.add(new LdcInsnNode(Float.valueOf(60.0F)));
        code.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "de/velrenex/amunra/item/ItemNanotool", "hasEnoughEnergy", hasEnergy, false));
        code.add(new JumpInsnNode(Opcodes.IFEQ, cycleFailed));
        code.add(new VarInsnNode(Opcodes.ALOAD, 0));
        code.add(new VarInsnNode(Opcodes.ALOAD, 1));
        code.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "de/velrenex/amunra/item/ItemNanotool", "getMode", getMode, false));
        code.add(new VarInsnNode(Opcodes.ALOAD, 0));
        // Stack is [mode, this] here; SWAP makes it [this, mode] so getNextMode runs on this
        // nanotool with the current mode as its argument.
        code.add(new InsnNode(Opcodes.SWAP));
        code.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "de/velrenex/amunra/item/ItemNanotool", "getNextMode", "(" + mode + ")" + mode, false));
        // The next mode is computed and kept in local 4 before power is consumed, so consumePower
        // cannot change which mode is set.
        code.add(new VarInsnNode(Opcodes.ASTORE, 4));
        code.add(new VarInsnNode(Opcodes.ALOAD, 0));
        code.add(new VarInsnNode(Opcodes.ALOAD, 1));
        code.add(new VarInsnNode(Opcodes.ALOAD, 3));
        code.add(new LdcInsnNode(Float.valueOf(60.0F)));
        code.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "de/velrenex/amunra/item/ItemNanotool", "consumePower", "(Lnet/minecraft/item/ItemStack;Lnet/minecraft/entity/EntityLivingBase;F)V", false));
        code.add(new VarInsnNode(Opcodes.ALOAD, 0));
        code.add(new VarInsnNode(Opcodes.ALOAD, 1));
        code.add(new VarInsnNode(Opcodes.ALOAD, 4));
        code.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "de/velrenex/amunra/item/ItemNanotool", "setMode", "(Lnet/minecraft/item/ItemStack;" + mode + ")V", false));
        code.add(new JumpInsnNode(Opcodes.GOTO, done));
        // A failed cycle returns the stack without consuming power.
        code.add(cycleFailed);
        code.add(new JumpInsnNode(Opcodes.GOTO, done));
        code.add(workbench);
        code.add(new VarInsnNode(Opcodes.ALOAD, 0));
        code.add(new VarInsnNode(Opcodes.ALOAD, 1));
        code.add(new LdcInsnNode(Float.valueOf(40.0F)));
        code.add(new FieldInsnNode(Opcodes.GETSTATIC, "de/velrenex/amunra/item/ItemNanotool$Mode", "WORKBENCH", "Lde/velrenex/amunra/item/ItemNanotool$Mode;"));
        code.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "de/velrenex/amunra/item/ItemNanotool", "hasEnoughEnergyAndMode", hasEnergyMode, false));
        code.add(new JumpInsnNode(Opcodes.IFEQ, workbenchUnavailable));
        code.add(new VarInsnNode(Opcodes.ALOAD, 0));
        code.add(new VarInsnNode(Opcodes.ALOAD, 1));
        code.add(new VarInsnNode(Opcodes.ALOAD, 3));
        code.add(new LdcInsnNode(Float.valueOf(40.0F)));
        code.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "de/velrenex/amunra/item/ItemNanotool", "consumePower", "(Lnet/minecraft/item/ItemStack;Lnet/minecraft/entity/EntityLivingBase;F)V", false));
        code.add(new VarInsnNode(Opcodes.ALOAD, 2));
        code.add(new VarInsnNode(Opcodes.ALOAD, 3));
        code.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "com/mod/htgt6/asm/HTGT6Transformer", "openAmunRaWorkbench", "(Lnet/minecraft/world/World;Lnet/minecraft/entity/player/EntityPlayer;)V", false));
        code.add(new JumpInsnNode(Opcodes.GOTO, done));
        code.add(workbenchUnavailable);
        code.add(new VarInsnNode(Opcodes.ALOAD, 0));
        code.add(new VarInsnNode(Opcodes.ALOAD, 1));
        code.add(new VarInsnNode(Opcodes.ALOAD, 2));
        code.add(new VarInsnNode(Opcodes.ALOAD, 3));
        // INVOKESPECIAL on the superclass runs the parent implementation under the same name and
        // descriptor, whichever of the two names matched, instead of re-entering this replaced
        // body.
        code.add(new MethodInsnNode(Opcodes.INVOKESPECIAL, "de/velrenex/amunra/item/ItemAbstractBatteryUser", method.name, method.desc, false));
        code.add(new InsnNode(Opcodes.ARETURN));
        code.add(done);
        code.add(new VarInsnNode(Opcodes.ALOAD, 1));
        code.add(new InsnNode(Opcodes.ARETURN));
        replaceMethodBody(method, code, 8, 5);
    }

    /**
     * New body returns hasEnoughEnergyAndMode(held item, 20, WRENCH). The item comes from the
     * player in local 5 (after this, world, x, y, z), since this method receives no stack.
     */
    private static void rewriteNanotoolSneakBypass(MethodNode method) {
        InsnList code = new InsnList();
        code.add(new VarInsnNode(Opcodes.ALOAD, 0));
        code.add(new VarInsnNode(Opcodes.ALOAD, 5));
        code.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "com/mod/htgt6/asm/HTGT6Transformer", "getHeldItem", "(Lnet/minecraft/entity/player/EntityPlayer;)Lnet/minecraft/item/ItemStack;", false));
        code.add(new LdcInsnNode(Float.valueOf(20.0F)));
        code.add(new FieldInsnNode(Opcodes.GETSTATIC, "de/velrenex/amunra/item/ItemNanotool$Mode", "WRENCH",
                "Lde/velrenex/amunra/item/ItemNanotool$Mode;"));
        code.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "de/velrenex/amunra/item/ItemNanotool", "hasEnoughEnergyAndMode",
                "(Lnet/minecraft/item/ItemStack;FLde/velrenex/amunra/item/ItemNanotool$Mode;)Z", false));
        code.add(new InsnNode(Opcodes.IRETURN));
        replaceMethodBody(method, code, 3, 6);
    }

    public static boolean isPlayerSneaking(EntityPlayer player) {
        return ((Boolean) invokeNamed(player, new String[] { "isSneaking", "func_70093_af" }, new Class<?>[0])).booleanValue();
    }

    /**
     * Returns null when the inventory is null or the current item is not an ItemStack.
     */
    public static ItemStack getHeldItem(EntityPlayer player) {
        Object inventory = getField(player, "inventory", "field_71071_by");
        if (inventory == null) return null;
        Object held = invokeNamed(inventory, new String[] { "getCurrentItem", "func_70448_g" }, new Class<?>[0]);
        return held instanceof ItemStack ? (ItemStack) held : null;
    }

    public static void openAmunRaWorkbench(World world, EntityPlayer player) {
        try {
            Class<?> amunRa = Class.forName("de.velrenex.amunra.AmunRa");
            Object instance = amunRa.getField("instance").get(null);
            // intValue truncates toward zero, so a posX of -3.7 becomes -3.
            int x = ((Number) getField(player, "posX", "field_70165_t")).intValue();
            int y = ((Number) getField(player, "posY", "field_70163_u")).intValue();
            int z = ((Number) getField(player, "posZ", "field_70161_v")).intValue();
            // Primitive int parameter types must match openGui's signature exactly; the int
            // arguments are boxed for invoke.
            invokeNamed(player, new String[] { "openGui", "func_71007_a" },
                    new Class<?>[] { Object.class, Integer.TYPE, World.class, Integer.TYPE, Integer.TYPE, Integer.TYPE },
                    instance, 6, world, x, y, z);
        } catch (ReflectiveOperationException e) {
            // Only reflective failures are wrapped here; an IllegalStateException from invokeNamed
            // passes through unchanged.
            throw new IllegalStateException("Unable to open AmunRa nanotool workbench", e);
        }
    }

    // Tries each candidate method name in turn; the first one that resolves and invokes without error wins.
    private static Object invokeNamed(Object target, String[] names, Class<?>[] parameterTypes, Object... arguments) {
        if (target == null) return Boolean.FALSE;
        for (String name : names) {
            try {
                // getMethod needs the exact declared parameter types and finds public methods,
                // including inherited ones.
                Method method = target.getClass().getMethod(name, parameterTypes);
                return method.invoke(target, arguments);
            } catch (ReflectiveOperationException ignored) {
            }
        }
        // Thrown only after every name has failed.
        throw new IllegalStateException("Missing compatible method on " + target.getClass().getName());
    }

    /**
     * Old try-catch blocks and local variable entries refer to labels of the removed body, so they
     * are cleared. The caller must supply maxStack and maxLocals that fit the new code.
     */
    private static void replaceMethodBody(MethodNode method, InsnList code, int maxStack, int maxLocals) {
        method.instructions.clear();
        method.tryCatchBlocks.clear();
        method.localVariables = null;
        method.instructions.add(code);
        method.maxStack = maxStack;
        method.maxLocals = maxLocals;
    }

    private static byte[] transformBiomeGenBase(byte[] bytes) {
        ClassNode node = read(bytes);
        boolean constructorPatched = false;
        boolean getBiomePatched = false;
        for (MethodNode method : node.methods) {
            if ("<init>".equals(method.name) && replaceBiomeArrayStore(method)) {
                constructorPatched = true;
            }
            if ("(I)Lnet/minecraft/world/biome/BiomeGenBase;".equals(method.desc)
                    && ("getBiome".equals(method.name) || "func_150568_d".equals(method.name))) {
                // getBiome(id) -> HTGT6Transformer.getExtendedBiome(id)
                method.instructions.clear();
                method.tryCatchBlocks.clear();
                method.localVariables = null;
                // getBiome is static, so the id is local 0 and one stack slot is enough.
                method.instructions.add(new VarInsnNode(Opcodes.ILOAD, 0));
                method.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "com/mod/htgt6/asm/HTGT6Transformer", "getExtendedBiome",
                        "(I)Lnet/minecraft/world/biome/BiomeGenBase;", false));
                method.instructions.add(new InsnNode(Opcodes.ARETURN));
                method.maxStack = 1;
                method.maxLocals = 1;
                getBiomePatched = true;
            }
        }
        // The constructor redirect is mandatory; a missing getBiome patch only logs a warning.
        if (!constructorPatched) {
            throw new IllegalStateException("BiomeGenBase constructor biomeList store was NOT found. The class reached HTGT6Transformer but its bytecode layout/name mapping differs.");
        }
        if (!getBiomePatched) {
            LOGGER.warn("HTGT6: BiomeGenBase.getBiome(int) was not patched; check MCP/SRG names.");
        }
        LOGGER.info("HTGT6 transformed BiomeGenBase: constructorPatched={}, getBiomePatched={}, <clinit> untouched",
                Boolean.valueOf(constructorPatched), Boolean.valueOf(getBiomePatched));
        return write(node);
    }

    // Replaces "biomeList[id] = this" in a constructor with HTGT6Transformer.registerBiome(id, this).
    private static boolean replaceBiomeArrayStore(MethodNode method) {
        // Works on an array snapshot so removing nodes does not disturb the scan. It returns after
        // the first replaced store, so each constructor is patched at most once.
        AbstractInsnNode[] insns = method.instructions.toArray();
        for (int i = 0; i < insns.length; i++) {
            AbstractInsnNode insn = insns[i];
            if (!(insn instanceof FieldInsnNode) || insn.getOpcode() != Opcodes.GETSTATIC) continue;
            FieldInsnNode field = (FieldInsnNode) insn;
            if (!"net/minecraft/world/biome/BiomeGenBase".equals(field.owner)
                    || (!"biomeList".equals(field.name) && !"field_76773_a".equals(field.name))
                    || !"[Lnet/minecraft/world/biome/BiomeGenBase;".equals(field.desc)) continue;
            int idVar = -1;
            VarInsnNode idLoad = null;
            VarInsnNode selfLoad = null;
            AbstractInsnNode arrayStore = null;
            // Searches at most 11 instructions after the GETSTATIC. The first ILOAD is taken as
            // the id and the last ALOAD 0 before the AASTORE as the stored object. Example:
            // GETSTATIC biomeList, ILOAD 1, ALOAD 0, AASTORE becomes ILOAD 1, ALOAD 0,
            // INVOKESTATIC registerBiome.
            for (int j = i + 1; j < Math.min(i + 12, insns.length); j++) {
                AbstractInsnNode candidate = insns[j];
                if (candidate.getOpcode() == Opcodes.ILOAD && candidate instanceof VarInsnNode && idVar == -1) {
                    idVar = ((VarInsnNode) candidate).var;
                    idLoad = (VarInsnNode) candidate;
                    continue;
                }
                if (candidate.getOpcode() == Opcodes.ALOAD && candidate instanceof VarInsnNode && ((VarInsnNode) candidate).var == 0) {
                    selfLoad = (VarInsnNode) candidate;
                } else if (candidate.getOpcode() == Opcodes.AASTORE) {
                    arrayStore = candidate;
                    break;
                }
            }
            if (idLoad != null && selfLoad != null && arrayStore != null) {
                InsnList replacement = new InsnList();
                replacement.add(new VarInsnNode(Opcodes.ILOAD, idVar));
                replacement.add(new VarInsnNode(Opcodes.ALOAD, 0));
                replacement.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "com/mod/htgt6/asm/HTGT6Transformer", "registerBiome",
                        "(ILnet/minecraft/world/biome/BiomeGenBase;)V", false));
                // The replacement is inserted before the GETSTATIC is removed, because that node
                // is the insertion anchor.
                method.instructions.insertBefore(insn, replacement);
                method.instructions.remove(insn);
                method.instructions.remove(idLoad);
                method.instructions.remove(selfLoad);
                method.instructions.remove(arrayStore);
                LOGGER.info("HTGT6: PATCHED BiomeGenBase constructor {} biomeList[local {}] -> registerBiome()",
                        method.desc, Integer.valueOf(idVar));
                return true;
            }
        }
        return false;
    }

    public static void registerBiome(int id, BiomeGenBase biome) {
        // A reserved id conflicts only when it already holds a different biome; registering the
        // same instance again is allowed.
        if (NetherliciousEarlyConfig116.reserved(id) && getRegisteredBiomeExact(id) != null
                && getRegisteredBiomeExact(id) != biome) {
            throw new IllegalStateException("Netherlicious biome ID conflict at " + id
                    + "; adjust NetherliciousBiomeIdBase identically on client and server before creating a world");
        }
        if (ModBiomeEarlyConfig120.owns(id) && getRegisteredBiomeExact(id) != null
                && getRegisteredBiomeExact(id) != biome) {
            throw new IllegalStateException("Reserved optional-mod biome ID conflict: " + id);
        }
        // Incremented on every call, including repeated registrations and negative ids.
        biomeRegistryRevision116++;
        ModBiomeRegistry120.registered(id, biome);
        // Ids 0 to 255 go into the array from func_150565_n when it is long enough; storing there
        // returns early, so those biomes never reach the map. Example: id 300 goes to the map; id
        // -1 is counted but stored in neither.
        if (id >= 0 && id < 256) {
            try {
                BiomeGenBase[] list = BiomeGenBase.func_150565_n();
                if (id < list.length) {
                    list[id] = biome;
                    return;
                }
            } catch (Throwable t) {
                LOGGER.error("Could not register legacy biome " + id, t);
            }
        }
        // IDs outside the vanilla array are kept in the extended map.
        if (id >= 0) {
            EXTENDED_BIOMES.put(id, biome);
        }
    }
}
