package com.teltavel.htgt6.asm;

import net.minecraft.launchwrapper.IClassTransformer;
import net.minecraft.launchwrapper.Launch;

public final class RuntimeReverseRemappingTransformer implements IClassTransformer {

   @Override
   public byte[] transform(final String originalName, final String transformedName,
         final byte[] basicClass) {
      if (basicClass == null || isHTGT6Asm(originalName) || isHTGT6Asm(transformedName)
            || Launch.blackboard != null
            && Boolean.TRUE.equals(Launch.blackboard.get("fml.deobfuscatedEnvironment"))) {
         return basicClass;
      }
      if (!RuntimeBytecodeRemapper.isProductionBridgeEnabled()
            || !RuntimeBytecodeRemapper.isObfuscatedClass(originalName, transformedName)) {
         return basicClass;
      }

      return RuntimeBytecodeRemapper.toNotch(basicClass);
   }

   private static boolean isHTGT6Asm(final String name) {
      return name != null
            && name.replace('/', '.').startsWith("com.teltavel.htgt6.asm.");
   }
}
