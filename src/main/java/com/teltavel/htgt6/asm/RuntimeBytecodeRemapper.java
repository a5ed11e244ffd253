package com.teltavel.htgt6.asm;

import cpw.mods.fml.common.asm.transformers.deobf.FMLDeobfuscatingRemapper;
import cpw.mods.fml.common.asm.transformers.deobf.FMLRemappingAdapter;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.Remapper;
import org.objectweb.asm.commons.ClassRemapper;

final class RuntimeBytecodeRemapper {

   private static final FMLDeobfuscatingRemapper FML = FMLDeobfuscatingRemapper.INSTANCE;
   private static volatile ReverseMappings reverseMappings;
   private static volatile boolean productionBridgeEnabled;

   private RuntimeBytecodeRemapper() {
   }

   static void enableProductionBridge() {
      productionBridgeEnabled = true;
   }

   static boolean isProductionBridgeEnabled() {
      return productionBridgeEnabled;
   }

   /**
    * Slashes become dots before comparing, so internal and dotted forms of one name agree;
    * MinecraftServer is accepted even when both names match, and a null on either side gives
    * false.
    */
   static boolean isObfuscatedClass(String originalName, String transformedName) {
      if (originalName == null || transformedName == null) {
         return false;
      }
      final String original = originalName.replace('/', '.');
      final String transformed = transformedName.replace('/', '.');
      return !original.equals(transformed)
            || "net.minecraft.server.MinecraftServer".equals(original);
   }

   static byte[] toSrg(final byte[] source) {
      ClassReader reader = new ClassReader(source);
      ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
      // EXPAND_FRAMES hands the remapper uncompressed stack map frames.
      reader.accept(new FMLRemappingAdapter(writer), ClassReader.EXPAND_FRAMES);
      return writer.toByteArray();
   }

   static byte[] toNotch(final byte[] source) {
      ClassReader reader = new ClassReader(source);
      ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
      reader.accept(new ClassRemapper(writer, reverse()), ClassReader.EXPAND_FRAMES);
      return writer.toByteArray();
   }

   /**
    * Double-checked lazy creation: the volatile read returns a built table without locking, and
    * the second read inside the lock stops two threads from building one each.
    */
   private static Remapper reverse() {
      ReverseMappings mapping = reverseMappings;
      if (mapping != null) {
         return mapping;
      }

      synchronized (RuntimeBytecodeRemapper.class) {
         mapping = reverseMappings;
         if (mapping == null) {
            mapping = new ReverseMappings(readRawMap("rawMethodMaps"),
                  readRawMap("rawFieldMaps"));
            reverseMappings = mapping;
         }
      }
      return mapping;
   }

   @SuppressWarnings("unchecked")
   private static Map<String, Map<String, String>> readRawMap(final String name) {
      try {
         Field field = FMLDeobfuscatingRemapper.class.getDeclaredField(name);
         field.setAccessible(true);
         return (Map<String, Map<String, String>>) field.get(FML);
      } catch (ReflectiveOperationException e) {
         throw new IllegalStateException("Unable to read Forge runtime mappings: " + name, e);
      }
   }

   /**
    * Inverts Forge's raw tables: for an owner "abc" with entry "a(Lxyz;)V" mapped to "func_1_a",
    * the key is FML.map("abc"), "func_1_a" and the remapped descriptor, joined by NUL, and it
    * points back to "a".
    */
   private static final class ReverseMappings extends Remapper {
      private final Map<String, String> methods = new HashMap<String, String>();
      private final Map<String, String> globalMethods = new HashMap<String, String>();
      private final Map<String, String> fields = new HashMap<String, String>();
      private final Map<String, String> globalFields = new HashMap<String, String>();

      ReverseMappings(final Map<String, Map<String, String>> rawMethods,
            final Map<String, Map<String, String>> rawFields) {
         if (rawMethods != null) {
            for (Map.Entry<String, Map<String, String>> ownerEntry : rawMethods.entrySet()) {
               String owner = FML.map(ownerEntry.getKey());
               for (Map.Entry<String, String> method : ownerEntry.getValue().entrySet()) {
                  int descriptor = method.getKey().indexOf('(');
                  if (descriptor < 0) {
                     continue;
                  }
                  String original = method.getKey().substring(0, descriptor);
                  String srgDescriptor = FML.mapMethodDesc(
                        method.getKey().substring(descriptor));
                  put(methods, memberKey(owner, method.getValue(), srgDescriptor), original);
                  // The owner-free table serves lookups whose owner differs from the raw table's
                  // owner.
                  putUnique(globalMethods, method.getValue() + '\0' + srgDescriptor,
                        original);
               }
            }
         }
         if (rawFields != null) {
            for (Map.Entry<String, Map<String, String>> ownerEntry : rawFields.entrySet()) {
               String owner = FML.map(ownerEntry.getKey());
               for (Map.Entry<String, String> field : ownerEntry.getValue().entrySet()) {
                  // Field entries are name, colon, descriptor; lastIndexOf splits at the final
                  // colon.
                  int descriptor = field.getKey().lastIndexOf(':');
                  if (descriptor < 0) {
                     continue;
                  }
                  String original = field.getKey().substring(0, descriptor);
                  String srgDescriptor = FML.mapDesc(field.getKey().substring(descriptor + 1));
                  put(fields, memberKey(owner, field.getValue(), srgDescriptor), original);
                  putUnique(globalFields, field.getValue() + '\0' + srgDescriptor, original);
               }
            }
         }
      }

      @Override
      public String map(final String typeInternalName) {
         // Class names are reversed with Forge's own unmap.
         return FML.unmap(typeInternalName);
      }

      @Override
      public String mapMethodName(final String owner, final String name, final String desc) {
         String original = methods.get(memberKey(owner, name, desc));
         if (original == null) {
            original = globalMethods.get(name + '\0' + desc);
         }
         // Exact owner lookup comes first, then the owner-free table; no entry, or the empty
         // marker from putUnique, leaves the name unchanged.
         return original == null || original.isEmpty() ? name : original;
      }

      @Override
      public String mapFieldName(final String owner, final String name, final String desc) {
         String original = fields.get(memberKey(owner, name, desc));
         if (original == null) {
            original = globalFields.get(name + '\0' + desc);
         }
         return original == null || original.isEmpty() ? name : original;
      }

      private static String memberKey(final String owner, final String name,
            final String desc) {
         return owner + '\0' + name + '\0' + desc;
      }

      private static void put(final Map<String, String> destination, final String key,
            final String original) {
         // A later entry with the same key overwrites the earlier one.
         destination.put(key, original);
      }

      // Ambiguous names across owners are marked with an empty string and left unmapped
      private static void putUnique(final Map<String, String> destination, final String key,
            final String original) {
         // The same name twice keeps it; once a key holds the empty marker, any later non-empty
         // name differs and leaves it empty.
         if (!destination.containsKey(key)) {
            destination.put(key, original);
         } else if (!original.equals(destination.get(key))) {
            destination.put(key, "");
         }
      }
   }
}
