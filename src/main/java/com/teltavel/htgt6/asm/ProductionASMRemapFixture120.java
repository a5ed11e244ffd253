package com.teltavel.htgt6.asm;

import cpw.mods.fml.common.asm.transformers.deobf.FMLDeobfuscatingRemapper;
import cpw.mods.fml.relauncher.FMLLaunchHandler;
import cpw.mods.fml.relauncher.Side;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.minecraft.launchwrapper.Launch;
import net.minecraft.launchwrapper.LaunchClassLoader;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.IntInsnNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;
import org.objectweb.asm.tree.analysis.Analyzer;
import org.objectweb.asm.tree.analysis.BasicInterpreter;
import org.objectweb.asm.tree.analysis.BasicVerifier;

/**
 * Verifies the HTGT6 ASM hooks against obfuscated client, Forge and dedicated-server
 * classes through the production remapping bridge, including idempotence runs.
 */
public final class ProductionASMRemapFixture120 {
    /**
     * MCP-style internal names of the classes checked in the client jar; verifyTarget turns each
     * one into its notch name through the remapper before the zip lookup. The same list is reused
     * for the dedicated-server jar, where entries that the jar lacks are skipped rather than
     * failing.
     */
    private static final String[] TARGETS = {
            "net/minecraft/client/audio/MusicTicker",
            "net/minecraft/client/audio/SoundManager","net/minecraft/entity/item/EntityFallingBlock","net/minecraft/entity/projectile/EntityPotion",
            "net/minecraft/server/MinecraftServer","net/minecraft/util/MovementInputFromOptions",
            "net/minecraft/world/gen/ChunkProviderServer","net/minecraft/client/renderer/RenderBlocks",
            "net/minecraft/world/WorldServer","net/minecraft/entity/effect/EntityLightningBolt","net/minecraft/world/Explosion",
            "net/minecraft/block/BlockSoulSand","net/minecraft/block/BlockLiquid","net/minecraft/block/BlockDynamicLiquid",
            "net/minecraft/block/BlockStaticLiquid","net/minecraft/block/BlockCauldron","net/minecraft/block/BlockCommandBlock",
            "net/minecraft/block/BlockVine","net/minecraft/world/WorldSettings$GameType",
            "net/minecraft/world/SpawnerAnimals","net/minecraft/inventory/Container",
            "net/minecraft/command/CommandGameMode","net/minecraft/block/BlockWall",
            "net/minecraft/block/BlockRedstoneWire","net/minecraft/block/BlockStairs",
            "net/minecraft/block/BlockPistonBase","net/minecraft/tileentity/TileEntityPiston",
            "net/minecraft/entity/item/EntityItem","net/minecraft/entity/item/EntityXPOrb",
            "net/minecraft/network/NetworkManager","net/minecraft/entity/projectile/EntityArrow",
            "net/minecraft/entity/projectile/EntityThrowable","net/minecraft/entity/projectile/EntityFireball",
            "net/minecraft/entity/projectile/EntityFishHook","net/minecraft/item/ItemBoat",
            "net/minecraft/item/ItemRecord","net/minecraft/world/gen/feature/WorldGenDungeons",
            "net/minecraft/world/gen/structure/StructureComponent","net/minecraft/entity/item/EntityBoat",
            "net/minecraft/entity/monster/EntityEnderman","net/minecraft/tileentity/TileEntityFurnace",
            "net/minecraft/tileentity/TileEntityBrewingStand","net/minecraft/entity/Entity",
            "net/minecraft/entity/EntityLivingBase","net/minecraft/item/ItemSword",
            "net/minecraft/item/ItemHoe","net/minecraft/enchantment/Enchantment",
            "net/minecraft/enchantment/EnchantmentHelper","net/minecraft/enchantment/EnchantmentDamage",
            "net/minecraft/entity/item/EntityEnderPearl","net/minecraft/block/BlockCactus","net/minecraft/block/BlockReed",
            "net/minecraft/item/ItemLilyPad","net/minecraft/block/BlockMushroom",
            "net/minecraft/block/BlockLilyPad","net/minecraft/potion/Potion",
            "net/minecraft/potion/PotionEffect","net/minecraft/network/play/server/S1DPacketEntityEffect",
            "net/minecraft/network/play/server/S1EPacketRemoveEntityEffect","net/minecraft/crash/CrashReport",
            "net/minecraft/crash/CrashReportCategory","net/minecraft/client/Minecraft",
            "net/minecraft/client/multiplayer/PlayerControllerMP","net/minecraft/client/settings/KeyBinding",
            "net/minecraft/entity/player/InventoryPlayer","net/minecraft/entity/player/EntityPlayer",
            "net/minecraft/entity/player/EntityPlayerMP","net/minecraft/client/entity/EntityPlayerSP",
            "net/minecraft/entity/passive/EntitySquid","net/minecraft/entity/monster/EntityMob",
            "net/minecraft/entity/monster/EntityZombie","net/minecraft/tileentity/MobSpawnerBaseLogic",
            "net/minecraft/entity/passive/EntityVillager","net/minecraft/entity/passive/EntityOcelot",
            "net/minecraft/entity/passive/EntityHorse","net/minecraft/inventory/ContainerPlayer",
            "net/minecraft/inventory/ContainerPlayer$1","net/minecraft/client/renderer/ItemRenderer",
            "net/minecraft/client/renderer/EntityRenderer","net/minecraft/client/renderer/entity/RenderPlayer",
            "net/minecraft/client/model/ModelBiped","net/minecraft/network/NetHandlerPlayServer",
            "net/minecraft/server/management/PlayerManager$PlayerInstance","net/minecraft/world/WorldProviderEnd",
            "net/minecraft/entity/boss/EntityDragon","net/minecraft/world/gen/ChunkProviderGenerate",
            "net/minecraft/world/chunk/storage/ExtendedBlockStorage",
            "net/minecraft/client/gui/inventory/GuiContainerCreative","net/minecraft/item/ItemMap",
            "net/minecraft/world/World","net/minecraft/world/biome/BiomeGenBase",
            "net/minecraft/client/renderer/RenderGlobal","net/minecraft/client/renderer/WorldRenderer",
            "net/minecraft/client/multiplayer/WorldClient","net/minecraft/client/network/NetHandlerPlayClient",
            "net/minecraft/world/chunk/Chunk","net/minecraft/world/chunk/storage/AnvilChunkLoader",
            "net/minecraft/network/play/server/S21PacketChunkData","net/minecraft/network/play/server/S26PacketMapChunkBulk",
            "net/minecraft/network/play/server/S22PacketMultiBlockChange","net/minecraft/network/play/server/S23PacketBlockChange"
    };

    public static void main(String[] args) throws Exception {
        if (args.length < 3 || args.length > 5) throw new IllegalArgumentException(
            "Expected mappings.lzma, client.jar, forge.jar, optional server.jar and optional Forge-patched jar");
        File client = new File(args[1]);
        // The class loader is built over the client jar only, so the remapper set up next resolves
        // class data and inheritance against client classes.
        LaunchClassLoader loader = new LaunchClassLoader(new URL[] { client.toURI().toURL() });
        FMLDeobfuscatingRemapper.INSTANCE.setup(new File("."), loader, "/deobfuscation_data-1.7.10.lzma");
        RuntimeBytecodeRemapper.enableProductionBridge();
        Launch.blackboard = new HashMap<String, Object>();
        Launch.blackboard.put("fml.deobfuscatedEnvironment", Boolean.FALSE);

        // One transformer instance is shared by every check in the run, so any state it keeps
        // between transform calls carries from class to class.
        HTGT6Transformer transformer = new HTGT6Transformer();
        byte[] dev;
        // Reads the MCP-named MinecraftServer class from this program's own classpath, i.e. a
        // development build of the class rather than one from the client jar.
        try (InputStream input = ProductionASMRemapFixture120.class.getResourceAsStream(
                "/net/minecraft/server/MinecraftServer.class")) {
            dev = read(input);
        }
        // The flag is flipped to TRUE only for this one call: in a development environment the
        // reverse transformer must hand back the input byte for byte. The finally block puts FALSE
        // back even when the assertion throws, so every later check runs in production mode.
        Launch.blackboard.put("fml.deobfuscatedEnvironment", Boolean.TRUE);
        try {
            if (!Arrays.equals(dev, new RuntimeReverseRemappingTransformer().transform(
                    "net.minecraft.server.MinecraftServer", "net.minecraft.server.MinecraftServer", dev))) {
                throw new AssertionError("Development server must retain MCP names");
            }
        } finally {
            Launch.blackboard.put("fml.deobfuscatedEnvironment", Boolean.FALSE);
        }
        try (ZipFile zip = new ZipFile(client)) {
            for (String target : TARGETS) verifyTarget(zip, transformer, target);
            // BiomeDecorator is checked here rather than through TARGETS because its hook only
            // appears while the optional-biome switch is on.
            String namespace = "net/minecraft/world/biome/BiomeDecorator";
            String notch = FMLDeobfuscatingRemapper.INSTANCE.unmap(namespace);
            byte[] raw = RuntimeBytecodeRemapper.toSrg(read(zip.getInputStream(zip.getEntry(notch + ".class"))));
            // bop is forced to true for the single transform call and restored afterwards, so the
            // switch does not leak into later transforms made by the shared transformer.
            boolean oldBop = ModBiomeEarlyConfig120.bop;
            ModBiomeEarlyConfig120.bop = true;
            byte[] bytes;
            try {
                // The transform arguments follow the FML order: the notch name as the raw class
                // name, then the dotted MCP name as the transformed name, with SRG-named bytes.
                bytes = transformer.transform(notch, namespace.replace('/', '.'), raw);
            } finally { ModBiomeEarlyConfig120.bop = oldBop; }
            ClassNode node = new ClassNode();
            // Counting runs on bytes sent through toNotch and back through toSrg, so the guard
            // must survive the production round trip and not merely be present after the
            // transform.
            new ClassReader(RuntimeBytecodeRemapper.toSrg(RuntimeBytecodeRemapper.toNotch(bytes))).accept(node, 0);
            int calls = 0;
            for (MethodNode method : node.methods) {
                for (AbstractInsnNode instruction : method.instructions.toArray()) {
                    // Calls are matched by name alone, across every method of the class; exactly
                    // one legacyDecorating call in the whole class is accepted.
                    if (instruction instanceof MethodInsnNode && ((MethodInsnNode) instruction).name.equals("legacyDecorating")) calls++;
                }
                // Methods with no instructions (abstract or native) are skipped because Analyzer
                // has no code to walk; for the rest BasicVerifier checks operand types on the
                // stack and in locals.
                if (method.instructions.size() > 0) new Analyzer(new BasicVerifier()).analyze(node.name, method);
            }
            if (calls != 1) throw new AssertionError("Production optional-biome ore guard missing");
            System.out.println("Production optional-biome ore guard OK");
        }

        // Each Forge check opens args[2] itself; these four need no notch lookup because the Forge
        // classes in that jar are read under their MCP names.
        verifyArmorTrimForgeHook(new File(args[2]), transformer);
        verifyFrozenHeartsForgeHook(new File(args[2]), transformer);
        verifyForgeBiomeDictionary(new File(args[2]), transformer);
        verifyForgeSaveDirectory(new File(args[2]), transformer);
        // The counts returned by the optional jar checks feed only the summary line; 0 is reported
        // when the jar was not supplied.
        int dedicatedTargets = args.length >= 4 ? verifyDedicatedServer(new File(args[3]), transformer) : 0;
        int forgePatchedTargets = args.length == 5 ? verifyForgePatchedMinecraft(new File(args[4]), transformer) : 0;
        System.out.println("Production ASM namespace bridge OK: " + TARGETS.length + " client classes, "
                + dedicatedTargets + " dedicated-server classes, " + forgePatchedTargets
                + " Forge-patched Minecraft classes and Forge BiomeDictionary");
    }

    /**
     * Passes only when exactly one call to a class whose internal name ends in /ChestLoot118
     * exists in the whole class; the method holding it is verified. Idempotence means running
     * ChestLootASM118 again on already hooked bytes must change nothing.
     */
    private static void verifyChestLoot118(byte[] bytes) throws Exception {
        ClassNode node = new ClassNode(); new ClassReader(bytes).accept(node, 0); int hooks = 0;
        for (MethodNode method : node.methods) for (AbstractInsnNode i : method.instructions.toArray())
            if (i instanceof MethodInsnNode && ((MethodInsnNode)i).owner.endsWith("/ChestLoot118"))
            { hooks++; new Analyzer(new BasicVerifier()).analyze(node.name, method); }
        require(hooks==1, "Missing chest loot hook"); require(Arrays.equals(bytes, ChestLootASM118.transform(bytes)), "Loot ASM idempotence");
    }
    /**
     * The songs flag is passed straight through to AchievementsASM118 for the idempotence run:
     * callers use true for ItemRecord and false for NetHandlerPlayServer. Any positive number of
     * Criteria118 calls is accepted, and each method that holds one is verified once.
     */
    private static void verifyAchievements118(byte[] bytes, boolean songs) throws Exception {
        ClassNode node = new ClassNode(); new ClassReader(bytes).accept(node, 0); int hooks = 0;
        for (MethodNode method : node.methods) {
            boolean hooked=false; for (AbstractInsnNode i : method.instructions.toArray()) if (i instanceof MethodInsnNode && ((MethodInsnNode)i).owner.endsWith("/Criteria118"))
            { hooks++; hooked=true; } if (hooked) new Analyzer(new BasicVerifier()).analyze(node.name, method);
        } require(hooks>0, "Missing 1.18 achievement hook");
        require(Arrays.equals(bytes, AchievementsASM118.transform(bytes, songs)), "1.18 achievement ASM idempotence");
    }
    /**
     * Tallies calls to LocalMobCaps118 by method name, then checks the instruction shape around
     * the scaled cap inside the methods that carry those calls.
     */
    private static void verifyLocalCaps(byte[] bytes) throws Exception {
        ClassNode node = new ClassNode(); new ClassReader(bytes).accept(node, 0);
        int start=0, spawn=0, end=0, count=0, divisor=0, limit=0, skip=0, candidate=0;
        for (MethodNode m : node.methods) {
            boolean hooked=false;
            for (AbstractInsnNode i : m.instructions.toArray()) if (i instanceof MethodInsnNode && ((MethodInsnNode)i).owner.endsWith("/LocalMobCaps118")) {
                String name=((MethodInsnNode)i).name; if (name.equals("count")) count++; if (name.equals("limit")) limit++; if (name.equals("skipChunk")) skip++; if (name.equals("candidate")) candidate++;
                if (name.equals("begin")) start++; if (name.equals("spawn")) spawn++; if (name.equals("end")) end++; hooked=true; }
            // Only hooked methods are searched for the integer push of 289. Labels, line numbers
            // and frames have negative opcodes and are skipped, so the next real instructions must
            // be IDIV, then a call named limit, then IF_ICMPGE or IF_ICMPLT. For example SIPUSH
            // 289, IDIV, INVOKESTATIC limit, IF_ICMPGE passes; a comparison such as IF_ICMPGT
            // fails.
            if (hooked) for (AbstractInsnNode i : m.instructions.toArray()) if (i instanceof IntInsnNode && ((IntInsnNode)i).operand==289) {
                AbstractInsnNode n=i.getNext(); while (n.getOpcode()<0) n=n.getNext(); require(n.getOpcode()==Opcodes.IDIV, "Spawn cap divisor placement");
                n=n.getNext(); while (n.getOpcode()<0) n=n.getNext(); require(n instanceof MethodInsnNode && ((MethodInsnNode)n).name.equals("limit"), "Scaled cap capture missing");
                n=n.getNext(); while (n.getOpcode()<0) n=n.getNext(); require(n.getOpcode()==Opcodes.IF_ICMPGE || n.getOpcode()==Opcodes.IF_ICMPLT, "Spawn cap must reject equality"); divisor++;
            }
            if (hooked) new Analyzer(new BasicVerifier()).analyze(node.name, m);
        }
        // Every lifecycle hook must appear exactly once except end, which needs at least two
        // calls; the divisor sequence must be found exactly once.
        require(start==1 && spawn==1 && end>=2 && count==1 && divisor==1 && limit==1 && skip==1 && candidate==1, "Local cap lifecycle hooks missing");
        require(Arrays.equals(bytes, LocalMobCapsASM118.transform(bytes)), "Local cap ASM idempotence");
    }
    /**
     * Exactly one SpawnCategories118 call in the whole class is accepted, and the class must be
     * unchanged when SpawnCategoriesASM118 runs on it again.
     */
    private static void verifySpawnCategories(byte[] bytes) throws Exception {
        ClassNode node=new ClassNode(); new ClassReader(bytes).accept(node,0); int hooks=0;
        for (MethodNode m:node.methods) for (AbstractInsnNode i:m.instructions.toArray())
            if (i instanceof MethodInsnNode && ((MethodInsnNode)i).owner.endsWith("/SpawnCategories118")) { hooks++; new Analyzer(new BasicVerifier()).analyze(node.name,m); }
        require(hooks==1,"Category selection hook missing"); require(Arrays.equals(bytes, SpawnCategoriesASM118.transform(bytes)),"Category ASM idempotence");
    }
    /**
     * Simulates a second mod patching the same method before HTGT6 runs, then checks that the
     * HTGT6 levitation hook wraps that mod's gravity value instead of replacing or missing it.
     */
    private static void verifyGalacticraftLevitation(byte[] source, HTGT6Transformer transformer, String target) throws Exception {
        ClassNode raw=new ClassNode(); new ClassReader(source).accept(raw,0); int changed=0;
        // Only func_70612_e with descriptor (FF)V is patched, and only double LDC constants equal
        // to 0.08 are rewritten; exactly one such constant must be found, otherwise the fixture no
        // longer matches the vanilla method.
        for (MethodNode method:raw.methods) if (method.name.equals("func_70612_e") && method.desc.equals("(FF)V"))
            for (AbstractInsnNode instruction:method.instructions.toArray()) if (instruction instanceof LdcInsnNode && Double.valueOf(0.08D).equals(((LdcInsnNode)instruction).cst)) {
                // The receiver load goes in before the constant and the constant is then replaced
                // by the static call, which takes that entity and returns a double, so the stack
                // holds one double at that point as before.
                method.instructions.insertBefore(instruction,new VarInsnNode(Opcodes.ALOAD,0));
                method.instructions.set(instruction,new MethodInsnNode(Opcodes.INVOKESTATIC,
                    "micdoodle8/mods/galacticraft/core/util/WorldUtil","getGravityForEntity","(Lnet/minecraft/entity/Entity;)D",false)); changed++;
            }
        require(changed==1,"Galacticraft gravity fixture drift: "+changed);
        // COMPUTE_MAXS recomputes max stack for the extra ALOAD; the patched SRG bytes go to the
        // transformer with the dotted MCP name as both names.
        ClassWriter writer=new ClassWriter(ClassWriter.COMPUTE_MAXS); raw.accept(writer); byte[] bytes=transformer.transform(target.replace('/','.'),target.replace('/','.'),writer.toByteArray());
        ClassNode node=new ClassNode(); new ClassReader(bytes).accept(node,0); int hooks=0;
        for (MethodNode method:node.methods) if (method.name.equals("func_70612_e")) {
            // BasicInterpreter only simulates the frames and, unlike BasicVerifier, does not check
            // argument types.
            new Analyzer(new BasicInterpreter()).analyze(node.name,method);
            for (AbstractInsnNode instruction:method.instructions.toArray()) if (instruction instanceof MethodInsnNode &&
                    ((MethodInsnNode)instruction).name.equals("getGravityForEntity")) {
                // getNext is used without skipping pseudo-instructions, so the receiver load and
                // the levitation call must follow the gravity call directly. The expected shape is
                // getGravityForEntity, ALOAD 0, gravityAdjustment(D, EntityLivingBase)D, which
                // turns the gravity double into an adjusted double.
                AbstractInsnNode load=instruction.getNext(), hook=load==null?null:load.getNext();
                require(load instanceof VarInsnNode && load.getOpcode()==Opcodes.ALOAD && ((VarInsnNode)load).var==0,
                    "Missing levitation receiver after Galacticraft gravity");
                require(hook instanceof MethodInsnNode && ((MethodInsnNode)hook).name.equals("gravityAdjustment") &&
                    ((MethodInsnNode)hook).desc.equals("(DLnet/minecraft/entity/EntityLivingBase;)D"),
                    "Galacticraft gravity not wrapped by levitation");
                hooks++;
            }
        }
        require(hooks==1,"Galacticraft levitation hooks="+hooks); System.out.println("Galacticraft gravity + levitation ASM composition OK");
    }
    /**
     * Method names go into a set, so several calls inside one method count once; exactly two
     * distinct methods must call ObserverUpdates120. The analyzer runs once per call found, not
     * once per method.
     */
    private static void verifyObserverHooks(byte[] bytes) throws Exception {
        ClassNode node=new ClassNode(); new ClassReader(bytes).accept(node,0);
        Set<String> hooked=new HashSet<String>();
        for (MethodNode method:node.methods) for (AbstractInsnNode instruction:method.instructions.toArray())
            if (instruction instanceof MethodInsnNode && ((MethodInsnNode)instruction).owner.endsWith("/ObserverUpdates120"))
            { hooked.add(method.name); new Analyzer(new BasicInterpreter()).analyze(node.name,method); }
        require(hooked.size()==2,"Observer must instrument block and metadata changes: "+hooked);
    }
    /**
     * Checks a jar whose classes already carry MCP names: entries are looked up by those names
     * directly, converted to SRG and transformed with the slash name as both arguments, and the
     * count of checked classes is returned.
     */
    private static int verifyForgePatchedMinecraft(File bin, HTGT6Transformer transformer) throws Exception {
        String[] targets={"net/minecraft/client/LoadingScreenRenderer","net/minecraft/world/SpawnerAnimals",
            "net/minecraft/block/BlockRailBase","net/minecraft/block/BlockRailPowered","net/minecraft/entity/item/EntityMinecart",
            "net/minecraftforge/client/GuiIngameForge","net/minecraft/server/management/ServerConfigurationManager",
            "net/minecraft/world/World","net/minecraft/world/WorldProvider","net/minecraft/world/storage/SaveHandler",
            "net/minecraft/entity/player/EntityPlayer","net/minecraft/client/entity/EntityPlayerSP",
            "net/minecraft/entity/EntityLivingBase","net/minecraft/tileentity/MobSpawnerBaseLogic"};
        try (ZipFile zip=new ZipFile(bin)) {
            for (String target:targets) {
                ZipEntry entry=zip.getEntry(target+".class"); require(entry!=null,"Missing Forge-patched class "+target);
                byte[] mcp=read(zip.getInputStream(entry)), srg=RuntimeBytecodeRemapper.toSrg(mcp), bytes=transformer.transform(target,target,srg);
                // For the two anchor classes the standalone RespawnAnchorASM116 pass is first run
                // twice on the SRG input and must be idempotent; the boolean picks the
                // EntityPlayer variant. The full transformer output must then hold 1 anchor call
                // for EntityPlayer and 6 for ServerConfigurationManager.
                if (target.endsWith("ServerConfigurationManager") || target.endsWith("EntityPlayer")) {
                    byte[] standalone=RespawnAnchorASM116.transform(srg,target.endsWith("EntityPlayer"));
                    require(Arrays.equals(standalone,RespawnAnchorASM116.transform(standalone,target.endsWith("EntityPlayer"))),"Anchor SRG idempotence");
                    ClassNode anchor=new ClassNode(); new ClassReader(bytes).accept(anchor,0); int hooks=0;
                    for (MethodNode method:anchor.methods) for (AbstractInsnNode i:method.instructions.toArray())
                        if (i instanceof MethodInsnNode && ((MethodInsnNode)i).owner.endsWith("/RespawnAnchor116"))
                        { hooks++; new Analyzer(new BasicVerifier()).analyze(anchor.name,method); }
                    require(hooks==(target.endsWith("EntityPlayer")?1:6),"Anchor production hook count "+target+": "+hooks);
                }
                // The class-specific checks shared with verifyTarget are dispatched here by exact
                // MCP name, on the full transformer output.
                if (target.equals("net/minecraft/world/SpawnerAnimals")) verifyLocalCaps(bytes);
                if (target.equals("net/minecraft/item/ItemRecord")) verifyAchievements118(bytes,true);
                if (target.equals("net/minecraft/world/gen/feature/WorldGenDungeons") || target.equals("net/minecraft/world/gen/structure/StructureComponent")) verifyChestLoot118(bytes);
                if (target.equals("net/minecraft/network/NetHandlerPlayServer")) verifyAchievements118(bytes,false);
                if (target.equals("net/minecraft/world/WorldServer")) verifySpawnCategories(bytes);
                if (target.equals("net/minecraft/world/World")) verifyObserverHooks(bytes);
                // Both helpers return early for classes they do not cover, so calling them for
                // every target is harmless.
                verifyShieldApiHooks(target,bytes); verifySwimmingPoseHooks(target,bytes);
                if (target.endsWith("EntityLivingBase")) verifySurfaceBreathing(bytes);
                // Hook calls are matched by name only, regardless of owner; exactly one airSupply
                // call in EntityLivingBase or one canSpawnFromSpawner call in MobSpawnerBaseLogic
                // is required.
                if (target.endsWith("EntityLivingBase") || target.endsWith("MobSpawnerBaseLogic")) {
                    String hook=target.endsWith("EntityLivingBase") ? "airSupply" : "canSpawnFromSpawner"; ClassNode node=new ClassNode();
                    new ClassReader(bytes).accept(node,0); int hooks=0;
                    for (MethodNode m:node.methods) for (AbstractInsnNode i:m.instructions.toArray())
                        if (i instanceof MethodInsnNode && ((MethodInsnNode)i).name.equals(hook))
                            { hooks++; new Analyzer(new BasicInterpreter()).analyze(node.name,m); }
                    require(hooks==1,"Forge-patched hook missing: "+hook);
                }
                // The transformer must not rename the class: its internal name must still equal
                // the MCP name it was read under.
                require(target.equals(new ClassReader(bytes).getClassName()),"Forge-patched class name drift: "+target);
            } return targets.length;
        }
    }
    private static int verifyDedicatedServer(File jar, HTGT6Transformer transformer) throws Exception {
        // FMLLaunchHandler keeps the launch side in a private static field; reflection sets it to
        // SERVER so side-dependent code in the transformer takes its server path. The finally
        // block restores the old side and closes the zip even when a check fails.
        ZipFile zip=new ZipFile(jar); Field field=FMLLaunchHandler.class.getDeclaredField("side"); field.setAccessible(true); Object old=field.get(null);
        field.set(null,Side.SERVER); try { int verified=0; for (String target:TARGETS) {
            String notch=FMLDeobfuscatingRemapper.INSTANCE.unmap(target);
            // Classes absent from the server jar, such as client-only ones, are skipped; at least
            // one target must be present, and the number checked is returned.
            if (zip.getEntry(notch+".class")!=null) { verifyTarget(zip,transformer,target); verified++; }
        } require(verified>0,"No dedicated-server ASM targets were found"); return verified; }
        finally { field.set(null,old); zip.close(); }
    }
    /**
     * Reads Forge's DimensionManager by its MCP name, transforms it and converts the result to
     * SRG. Every method call left in getCurrentSaveRootDirectory must be
     * WorldSaveDirectoryHooks.current, and there must be exactly one call in total, so the method
     * body reduces to that lookup.
     */
    private static void verifyForgeSaveDirectory(File file,HTGT6Transformer transformer) throws Exception {
        String namespace="net/minecraftforge/common/DimensionManager"; try (ZipFile zip=new ZipFile(file)) {
            byte[] mcp=read(zip.getInputStream(zip.getEntry(namespace+".class")));
            ClassNode node=new ClassNode(); new ClassReader(RuntimeBytecodeRemapper.toSrg(transformer.transform(namespace,namespace,mcp))).accept(node,0);
            int hooks=0; for (MethodNode method:node.methods) if (method.name.equals("getCurrentSaveRootDirectory")) {
                new Analyzer(new BasicInterpreter()).analyze(node.name,method); for (AbstractInsnNode instruction:method.instructions.toArray()) if (instruction instanceof MethodInsnNode) {
                    MethodInsnNode call=(MethodInsnNode)instruction; require(call.owner.equals("com/teltavel/htgt6/asm/WorldSaveDirectoryHooks")&&call.name.equals("current"),"production directory lookup call"); hooks++; }
            } require(hooks==1,"production directory hook count="+hooks);
        } System.out.println("Forge production save-directory ASM OK");
    }
    /**
     * In GuiIngameForge every call to FrozenHearts117 must use the descriptor taking a Gui and six
     * ints, and exactly seven such calls must exist after the transform and the SRG conversion.
     */
    private static void verifyFrozenHeartsForgeHook(File file,HTGT6Transformer transformer) throws Exception {
        try(ZipFile jar=new ZipFile(file)){ String target="net/minecraftforge/client/GuiIngameForge"; byte[] source=read(jar.getInputStream(jar.getEntry(target+".class")));
            byte[] srg=RuntimeBytecodeRemapper.toSrg(transformer.transform(target.replace('/','.'),target.replace('/','.'),source));
            ClassNode node=new ClassNode(); new ClassReader(srg).accept(node,0); int hooks=0;
            for(MethodNode method:node.methods)for(AbstractInsnNode ins:method.instructions.toArray()) if(ins instanceof MethodInsnNode){ MethodInsnNode m=(MethodInsnNode)ins; if(m.owner.endsWith("/FrozenHearts117")){ require(m.desc.equals("(Lnet/minecraft/client/gui/Gui;IIIIII)V"),"frozen hearts Forge production descriptor"); hooks++; }}
            require(hooks==7,"frozen hearts Forge production hooks "+hooks); System.out.println("Forge production frozen hearts OK: "+hooks+" draws"); } }
    /**
     * In ForgeHooksClient every ArmorTrimTexture120 call must keep the (String, ItemStack, int,
     * String)String descriptor after the SRG conversion, so the remap must not change its
     * Minecraft types; at least one call is required.
     */
    private static void verifyArmorTrimForgeHook(File file,HTGT6Transformer transformer) throws Exception {
        try(ZipFile jar=new ZipFile(file)){ String target="net/minecraftforge/client/ForgeHooksClient"; byte[] source=read(jar.getInputStream(jar.getEntry(target+".class"))); byte[] srg=RuntimeBytecodeRemapper.toSrg(transformer.transform(target.replace('/','.'),target.replace('/','.'),source)); ClassNode node=new ClassNode(); new ClassReader(srg).accept(node,0); int hooks=0; for(MethodNode method:node.methods) for(AbstractInsnNode ins:method.instructions.toArray()) if(ins instanceof MethodInsnNode && ((MethodInsnNode)ins).owner.endsWith("/ArmorTrimTexture120")){ MethodInsnNode call=(MethodInsnNode)ins; require(call.desc.equals("(Ljava/lang/String;Lnet/minecraft/item/ItemStack;ILjava/lang/String;)Ljava/lang/String;"),"armor trim descriptor after Forge remap"); hooks++; } require(hooks>0,"Forge armor trim hook absent"); }
    }
    /**
     * All methods named registerBiomeType, overloads included, are scanned together; across them
     * there must be exactly one INVOKESTATIC of HTGT6Transformer.registerExtendedBiomeTypes.
     */
    private static void verifyForgeBiomeDictionary(File file,HTGT6Transformer transformer) throws Exception {
        String target="net/minecraftforge/common/BiomeDictionary";
        try (ZipFile zip=new ZipFile(file)) {
            ZipEntry entry=zip.getEntry(target+".class"); require(entry!=null,"Missing Forge BiomeDictionary");
            byte[] forge=read(zip.getInputStream(entry)); forge=transformer.transform(target.replace('/','.'), target.replace('/','.'), forge);
            ClassNode node=new ClassNode(); new ClassReader(RuntimeBytecodeRemapper.toSrg(forge)).accept(node,0); int hooks=0;
            for (MethodNode method:node.methods) {
                if (!"registerBiomeType".equals(method.name)) continue;
                for (AbstractInsnNode instruction:method.instructions.toArray()) if (instruction instanceof MethodInsnNode) {
                    MethodInsnNode call=(MethodInsnNode)instruction;
                    if (call.getOpcode()==Opcodes.INVOKESTATIC && "com/teltavel/htgt6/asm/HTGT6Transformer".equals(call.owner) && "registerExtendedBiomeTypes".equals(call.name)) hooks++;
                }
            } require(hooks==1,"Forge BiomeDictionary registration hooks="+hooks);
        }
    }
    /**
     * Checks that the VarInt calls a potion packet makes on PacketBuffer resolve against the real
     * PacketBuffer from the same Minecraft jar, read by its notch name and converted to SRG. Only
     * methods declared on PacketBuffer itself are searched, not inherited ones.
     */
    static void verifyPotionBufferLinkage(ZipFile minecraft, byte[] bytes) throws Exception {
        String bufferNamespace="net/minecraft/network/PacketBuffer";
        String bufferNotch=FMLDeobfuscatingRemapper.INSTANCE.unmap(bufferNamespace);
        ClassNode buffer=new ClassNode();
        new ClassReader(RuntimeBytecodeRemapper.toSrg(read(minecraft.getInputStream(minecraft.getEntry(bufferNotch+".class"))))).accept(buffer,0);
        ClassNode packet=new ClassNode(); new ClassReader(bytes).accept(packet,0); int calls=0;
        for (MethodNode method:packet.methods) for (AbstractInsnNode instruction:method.instructions.toArray()) if (instruction instanceof MethodInsnNode) {
            MethodInsnNode m=(MethodInsnNode)instruction;
            // Only PacketBuffer calls whose name contains VarInt or equals one of the two SRG
            // names are checked; each must match a declared method by both name and descriptor,
            // and exactly two must be found per packet class.
            if (!bufferNamespace.equals(m.owner) || !(m.name.contains("VarInt")||m.name.equals("func_150792_a")||m.name.equals("func_150787_b"))) continue;
            boolean found=false; for (MethodNode candidate:buffer.methods) if (candidate.name.equals(m.name)&&candidate.desc.equals(m.desc)) found=true;
            require(found,"Unresolved production PacketBuffer call: "+m.name+m.desc); calls++;
        }
        require(calls==2,"Expected VarInt reader and writer in "+packet.name);
    }

    /**
     * Full round trip for one class: notch bytes are converted to SRG, standalone passes are
     * checked in isolation, the full transformer runs, and the result is mapped back to notch and
     * then to SRG. Checks run at whichever stage the hook has to survive.
     */
    private static void verifyTarget(ZipFile jar, HTGT6Transformer transformer, String namespace) throws Exception {
        String notch = FMLDeobfuscatingRemapper.INSTANCE.unmap(namespace);
        ZipEntry entry = jar.getEntry(notch + ".class");
        require(entry != null, "Missing notch class for " + namespace + ": " + notch);
        byte[] raw = read(jar.getInputStream(entry));
        // The forward conversion must give the class its MCP internal name, which the check after
        // the EntityPlayer block enforces.
        byte[] srg = new DevRuntimeSrgRemapper().transform(notch.replace('/', '.'), namespace.replace('/', '.'), raw);
        // The item-use fields must exist under their SRG names with the listed descriptors in
        // whichever jar is being checked, client or dedicated server, since later hooks read these
        // fields.
        if (namespace.equals("net/minecraft/entity/player/EntityPlayer")) {
            ClassNode node=new ClassNode(); new ClassReader(srg).accept(node,0); boolean item=false,ticks=false;
            for (FieldNode field:node.fields) { if (field.name.equals("field_71074_e") && field.desc.equals("Lnet/minecraft/item/ItemStack;")) item=true;
                if (field.name.equals("field_71072_f") && field.desc.equals("I")) ticks=true; }
            require(item&&ticks,"Player item-use backing fields absent from "+jar.getName());
        }
        require(namespace.equals(new ClassReader(srg).getClassName()), "Forward class mapping failed: " + namespace);

        // Each standalone pass below runs on the SRG bytes, not on the transformer output, so it
        // is tested on its own. Running it a second time must give byte-identical output, and then
        // every method of the first result is verified.
        if ("net/minecraft/block/BlockSoulSand".equals(namespace) || "net/minecraft/world/Explosion".equals(namespace)) {
            byte[] first = namespace.endsWith("Explosion")
                    ? AnchorExplosionASM116.transform(srg) : SoulSpeedASM116.transform(srg);
            require(Arrays.equals(first, namespace.endsWith("Explosion")
                    ? AnchorExplosionASM116.transform(first) : SoulSpeedASM116.transform(first)),
                    "Nether utility SRG idempotence");
            ClassNode node = new ClassNode(); new ClassReader(first).accept(node, 0);
            for (MethodNode method : node.methods) new Analyzer(new BasicVerifier()).analyze(node.name, method);
        }
        if ("net/minecraft/block/BlockStaticLiquid".equals(namespace)) {
            byte[] first = FuturaWaterASM117.transform(srg);
            require(Arrays.equals(first, FuturaWaterASM117.transform(first)), "Futura native water SRG idempotence");
            ClassNode node = new ClassNode(); new ClassReader(first).accept(node, 0);
            for (MethodNode method : node.methods) new Analyzer(new BasicVerifier()).analyze(node.name, method);
        }
        if ("net/minecraft/client/audio/MusicTicker".equals(namespace)) {
            byte[] first = MusicASM118.transform(srg);
            require(Arrays.equals(first, MusicASM118.transform(first)), "Music ticker SRG idempotence");
            ClassNode node = new ClassNode(); new ClassReader(first).accept(node, 0);
            for (MethodNode method : node.methods) new Analyzer(new BasicVerifier()).analyze(node.name, method);
        }
        // WorldServer gets two independent passes, each applied to the same SRG input rather than
        // chained, so each idempotence check covers one pass alone.
        if ("net/minecraft/world/WorldServer".equals(namespace)) {
            byte[] sleep=SleepWeatherASM118.transform(srg);
            require(Arrays.equals(sleep,SleepWeatherASM118.transform(sleep)),"Sleep weather SRG idempotence");
            ClassNode sleepNode=new ClassNode(); new ClassReader(sleep).accept(sleepNode,0);
            for(MethodNode method:sleepNode.methods) new Analyzer(new BasicVerifier()).analyze(sleepNode.name,method);
            byte[] first = CauldronWeatherASM117.transform(srg);
            require(Arrays.equals(first, CauldronWeatherASM117.transform(first)), "Cauldron precipitation SRG idempotence");
            ClassNode node = new ClassNode(); new ClassReader(first).accept(node, 0);
            for (MethodNode method : node.methods) new Analyzer(new BasicVerifier()).analyze(node.name, method);
        }
        // The boolean tells LightningRodASM117 which class variant it is patching: true for the
        // bolt entity, false for WorldServer.
        if ("net/minecraft/world/WorldServer".equals(namespace)
                || "net/minecraft/entity/effect/EntityLightningBolt".equals(namespace)) {
            boolean bolt = namespace.endsWith("EntityLightningBolt");
            byte[] first = LightningRodASM117.transform(srg, bolt);
            require(Arrays.equals(first, LightningRodASM117.transform(first, bolt)), "Lightning SRG idempotence");
            ClassNode node = new ClassNode(); new ClassReader(first).accept(node, 0);
            for (MethodNode method : node.methods) new Analyzer(new BasicVerifier()).analyze(node.name, method);
        }
        if ("net/minecraft/block/BlockStairs".equals(namespace)) {
            byte[] first = BlackstoneStairsASM116.transform(srg);
            require(Arrays.equals(first, BlackstoneStairsASM116.transform(first)),
                    "Stair SRG idempotence");
            ClassNode node = new ClassNode(); new ClassReader(first).accept(node, 0);
            for (MethodNode method : node.methods) new Analyzer(new BasicVerifier()).analyze(node.name, method);
        }
        // EntityFishHook is also in the projectile group below, so it gets both the open-water
        // pass and the target-impact pass, each tested separately.
        if ("net/minecraft/entity/projectile/EntityFishHook".equals(namespace)) {
            byte[] first = OpenWaterFishingASM116.transform(srg);
            require(Arrays.equals(first, OpenWaterFishingASM116.transform(first)),
                    "Open-water ASM idempotence");
            ClassNode node = new ClassNode(); new ClassReader(first).accept(node, 0);
            for (MethodNode method : node.methods) new Analyzer(new BasicVerifier()).analyze(node.name, method);
        }
        if ("net/minecraft/block/BlockRedstoneWire".equals(namespace)) {
            byte[] first = RedstoneWireASM116.transform(srg);
            require(Arrays.equals(first, RedstoneWireASM116.transform(first)),
                    "Native redstone ASM idempotence");
            ClassNode node = new ClassNode(); new ClassReader(first).accept(node, 0);
            for (MethodNode method : node.methods) new Analyzer(new BasicVerifier()).analyze(node.name, method);
        }
        if ("net/minecraft/block/BlockWall".equals(namespace)) {
            byte[] first = NativeWallASM116.transform(srg);
            require(Arrays.equals(first, NativeWallASM116.transform(first)),
                    "Native wall ASM idempotence");
            ClassNode node = new ClassNode(); new ClassReader(first).accept(node, 0);
            for (MethodNode method : node.methods) new Analyzer(new BasicVerifier()).analyze(node.name, method);
        }
        if ("net/minecraft/block/BlockLiquid".equals(namespace)) {
            byte[] first = LavaMixingASM116.transform(srg);
            require(Arrays.equals(first, LavaMixingASM116.transform(first)),
                    "Liquid mixing ASM idempotence");
            ClassNode node = new ClassNode(); new ClassReader(first).accept(node, 0);
            for (MethodNode method : node.methods) new Analyzer(new BasicVerifier()).analyze(node.name, method);
        }
        // Besides idempotence, the hoe output must still declare a method named func_150894_a,
        // i.e. the SRG method name is kept in the production output.
        if ("net/minecraft/item/ItemHoe".equals(namespace)) {
            byte[] first = HoeMiningASM116.transform(srg);
            require(Arrays.equals(first, HoeMiningASM116.transform(first)), "Hoe mining SRG idempotence");
            ClassNode node = new ClassNode(); new ClassReader(first).accept(node, 0);
            boolean vanilla = false;
            for (MethodNode method : node.methods) {
                if ("func_150894_a".equals(method.name)) vanilla = true;
                new Analyzer(new BasicVerifier()).analyze(node.name, method);
            }
            require(vanilla, "Hoe mining uses SRG overrides in production");
        }
        // BasicInterpreter is used here and in the projectile and item groups; it checks that the
        // frames simulate without checking operand types.
        if ("net/minecraft/enchantment/Enchantment".equals(namespace)) {
            byte[] first = NetheriteHoeEnchantmentASM116.transform(srg);
            require(Arrays.equals(first, NetheriteHoeEnchantmentASM116.transform(first)),
                    "Hoe applicability ASM idempotence");
            ClassNode node = new ClassNode(); new ClassReader(first).accept(node, 0);
            for (MethodNode method : node.methods) new Analyzer(new BasicInterpreter()).analyze(node.name, method);
        }
        // Each projectile class runs TargetImpactASM116 twice; the second result is the one
        // analyzed, which is identical to the first once the equality check passes.
        if ("net/minecraft/entity/projectile/EntityArrow".equals(namespace)
                || "net/minecraft/entity/projectile/EntityThrowable".equals(namespace)
                || "net/minecraft/entity/projectile/EntityFireball".equals(namespace)
                || "net/minecraft/entity/projectile/EntityFishHook".equals(namespace)) {
            byte[] first = TargetImpactASM116.transform(srg);
            byte[] second = TargetImpactASM116.transform(first);
            require(Arrays.equals(first, second), "Target ASM idempotence: " + namespace);
            ClassNode node = new ClassNode();
            new ClassReader(second).accept(node, 0);
            for (MethodNode method : node.methods) new Analyzer(new BasicInterpreter()).analyze(node.name, method);
        }
        if ("net/minecraft/entity/item/EntityItem".equals(namespace)) {
            byte[] first = NetheriteItemASM120.transform(srg);
            byte[] second = NetheriteItemASM120.transform(first);
            require(Arrays.equals(first, second), "EntityItem ASM must be idempotent: " + jar.getName());
            ClassNode node = new ClassNode();
            new ClassReader(second).accept(node, 0);
            for (MethodNode method : node.methods) new Analyzer(new BasicInterpreter()).analyze(node.name, method);
        }
        // EntityLivingBase also gets the composition check with the simulated gravity patch from
        // another mod.
        if ("net/minecraft/entity/EntityLivingBase".equals(namespace)) {
            verifyGalacticraftLevitation(srg, transformer, namespace);
        }

        // Both config flags are saved for every class but changed only for Minecraft, where both
        // are switched off for this one transform; the finally block restores them so the shared
        // transformer sees the user values for all other classes.
        boolean oldLoading = HTGT6Config.ENABLE_NEW_FML_LOADING_SCREEN; boolean oldWindow = HTGT6Config.ENABLE_WINDOW_BRANDING;
        if ("net/minecraft/client/Minecraft".equals(namespace)) {
            HTGT6Config.ENABLE_NEW_FML_LOADING_SCREEN = false; HTGT6Config.ENABLE_WINDOW_BRANDING = false;
        }
        byte[] patched;
        try { patched = transformer.transform(notch.replace('/', '.'), namespace.replace('/', '.'), srg); }
        finally { HTGT6Config.ENABLE_NEW_FML_LOADING_SCREEN = oldLoading; HTGT6Config.ENABLE_WINDOW_BRANDING = oldWindow; }
        // Counts calls to StandalonePistons115 in the whole class but verifies only the three
        // named piston methods. BlockPistonBase needs 2 calls and TileEntityPiston 1, and running
        // StandalonePistonsASM115 over the full transformer output must change nothing; the
        // boolean selects the tile-entity variant.
        if (namespace.endsWith("/BlockPistonBase") || namespace.endsWith("/TileEntityPiston")) {
            ClassNode node = new ClassNode(); new ClassReader(patched).accept(node, 0); int hooks = 0;
            for (MethodNode m : node.methods) for (AbstractInsnNode i : m.instructions.toArray()) if (i instanceof MethodInsnNode && ((MethodInsnNode)i).owner.equals("com/teltavel/htgt6/minecraft1202/Module/Gameplay/Modern/StandalonePistons115")) hooks++;
            for (MethodNode m : node.methods) if (m.name.equals("func_150078_e") || m.name.equals("func_149696_a") || m.name.equals("func_145845_h")) new Analyzer(new BasicInterpreter()).analyze(node.name, m);
            require(hooks == (namespace.endsWith("/BlockPistonBase") ? 2 : 1), "Independent piston hooks missing");
            require(Arrays.equals(patched, StandalonePistonsASM115.transform(patched, namespace.endsWith("/TileEntityPiston"))), "Piston ASM must be idempotent");
        }
        // SpawnRules118 calls must number 2 in SpawnerAnimals and 1 in EntityMob, and only the
        // methods holding them are verified. Idempotence is checked with the matching pass:
        // MonsterLightASM118 for EntityMob, WaterSpawnASM118 for SpawnerAnimals.
        if ("net/minecraft/world/SpawnerAnimals".equals(namespace) || "net/minecraft/entity/monster/EntityMob".equals(namespace)) {
            ClassNode node = new ClassNode(); new ClassReader(patched).accept(node, 0); int hooks = 0;
            for (MethodNode m : node.methods) {
                boolean hooked = false;
                for (AbstractInsnNode i : m.instructions.toArray()) if (i instanceof MethodInsnNode && ((MethodInsnNode)i).owner.equals("com/teltavel/htgt6/minecraft1202/Module/Gameplay/Modern/SpawnRules118")) { hooks++; hooked = true; }
                if (hooked) new Analyzer(new BasicVerifier()).analyze(node.name, m);
            }
            boolean monster = namespace.endsWith("EntityMob"); require(hooks == (monster ? 1 : 2), "1.18 spawn hooks missing");
            require(Arrays.equals(patched, monster ? MonsterLightASM118.transform(patched) : WaterSpawnASM118.transform(patched)), "1.18 spawn ASM must be idempotent");
        }
        if ("net/minecraft/world/SpawnerAnimals".equals(namespace)) verifyLocalCaps(patched);
        if ("net/minecraft/item/ItemRecord".equals(namespace)) verifyAchievements118(patched, true);
        if ("net/minecraft/world/gen/feature/WorldGenDungeons".equals(namespace) || "net/minecraft/world/gen/structure/StructureComponent".equals(namespace)) verifyChestLoot118(patched);
        if ("net/minecraft/network/NetHandlerPlayServer".equals(namespace)) verifyAchievements118(patched, false);
        if ("net/minecraft/world/WorldServer".equals(namespace)) verifySpawnCategories(patched);
        // The runtime reverse transformer must produce exactly what
        // RuntimeBytecodeRemapper.toNotch makes of the same bytes; if it returns anything else,
        // such as its unchanged input, the class is reported as skipped.
        byte[] reverse = new RuntimeReverseRemappingTransformer().transform(notch.replace('/', '.'), namespace.replace('/', '.'), patched);
        require(Arrays.equals(reverse, RuntimeBytecodeRemapper.toNotch(patched)), "Runtime reverse bridge skipped " + namespace);
        verifySwimmingPoseHooks(namespace,patched);
        // The potion packets are checked after the reverse map and a fresh SRG conversion, so
        // their PacketBuffer calls must still resolve after the full production round trip.
        if(namespace.endsWith("/S1DPacketEntityEffect")||namespace.endsWith("/S1EPacketRemoveEntityEffect")) verifyPotionBufferLinkage(jar,RuntimeBytecodeRemapper.toSrg(reverse));
        // EntityLivingBase needs the swimming and breathing hooks plus exactly one call named
        // airSupply; only func_70682_h is analyzed.
        if ("net/minecraft/entity/EntityLivingBase".equals(namespace)) {
            verifySurfaceBreathing(patched);
            ClassNode node=new ClassNode(); new ClassReader(patched).accept(node,0); int hooks=0;
            for(MethodNode method:node.methods) { for(AbstractInsnNode i:method.instructions.toArray()) if(i instanceof MethodInsnNode && ((MethodInsnNode)i).name.equals("airSupply")) hooks++;
                if(method.name.equals("func_70682_h")) new Analyzer(new BasicInterpreter()).analyze(node.name,method); }
            require(hooks==1,"Bubble breathing hook missing");
        }
        // One hook name per class: damageTarget for EntityArrow, canSpawnFromSpawner for
        // MobSpawnerBaseLogic, solarBurnAllowed for EntityZombie. Exactly one call by that name is
        // required, and only the three listed method names are analyzed.
        if ("net/minecraft/entity/projectile/EntityArrow".equals(namespace) || "net/minecraft/entity/monster/EntityZombie".equals(namespace) || namespace.endsWith("MobSpawnerBaseLogic")) {
            ClassNode node = new ClassNode(); new ClassReader(patched).accept(node, 0); int hooks = 0;
            String hook = namespace.endsWith("EntityArrow") ? "damageTarget" : namespace.endsWith("MobSpawnerBaseLogic")
                    ? "canSpawnFromSpawner" : "solarBurnAllowed";
            for (MethodNode m : node.methods) { for (AbstractInsnNode i : m.instructions.toArray()) if (i instanceof MethodInsnNode && ((MethodInsnNode)i).name.equals(hook)) hooks++;
                if (m.name.equals("func_70071_h_") || m.name.equals("func_70636_d") || m.name.equals("func_98278_g")) new Analyzer(new BasicInterpreter()).analyze(node.name, m); }
            require(hooks == 1, "Frostburn hook missing: " + hook);
        }
        verifyShieldApiHooks(namespace, patched);
        if("net/minecraft/client/renderer/ItemRenderer".equals(namespace)) verifyShieldRenderHook(patched);
        // After the reverse map the class must carry its notch name again, the one it was read
        // under.
        require(notch.equals(new ClassReader(reverse).getClassName()), "Reverse class mapping failed: " + namespace);
        // From here on, checks run on bytes that went notch to SRG, through the transformer, back
        // to notch and to SRG again, proving the hooks survive the production bridge.
        byte[] back = RuntimeBytecodeRemapper.toSrg(reverse);
        if ("net/minecraft/world/World".equals(namespace)) {
            // For each static CrashReport factory call taking (Throwable, String), the previous
            // real instruction must be a call to logOriginalWorldFailure120, and the node right
            // before that call must be DUP2, so the throwable and message pair is duplicated ahead
            // of the logging call. At least one such site must exist.
            verifyObserverHooks(back); ClassNode world=new ClassNode(); new ClassReader(back).accept(world,0); int crashes=0;
            for(MethodNode method:world.methods) for(AbstractInsnNode instruction:method.instructions.toArray()) if(instruction instanceof MethodInsnNode){
                MethodInsnNode call=(MethodInsnNode)instruction; if(call.owner.equals("net/minecraft/crash/CrashReport")&&
                    call.desc.equals("(Ljava/lang/Throwable;Ljava/lang/String;)Lnet/minecraft/crash/CrashReport;")){
                    AbstractInsnNode previous=instruction.getPrevious(); while(previous!=null&&previous.getOpcode()<0) previous=previous.getPrevious();
                    require(previous instanceof MethodInsnNode&&((MethodInsnNode)previous).name.equals("logOriginalWorldFailure120"),"World failure lost before CrashReport in "+method.name);
                    require(previous.getPrevious().getOpcode()==Opcodes.DUP2,"report arguments not preserved"); crashes++; } }
            require(crashes>0,"World failure reporting sites not exercised"); }
        // The number of IRETURN instructions in the original SRG survival method (func_149718_j
        // for cactus, func_149742_c for reed) must be positive and equal the number of hook calls
        // after the round trip. For example, three returns in the source require exactly three
        // cactusSurvival120 calls.
        if("net/minecraft/block/BlockCactus".equals(namespace)||"net/minecraft/block/BlockReed".equals(namespace)){
            boolean cactus=namespace.endsWith("BlockCactus"); String hook=cactus?"cactusSurvival120":"caneSurvival120";
            ClassNode source=new ClassNode(); new ClassReader(srg).accept(source,0); int returns=0;
            for(MethodNode method:source.methods) if(cactus?method.name.equals("func_149718_j"):method.name.equals("func_149742_c"))
                for(AbstractInsnNode instruction:method.instructions.toArray()) if(instruction.getOpcode()==Opcodes.IRETURN) returns++;
            require(returns>0&&PlantHeightASMFixture120.callCount(back,hook)==returns,"Column survival production hook per exit"); }
        // Lily pad soil hooks may appear any positive number of times, while the placement check
        // must appear exactly once.
        if("net/minecraft/block/BlockLilyPad".equals(namespace))
            require(PlantHeightASMFixture120.callCount(back,"lilySoil120")>0 && PlantHeightASMFixture120.callCount(back,"lilyCanPlace120")==1,
                    "Lily generic placement hooks missing");
        // As with cactus and reed, each original survival return of the lily pad must get exactly
        // one lilySurvival120 call after the round trip.
        if("net/minecraft/block/BlockLilyPad".equals(namespace)) require(PlantHeightASMFixture120.survivalReturns(srg)>0 &&
            PlantHeightASMFixture120.callCount(back,"lilySurvival120")==PlantHeightASMFixture120.survivalReturns(srg),
            "Expected one lily survival hook per original return");
        // ItemLilyPad must carry exactly three hooks after the round trip, as counted by
        // PlantHeightASMFixture120.lilyItemHooks.
        if("net/minecraft/item/ItemLilyPad".equals(namespace)) require(PlantHeightASMFixture120.lilyItemHooks(back)==3,
            "Lily item production hooks missing");
        // The final SRG conversion must restore the MCP name, closing the
        // notch-to-MCP-to-notch-to-MCP loop.
        require(namespace.equals(new ClassReader(back).getClassName()), "Round-trip mapping failed: " + namespace);
        if ("net/minecraft/block/BlockMushroom".equals(namespace) || "net/minecraft/block/BlockLilyPad".equals(namespace))
            require(PlantHeightASMFixture120.hooks(back)==1, "Plant height hook missing after production round trip: " + namespace);
    }

    /**
     * Copies the stream in 8 KB chunks until read returns -1 and always closes the stream, so
     * callers may pass zip entry streams without closing them; an empty stream gives an empty
     * array.
     */
    private static byte[] read(InputStream input) throws Exception {
        try { ByteArrayOutputStream output=new ByteArrayOutputStream(); byte[] buffer=new byte[8192]; int read;
            while ((read=input.read(buffer))>=0) output.write(buffer,0,read); return output.toByteArray(); }
        finally { input.close(); }
    }

    /**
     * Exactly one renderFirstPersonMainHand call must exist. It must sit in a (F)V method and take
     * (Object, float), and it must be followed directly by FLOAD and a renderFirstPersonBackHand
     * call, so both draws use the same partial-tick value in sequence.
     */
    private static void verifyShieldRenderHook(byte[] bytes) throws Exception {
        ClassNode node=new ClassNode(); new ClassReader(bytes).accept(node,0); int hooks=0;
        for(MethodNode method:node.methods) for(AbstractInsnNode instruction:method.instructions.toArray()) if(instruction instanceof MethodInsnNode){
            MethodInsnNode call=(MethodInsnNode)instruction; if("renderFirstPersonMainHand".equals(call.name)){
                require("(F)V".equals(method.desc),"shield hook must be in first-person render");
                require("(Ljava/lang/Object;F)V".equals(call.desc),"shield hook equipped renderer argument");
                AbstractInsnNode next=call.getNext(); require(next.getOpcode()==Opcodes.FLOAD&&next.getNext() instanceof MethodInsnNode&&
                    "renderFirstPersonBackHand".equals(((MethodInsnNode)next.getNext()).name),"shield and offhand must share the camera-space tail");
                new Analyzer(new BasicVerifier()).analyze(node.name,method); hooks++; } } require(hooks==1,"one first-person shield draw hook, got "+hooks);
    }
    /**
     * Applies only to EntityPlayerSP, which needs at least one isUsingItemForMovement call, and
     * EntityPlayer, which needs exactly one usesLegacyDamageBlock call; every other class returns
     * at once. Each such call must be a static call taking an EntityPlayer and returning a
     * boolean.
     */
    private static void verifyShieldApiHooks(String namespace, byte[] bytes) throws Exception {
        boolean player="net/minecraft/client/entity/EntityPlayerSP".equals(namespace);
        if(!player&&!"net/minecraft/entity/player/EntityPlayer".equals(namespace)) return;
        ClassNode node=new ClassNode(); new ClassReader(bytes).accept(node,0); int hooks=0;
        for(MethodNode method:node.methods){
            boolean verify=false; for(AbstractInsnNode instruction:method.instructions.toArray()) if(instruction instanceof MethodInsnNode){
                MethodInsnNode call=(MethodInsnNode)instruction; if((player?"isUsingItemForMovement":"usesLegacyDamageBlock").equals(call.name)){
                    require(call.getOpcode()==Opcodes.INVOKESTATIC,"shield API static bridge"); require("(Lnet/minecraft/entity/player/EntityPlayer;)Z".equals(call.desc),"shield API player descriptor"); verify=true; hooks++; } }
            if(verify) new Analyzer(new BasicVerifier()).analyze(node.name,method);
        } require(player?hooks>=1:hooks==1,"shield API hook count for "+namespace+": "+hooks);
    }
    private static void verifySwimmingPoseHooks(String namespace, byte[] bytes) throws Exception {
        // Entity is matched exactly while the others match by suffix; "/EntityPlayer" does not
        // match EntityPlayerSP or EntityPlayerMP because the suffix must end the name. Classes
        // with no entry give null and are not checked.
        String method=namespace.equals("net/minecraft/entity/Entity")?"waterBounds":
            namespace.endsWith("/EntityPlayer")?"eye":
            namespace.endsWith("/EntityRenderer")?"cameraHeight":
            namespace.endsWith("/RenderPlayer")?"rotate":
            namespace.endsWith("/ModelBiped")?"model":
            namespace.endsWith("/EntityPlayerSP")?"sprintSurface":null;
        if(method==null) return;
        ClassNode node=new ClassNode(); new ClassReader(bytes).accept(node,0); int count=0;
        // The hook must have the expected name and an owner whose name contains "Swimming"; at
        // least one call is needed, and each method holding one is verified.
        for(MethodNode m:node.methods) for(AbstractInsnNode i:m.instructions.toArray()) if(i instanceof MethodInsnNode && ((MethodInsnNode)i).name.equals(method) && ((MethodInsnNode)i).owner.contains("Swimming")) {
            new Analyzer(new BasicVerifier()).analyze(node.name,m); count++; }
        require(count>0,"Swimming pose hook missing: "+namespace+"/"+method);
    }
    private static void verifySurfaceBreathing(byte[] bytes) throws Exception {
        ClassNode node=new ClassNode(); new ClassReader(bytes).accept(node,0); int hooks=0, swimming=0;
        // Exactly one PlayerSwimming120.beforeTravel call may exist. The node directly before it
        // is cast to a field access, and that field must be a boolean declared in this same class,
        // i.e. the jumping flag is read right before the call; any other preceding node throws
        // ClassCastException.
        for(MethodNode method:node.methods) for(AbstractInsnNode instruction:method.instructions.toArray()) if(instruction instanceof MethodInsnNode && ((MethodInsnNode)instruction).owner.equals("com/teltavel/htgt6/minecraft1202/Module/Gameplay/Aquatic/PlayerSwimming120") && ((MethodInsnNode)instruction).name.equals("beforeTravel")) {
            MethodInsnNode call=(MethodInsnNode)instruction; require(call.name.equals("beforeTravel")&&call.desc.equals("(Lnet/minecraft/entity/EntityLivingBase;Z)V"),"swimming travel descriptor");
            FieldInsnNode jumping=(FieldInsnNode)instruction.getPrevious(); boolean found=false; for(FieldNode field:node.fields) if(field.name.equals(jumping.name)&&field.desc.equals("Z")) found=true;
            require(found,"swimming jumping field linkage"); new Analyzer(new BasicVerifier()).analyze(node.name,method); swimming++; }
        require(swimming==1,"Swimming hook missing or duplicated: "+swimming);
        // A second pass over all methods requires exactly one PlayerBreathing120.surfaceAir call
        // with the (int, EntityLivingBase)int descriptor.
        for(MethodNode method:node.methods) for(AbstractInsnNode instruction:method.instructions.toArray()) if(instruction instanceof MethodInsnNode) {
            MethodInsnNode call=(MethodInsnNode)instruction; if(call.owner.equals("com/teltavel/htgt6/minecraft1202/Module/Gameplay/Aquatic/PlayerBreathing120") && call.name.equals("surfaceAir")) {
                require(call.desc.equals("(ILnet/minecraft/entity/EntityLivingBase;)I"),"surface breathing descriptor"); new Analyzer(new BasicVerifier()).analyze(node.name,method); hooks++; } }
        require(hooks==1,"Surface breathing hook missing or duplicated: "+hooks);
    }
    /**
     * Throws AssertionError directly instead of using an assert statement, so checks still run
     * when the JVM starts without -ea.
     */
    private static void require(boolean condition, String message) { if (!condition) throw new AssertionError(message); }
}
