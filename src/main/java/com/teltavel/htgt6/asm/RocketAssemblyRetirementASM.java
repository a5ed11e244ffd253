/*
 * Replaces whole method bodies in several block, tile and recipe handler classes so they defer to
 * RocketResearch or stop acting. Each public transforming method parses one class, clears the
 * matched methods' code, try-catch blocks and local variable entries, adds a short new body,
 * checks that exactly one counted method changed, and writes the class back. isNasaNei picks by
 * class name the handlers that nasaNei should receive.
 */
package com.teltavel.htgt6.asm;

import java.util.Arrays;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class RocketAssemblyRetirementASM implements Opcodes {

   /**
    * The tick method is matched by readable or SRG name; more or fewer than one match throws.
    */
   public static byte[] transform(byte[] input) {
      ClassNode node = new ClassNode();
      new ClassReader(input).accept(node, 0);

      int changed = 0;
      for (Object item : node.methods) {
         MethodNode method = (MethodNode) item;
         if ((method.name.equals("updateEntity") || method.name.equals("func_145845_h"))
               && method.desc.equals("()V")) {
            // Replace the tick method with an empty body
            method.instructions.clear();
            // Try-catch blocks and local variable entries point at labels inside the removed code,
            // so they are cleared with it.
            method.tryCatchBlocks.clear();
            if (method.localVariables != null) {
               method.localVariables.clear();
            }
            method.instructions.add(new InsnNode(RETURN));
            // A lone RETURN needs no stack, and one local slot holds this.
            method.maxStack = 0;
            method.maxLocals = 1;
            changed++;
         }
      }

      if (changed != 1) {
         throw new IllegalStateException("GalaxySpace rocket assembly retirement hooks=" + changed);
      }

      ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
      node.accept(writer);
      return writer.toByteArray();
   }

   /**
    * Any activation-named method returning boolean is replaced whatever its parameters, and only
    * those count; the creative tab method is replaced without counting, so a class lacking it
    * still passes.
    */
   public static byte[] block(byte[] input) {
      ClassNode node = new ClassNode();
      new ClassReader(input).accept(node, 0);

      int changed = 0;
      for (Object item : node.methods) {
         MethodNode method = (MethodNode) item;
         boolean interaction = (method.name.equals("onMachineActivated")
               || method.name.equals("onBlockActivated") || method.name.equals("func_149727_a"))
               && method.desc.endsWith(")Z");
         boolean creativeTab = (method.name.equals("getCreativeTabToDisplayOn")
               || method.name.equals("func_149708_J")) && method.desc.equals("()Lnet/minecraft/creativetab/CreativeTabs;");
         if (!interaction && !creativeTab) {
            continue;
         }

         method.instructions.clear();
         method.tryCatchBlocks.clear();
         if (method.localVariables != null) {
            method.localVariables.clear();
         }
         if (interaction) {
            // Locals 1 and 5 hold the world and the player in an activation signature of this,
            // world, three ints and player; the hook's boolean becomes the result.
            method.instructions.add(new VarInsnNode(ALOAD, 1));
            method.instructions.add(new VarInsnNode(ALOAD, 5));
            method.instructions.add(new MethodInsnNode(INVOKESTATIC,
                  "com/teltavel/htgt6/common/rocketresearch/RocketResearch", "retired",
                  "(Lnet/minecraft/world/World;Lnet/minecraft/entity/player/EntityPlayer;)Z", false));
            method.instructions.add(new InsnNode(IRETURN));
            changed++;
         } else {
            // No creative tab hides the block from the creative inventory
            method.instructions.add(new InsnNode(ACONST_NULL));
            method.instructions.add(new InsnNode(ARETURN));
         }
      }

      if (changed != 1) {
         throw new IllegalStateException("GalaxySpace assembly interaction hooks=" + changed);
      }

      ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
      node.accept(writer);
      return writer.toByteArray();
   }

   /**
    * The one-parameter activation keeps the player in local 1, while the workbench form keeps it
    * in local 5 after the world and three coordinates; either way the method returns nasaRetired
    * for that player.
    */
   public static byte[] nasa(byte[] input) {
      ClassNode node = new ClassNode();
      new ClassReader(input).accept(node, 0);

      int changed = 0;
      for (Object item : node.methods) {
         MethodNode method = (MethodNode) item;
         boolean bomb = method.name.equals("onActivated")
               && method.desc.equals("(Lnet/minecraft/entity/player/EntityPlayer;)Z");
         boolean workbench = (method.name.equals("func_149727_a") || method.name.equals("onBlockActivated"))
               && method.desc.equals("(Lnet/minecraft/world/World;IIILnet/minecraft/entity/player/EntityPlayer;IFFF)Z");
         if (!bomb && !workbench) {
            continue;
         }
         method.instructions.clear();
         method.tryCatchBlocks.clear();
         if (method.localVariables != null) {
            method.localVariables.clear();
         }
         method.instructions.add(new VarInsnNode(ALOAD, bomb ? 1 : 5));
         method.instructions.add(new MethodInsnNode(INVOKESTATIC,
               "com/teltavel/htgt6/common/rocketresearch/RocketResearch", "nasaRetired",
               "(Lnet/minecraft/entity/player/EntityPlayer;)Z", false));
         method.instructions.add(new InsnNode(IRETURN));
         changed++;
      }

      if (changed != 1) {
         throw new IllegalStateException("NASA workbench interaction hooks=" + changed);
      }

      ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
      node.accept(writer);
      return writer.toByteArray();
   }

   /**
    * Matches dotted class names: one exact handler name, or a name under one of two package
    * prefixes that contains a .nei. segment and whose simple name is in that prefix's list; null
    * gives false.
    */
   public static boolean isNasaNei(String name) {
      if (name == null) {
         return false;
      }
      if (name.equals("de.velrenex.amunra.nei.recipehandler.ARNasaWorkbenchShuttle")) {
         return true;
      }
      // With no dot, lastIndexOf gives -1, so the whole name becomes the simple name.
      String simple = name.substring(name.lastIndexOf('.') + 1);
      if (name.startsWith("micdoodle8.mods.galacticraft.") && name.contains(".nei.")) {
         return Arrays.asList(
               "RocketT1RecipeHandler", "RocketT2RecipeHandler", "RocketT3RecipeHandler",
               "CargoRocketRecipeHandler", "BuggyRecipeHandler", "AstroMinerRecipeHandler")
               .contains(simple);
      }
      if (name.startsWith("galaxyspace.") && name.contains(".nei.")) {
         // The lists differ, e.g. ConeRecipeHandler matches only under this prefix, while
         // RocketT2RecipeHandler matches under both.
         return Arrays.asList(
               "RocketT2RecipeHandler", "ConeRecipeHandler", "BodyRecipeHandler",
               "EngineRecipeHandler", "BoosterRecipeHandler", "FinsRecipeHandler",
               "OxTankRecipeHandler", "PortNuclearRecipeHandler").contains(simple);
      }
      return false;
   }

   public static byte[] nasaNei(byte[] input) {
      ClassNode node = new ClassNode();
      new ClassReader(input).accept(node, 0);
      int changed = 0;
      for (Object value : node.methods) {
         MethodNode method = (MethodNode) value;
         if (method.name.equals("getRecipes") && method.desc.equals("()Ljava/util/Set;")) {
            method.instructions.clear();
            method.tryCatchBlocks.clear();
            if (method.localVariables != null) {
               method.localVariables.clear();
            }
            // The handler's getRecipes now returns the empty set from Collections.emptySet, so it
            // offers no recipes.
            method.instructions.add(new MethodInsnNode(INVOKESTATIC, "java/util/Collections",
                  "emptySet", "()Ljava/util/Set;", false));
            method.instructions.add(new InsnNode(ARETURN));
            changed++;
         }
      }
      if (changed != 1) {
         // The internal class name is added because nasaNei runs on many classes.
         throw new IllegalStateException("NASA NEI recipe hooks=" + changed + " in " + node.name);
      }
      ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
      node.accept(writer);
      return writer.toByteArray();
   }

   private RocketAssemblyRetirementASM() {
   }
}
