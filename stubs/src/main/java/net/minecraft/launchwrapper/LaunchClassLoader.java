// Stand-in for launchwrapper (net.minecraft.launchwrapper): only what this project calls.
package net.minecraft.launchwrapper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads the game's and the mods' classes itself (not through its parent), passing each class's bytes
 * through the registered transformers first. The JDK, the libraries and the loader itself come from the parent.
 */
public class LaunchClassLoader extends URLClassLoader {
    /**
     * A fixed list with no way to add to it, unlike launchwrapper, where exclusions are added at
     * run time through addClassLoaderExclusion and addTransformerExclusion.
     */
    private static final String[] PARENT_FIRST = {
        "java.", "javax.", "jdk.", "sun.", "org.objectweb.asm.", "org.apache.", "com.google.", "io.netty.",
        "org.lwjgl.", "org.junit.", "org.opentest4j.", "org.apiguardian.", "net.minecraft.launchwrapper.",
        "cpw.mods.fml.relauncher.", "cpw.mods.fml.common.asm."
    };


    private final List<IClassTransformer> transformers = new ArrayList<>();

    public LaunchClassLoader(URL[] sources) {
        super(sources, LaunchClassLoader.class.getClassLoader());
    }

    public void registerTransformer(String className) {
        try {
            transformers.add((IClassTransformer) loadClass(className).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException | LinkageError e) {
            System.out.println("[Launch] cannot register transformer " + className + ": " + e);
        }
    }

    public List<IClassTransformer> getTransformers() { return Collections.unmodifiableList(transformers); }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        for (String prefix : PARENT_FIRST) if (name.startsWith(prefix)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) loaded = findClass(name);
            if (resolve) resolveClass(loaded);
            return loaded;
        }
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        String path = name.replace('.', '/') + ".class";
        URL resource = findResource(path);
        if (resource == null) throw new ClassNotFoundException(name);
        byte[] original;
        try (InputStream in = resource.openStream()) {
            original = in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
        byte[] bytes = original;
        // Both name arguments get the same name, since nothing renames classes here, whereas
        // launchwrapper passes the name before and after its name transformer.
        for (IClassTransformer transformer : transformers) bytes = transformer.transform(name, name, bytes);
        // Patched code in a current class file needs its stack map frames worked out again.
        if (bytes != original) bytes = recomputeFrames(bytes);
        String url = resource.toString();
        URL source = resource;
        try {
            source = new URL(url.substring(0, url.length() - path.length()));
        } catch (java.net.MalformedURLException ignored) {
        }
        return defineClass(name, bytes, 0, bytes.length, new java.security.CodeSource(source, (java.security.cert.Certificate[]) null));
    }

    private byte[] recomputeFrames(byte[] bytes) {
        org.objectweb.asm.ClassReader reader = new org.objectweb.asm.ClassReader(bytes);
        org.objectweb.asm.ClassWriter writer = new org.objectweb.asm.ClassWriter(org.objectweb.asm.ClassWriter.COMPUTE_FRAMES) {
            @Override
            protected String getCommonSuperClass(String a, String b) {
                if (isAssignable(a, b)) return a;
                if (isAssignable(b, a)) return b;
                if (isInterface(a) || isInterface(b)) return "java/lang/Object";
                String c = a;
                do c = superName(c); while (c != null && !isAssignable(c, b));
                return c == null ? "java/lang/Object" : c;
            }
        };
        reader.accept(writer, org.objectweb.asm.ClassReader.SKIP_FRAMES);
        return writer.toByteArray();
    }

    /** The class's header, read from its bytes (not loaded), or null when it can't be found. */
    private org.objectweb.asm.ClassReader header(String internalName) {
        URL url = getResource(internalName + ".class");
        if (url == null) return null;
        try (InputStream in = url.openStream()) {
            return new org.objectweb.asm.ClassReader(in.readAllBytes());
        } catch (IOException e) {
            return null;
        }
    }

    private String superName(String internalName) {
        org.objectweb.asm.ClassReader r = header(internalName);
        return r == null ? null : r.getSuperName();
    }

    private boolean isInterface(String internalName) {
        org.objectweb.asm.ClassReader r = header(internalName);
        return r != null && (r.getAccess() & org.objectweb.asm.Opcodes.ACC_INTERFACE) != 0;
    }

    /** Whether a value of type b can be stored in a variable of type a. */
    private boolean isAssignable(String a, String b) {
        if (a.equals(b) || a.equals("java/lang/Object")) return true;
        org.objectweb.asm.ClassReader r = header(b);
        if (r == null) return false;
        if (r.getSuperName() != null && isAssignable(a, r.getSuperName())) return true;
        for (String i : r.getInterfaces()) if (isAssignable(a, i)) return true;
        return false;
    }
}
