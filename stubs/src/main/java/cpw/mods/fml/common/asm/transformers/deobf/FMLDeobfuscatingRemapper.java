// Stand-in for FML (cpw.mods.fml.common.asm.transformers.deobf): only what this project calls.
package cpw.mods.fml.common.asm.transformers.deobf;

public class FMLDeobfuscatingRemapper {
    public static cpw.mods.fml.common.asm.transformers.deobf.FMLDeobfuscatingRemapper INSTANCE;
    public String map(String a0) { return null; }
    public String mapMethodDesc(String a0) { return null; }
    public String mapDesc(String a0) { return null; }
    public String unmap(String a0) { return null; }
}
