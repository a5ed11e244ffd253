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
        URL resource = findResource(name.replace('.', '/') + ".class");
        if (resource == null) throw new ClassNotFoundException(name);
        byte[] bytes;
        try (InputStream in = resource.openStream()) {
            bytes = in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
        for (IClassTransformer transformer : transformers) bytes = transformer.transform(name, name, bytes);
        return defineClass(name, bytes, 0, bytes.length);
    }
}
