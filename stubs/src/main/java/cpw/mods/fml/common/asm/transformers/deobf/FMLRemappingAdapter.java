// Stand-in for FML (cpw.mods.fml.common.asm.transformers.deobf): only what this project calls.
package cpw.mods.fml.common.asm.transformers.deobf;

public class FMLRemappingAdapter {
}
