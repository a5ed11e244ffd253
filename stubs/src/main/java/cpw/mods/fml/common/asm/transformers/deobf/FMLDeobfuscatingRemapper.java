// Stand-in for FML (cpw.mods.fml.common.asm.transformers.deobf): only what this project calls.
package cpw.mods.fml.common.asm.transformers.deobf;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.launchwrapper.LaunchClassLoader;
import org.objectweb.asm.commons.Remapper;

/**
 * Maps obfuscated names to SRG names from the table setup() reads (SRG text lines "CL: a b",
 * "FD: a/b c/d", "MD: a/b (desc) c/d (desc)"). With no table every name maps to itself.
 */
public class FMLDeobfuscatingRemapper extends Remapper {
    public static final FMLDeobfuscatingRemapper INSTANCE = new FMLDeobfuscatingRemapper();

    private final Map<String, String> classes = new HashMap<String, String>();
    private final Map<String, String> reverse = new HashMap<String, String>();
    /** Obfuscated owner -> (name + desc -> SRG name). */
    private final Map<String, Map<String, String>> rawMethodMaps = new HashMap<String, Map<String, String>>();
    /** Obfuscated owner -> (name:desc -> SRG name). */
    private final Map<String, Map<String, String>> rawFieldMaps = new HashMap<String, Map<String, String>>();

    public void setup(File mcDir, LaunchClassLoader loader, String resource) {
        try (InputStream in = loader.getResourceAsStream(resource.startsWith("/") ? resource.substring(1) : resource)) {
            if (in == null) return;
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line; (line = reader.readLine()) != null; ) {
                String[] p = line.trim().split(" ");
                if (p[0].equals("CL:") && p.length >= 3) { classes.put(p[1], p[2]); reverse.put(p[2], p[1]); }
                else if (p[0].equals("FD:") && p.length >= 3) {
                    int a = p[1].lastIndexOf('/');
                    rawFieldMaps.computeIfAbsent(p[1].substring(0, a), k -> new HashMap<String, String>())
                        .put(p[1].substring(a + 1) + ":", p[2].substring(p[2].lastIndexOf('/') + 1));
                } else if (p[0].equals("MD:") && p.length >= 5) {
                    int a = p[1].lastIndexOf('/');
                    rawMethodMaps.computeIfAbsent(p[1].substring(0, a), k -> new HashMap<String, String>())
                        .put(p[1].substring(a + 1) + p[2], p[3].substring(p[3].lastIndexOf('/') + 1));
                }
            }
        } catch (IOException e) {
            throw new RuntimeException("Cannot read mappings " + resource, e);
        }
    }

    @Override
    public String map(String name) { String m = classes.get(name); return m == null ? name : m; }

    /** SRG field lines carry no descriptor, so a field's table key has an empty one. */
    @Override
    public String mapDesc(String desc) { return desc.isEmpty() ? desc : super.mapDesc(desc); }

    public String unmap(String name) { String m = reverse.get(name); return m == null ? name : m; }

    @Override
    public String mapMethodName(String owner, String name, String desc) {
        Map<String, String> methods = rawMethodMaps.get(owner);
        String m = methods == null ? null : methods.get(name + desc);
        return m == null ? name : m;
    }

    @Override
    public String mapFieldName(String owner, String name, String desc) {
        Map<String, String> fields = rawFieldMaps.get(owner);
        String m = fields == null ? null : fields.get(name + ":");
        return m == null ? name : m;
    }
}
