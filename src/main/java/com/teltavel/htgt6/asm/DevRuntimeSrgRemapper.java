package com.teltavel.htgt6.asm;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.launchwrapper.IClassTransformer;
import net.minecraft.launchwrapper.Launch;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.Remapper;
import org.objectweb.asm.commons.ClassRemapper;

/**
 * Remaps SRG names to MCP names in a deobfuscated development environment when a mapping file
 * is given; otherwise defers to the production bridge for obfuscated classes.
 */
public final class DevRuntimeSrgRemapper implements IClassTransformer {
    private static final Logger LOGGER = LogManager.getLogger("HTGT6-DevRemapper");
    private static final String MAPPINGS_PROPERTY = "htgt6.devMcpMappings";

    private final MappingRemapper remapper;

    public DevRuntimeSrgRemapper() {
        // Both the blackboard flag and a non-empty property are needed; otherwise remapper stays
        // null, and transform takes the fallback path on every call.
        boolean deobfuscated = Boolean.TRUE.equals(Launch.blackboard.get("fml.deobfuscatedEnvironment"));
        String mappings = System.getProperty(MAPPINGS_PROPERTY);
        if (!deobfuscated || mappings == null || mappings.isEmpty()) {
            this.remapper = null;
            return;
        }
        File mappingFile = new File(mappings);
        // A path that is set but is not a regular file stops startup with an exception.
        if (!mappingFile.isFile()) {
            throw new IllegalStateException("Missing ForgeGradle SRG-to-MCP mappings: " + mappingFile);
        }
        try {
            this.remapper = MappingRemapper.read(mappingFile);
            LOGGER.info("Enabled standard runClient SRG-to-MCP compatibility ({} fields, {} methods)",
                    remapper.fieldCount(), remapper.methodCount());
        } catch (IOException e) {
            // Read failures are rethrown unchecked with the file path attached.
            throw new IllegalStateException("Cannot read ForgeGradle SRG-to-MCP mappings: " + mappingFile, e);
        }
    }

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass) {
        // Null input passes through unchanged, and classes in this package are never remapped.
        if (basicClass == null || name == null || name.startsWith("com.teltavel.htgt6.asm.")) {
            return basicClass;
        }
        if (remapper == null) {
            if (Boolean.TRUE.equals(Launch.blackboard.get("fml.deobfuscatedEnvironment"))) {
                return basicClass;
            }
            return RuntimeBytecodeRemapper.isProductionBridgeEnabled()
                    && RuntimeBytecodeRemapper.isObfuscatedClass(name, transformedName)
                    ? RuntimeBytecodeRemapper.toSrg(basicClass) : basicClass;
        }
        ClassReader reader = new ClassReader(basicClass);
        // Flag 0 requests no recomputation, since only names change.
        ClassWriter writer = new ClassWriter(reader, 0);
        reader.accept(new ClassRemapper(writer, remapper), ClassReader.EXPAND_FRAMES);
        return writer.toByteArray();
    }

    /**
     * Later lines for the same key overwrite earlier ones in every map.
     */
    private static final class MappingRemapper extends Remapper {
        private final Map<String, String> classes = new HashMap<String, String>();
        private final Map<String, String> fields = new HashMap<String, String>();
        private final Map<String, String> methods = new HashMap<String, String>();
        private final Map<String, String> inheritedFields = new HashMap<String, String>();
        private final Map<String, String> inheritedMethods = new HashMap<String, String>();

        static MappingRemapper read(File file) throws IOException {
            MappingRemapper result = new MappingRemapper();
            BufferedReader reader = new BufferedReader(new FileReader(file));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are trimmed and split on runs of whitespace; lines whose prefix or
                    // token count fits none of the three forms, blank lines included, are ignored.
                    String[] part = line.trim().split("\\s+");
                    if (part.length == 3 && "CL:".equals(part[0])) {
                        result.classes.put(part[1], part[2]);
                    } else if (part.length == 3 && "FD:".equals(part[0])) {
                        // Example: "FD: p/Owner/old p/Owner/neu" maps key p/Owner plus old to neu
                        // and the fallback old to neu; the mapped owner is not used.
                        String sourceName = simpleName(part[1]);
                        String mappedName = simpleName(part[2]);
                        result.fields.put(memberKey(owner(part[1]), sourceName), mappedName);
                        result.inheritedFields.put(sourceName, mappedName);
                    } else if (part.length == 5 && "MD:".equals(part[0])) {
                        String sourceName = simpleName(part[1]);
                        String mappedName = simpleName(part[3]);
                        result.methods.put(methodKey(owner(part[1]), sourceName, part[2]), mappedName);
                        // The fallback is keyed by name and descriptor only, so when owners share
                        // one with different targets, the last line read wins.
                        result.inheritedMethods.put(methodSignature(sourceName, part[2]), mappedName);
                    }
                }
            } finally {
                reader.close();
            }
            return result;
        }

        @Override
        public String map(String typeName) {
            // Names with no CL entry pass through unchanged.
            String mapped = classes.get(typeName);
            return mapped == null ? typeName : mapped;
        }

        @Override
        public String mapFieldName(String owner, String name, String desc) {
            // Fall back to the owner-independent mapping when no entry exists for this owner.
            String mapped = fields.get(memberKey(owner, name));
            if (mapped == null) mapped = inheritedFields.get(name);
            return mapped == null ? name : mapped;
        }

        @Override
        public String mapMethodName(String owner, String name, String desc) {
            // The descriptor as written in the class being remapped must equal the source
            // descriptor from the MD line for the owner-specific key to hit.
            String mapped = methods.get(methodKey(owner, name, desc));
            if (mapped == null) mapped = inheritedMethods.get(methodSignature(name, desc));
            return mapped == null ? name : mapped;
        }

        /**
         * Counts only owner-specific entries, for the startup log.
         */
        int fieldCount() {
            return fields.size();
        }

        int methodCount() {
            return methods.size();
        }

        /**
         * Expects an owner/name token and takes everything before the last slash as the owner.
         */
        private static String owner(String member) {
            return member.substring(0, member.lastIndexOf('/'));
        }

        private static String simpleName(String member) {
            return member.substring(member.lastIndexOf('/') + 1);
        }

        private static String memberKey(String owner, String name) {
            // Parts are joined with a newline, which readLine never leaves inside a token, so
            // different owner and name splits cannot form the same key.
            return owner + '\n' + name;
        }

        private static String methodKey(String owner, String name, String desc) {
            return owner + '\n' + name + '\n' + desc;
        }

        private static String methodSignature(String name, String desc) {
            return name + '\n' + desc;
        }
    }
}
