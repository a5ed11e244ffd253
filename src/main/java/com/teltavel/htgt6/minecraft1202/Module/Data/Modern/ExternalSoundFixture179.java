package com.teltavel.htgt6.minecraft1202.Module.Data.Modern;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens a sound asset by its path relative to the resource root ("assets/htgt6/sounds/..."): from
 * the classpath, else from the external asset folder named by the system property
 * htgt6.external.assets. Null when neither has it.
 */
public final class ExternalSoundFixture179 {
    private ExternalSoundFixture179() {}

    public static InputStream open(String path) throws IOException {
        InputStream input = ExternalSoundFixture179.class.getClassLoader().getResourceAsStream(path);
        if (input != null) return input;
        String root = System.getProperty("htgt6.external.assets");
        File file = root == null ? null : new File(root, path);
        return file != null && file.isFile() ? new FileInputStream(file) : null;
    }
}
