// Stand-in for Forge (net.minecraftforge.common.util): only what this project calls.
package net.minecraftforge.common.util;

public class EnumHelper {
    public static net.minecraft.entity.EnumCreatureType addCreatureType(String a0, Class a1, int a2, net.minecraft.block.material.Material a3, boolean a4, boolean a5) { return new net.minecraft.entity.EnumCreatureType(a0, a1, a2, a3, a4, a5); }
    public static net.minecraft.item.Item.ToolMaterial addToolMaterial(String a0, int a1, int a2, float a3, float a4, int a5) { return new net.minecraft.item.Item.ToolMaterial(a0, a1, a2, a3, a4, a5); }
    public static net.minecraft.item.ItemArmor.ArmorMaterial addArmorMaterial(String a0, int a1, int[] a2, int a3) { return new net.minecraft.item.ItemArmor.ArmorMaterial(a0, a1, a2, a3); }
    /** Appends a constant named a1 to the enum class a0, built by its constructor (a2 types, a3 values); null when that fails. */
    public static Object addEnum(Object a0, String a1, Class[] a2, Object[] a3) {
        try {
            Class<?> type = (Class<?>) a0;
            java.lang.reflect.Field values = null;
            for (java.lang.reflect.Field f : type.getDeclaredFields()) if (f.isSynthetic() && f.getType() == java.lang.reflect.Array.newInstance(type, 0).getClass()) values = f;
            java.lang.reflect.Field uf = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            uf.setAccessible(true);
            sun.misc.Unsafe u = (sun.misc.Unsafe) uf.get(null);
            Object[] old = (Object[]) u.getObject(u.staticFieldBase(values), u.staticFieldOffset(values));
            Class<?>[] types = new Class<?>[a2.length + 2];
            types[0] = String.class; types[1] = int.class;
            System.arraycopy(a2, 0, types, 2, a2.length);
            Object[] args = new Object[a3.length + 2];
            args[0] = a1; args[1] = old.length;
            System.arraycopy(a3, 0, args, 2, a3.length);
            Object made = java.lang.invoke.MethodHandles.privateLookupIn(type, java.lang.invoke.MethodHandles.lookup())
                    .findConstructor(type, java.lang.invoke.MethodType.methodType(void.class, types)).invokeWithArguments(args);
            Object[] grown = java.util.Arrays.copyOf(old, old.length + 1);
            grown[old.length] = made;
            u.putObject(u.staticFieldBase(values), u.staticFieldOffset(values), grown);
            return made;
        } catch (Throwable e) {
            // This stub returns null on any failure, where Forge throws a RuntimeException; it
            // also leaves the enum class's cached constants as they were, which Forge clears.
            return null;
        }
    }
}
