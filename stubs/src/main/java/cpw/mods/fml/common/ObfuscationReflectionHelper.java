// Stand-in for FML (cpw.mods.fml.common): only what this project calls.
package cpw.mods.fml.common;

public class ObfuscationReflectionHelper {
    public static <T, E> void setPrivateValue(Class<? super T> owner, T instance, E value, String... names) { cpw.mods.fml.relauncher.ReflectionHelper.setPrivateValue(owner, instance, value, names); }
}
