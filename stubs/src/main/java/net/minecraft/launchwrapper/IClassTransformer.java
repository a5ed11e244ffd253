// Stand-in for launchwrapper (net.minecraft.launchwrapper): only what this project calls.
package net.minecraft.launchwrapper;

public interface IClassTransformer {
    byte[] transform(String name, String transformedName, byte[] basicClass);
}
