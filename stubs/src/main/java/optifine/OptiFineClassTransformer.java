// Stand-in for OptiFine (optifine): only what this project calls.
package optifine;

import java.io.IOException;
import java.io.InputStream;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/** OptiFine's class transformer: the game's GameSettings comes out as OptiFine ships it, with OptiFine's members ({@link GameSettingsOF}) added, which the game's option load and save also load and save. */
public class OptiFineClassTransformer implements net.minecraft.launchwrapper.IClassTransformer {
    private static final String MEMBERS = "optifine/GameSettingsOF";

    @Override
    public byte[] transform(String name, String transformedName, byte[] bytes) {
        if (bytes == null || !"net.minecraft.client.settings.GameSettings".equals(transformedName)) return bytes;
        ClassNode game = new ClassNode();
        new ClassReader(bytes).accept(game, 0);
        ClassNode members = new ClassNode();
        try (InputStream in = OptiFineClassTransformer.class.getClassLoader().getResourceAsStream(MEMBERS + ".class")) {
            new ClassReader(in.readAllBytes()).accept(new ClassRemapper(members, new SimpleRemapper(MEMBERS, game.name)), 0);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        game.fields.addAll(members.fields);
        for (MethodNode method : members.methods) if (!method.name.startsWith("<")) game.methods.add(method);
        // The game's option load and save also load and save OptiFine's options, last.
        for (MethodNode method : game.methods) {
            String of = method.desc.equals("()V") ? method.name.equals("func_74300_a") ? "loadOfOptions" : method.name.equals("func_74303_b") ? "saveOfOptions" : null : null;
            if (of != null) for (AbstractInsnNode insn : method.instructions.toArray()) if (insn.getOpcode() == Opcodes.RETURN) {
                method.instructions.insertBefore(insn, new VarInsnNode(Opcodes.ALOAD, 0));
                method.instructions.insertBefore(insn, new MethodInsnNode(Opcodes.INVOKEVIRTUAL, game.name, of, "()V", false));
            }
        }
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        game.accept(writer);
        return writer.toByteArray();
    }
}
