// Stand-in for OptiFine (optifine): only what this project calls.
package optifine;

import java.io.IOException;
import java.io.InputStream;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;

/** OptiFine's class transformer: the game's GameSettings comes out as OptiFine ships it, with OptiFine's members ({@link GameSettingsOF}) added. */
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
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        game.accept(writer);
        return writer.toByteArray();
    }
}
