// Stand-in for FML (cpw.mods.fml.common.asm.transformers.deobf): only what this project calls.
package cpw.mods.fml.common.asm.transformers.deobf;

import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.commons.ClassRemapper;

/** Renames a class's obfuscated names to SRG names through FMLDeobfuscatingRemapper. */
public class FMLRemappingAdapter extends ClassRemapper {
    public FMLRemappingAdapter(ClassVisitor next) { super(next, FMLDeobfuscatingRemapper.INSTANCE); }
}
