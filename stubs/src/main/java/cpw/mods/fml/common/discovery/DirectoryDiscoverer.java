// Stand-in for FML (cpw.mods.fml.common.discovery): only what this project calls.
package cpw.mods.fml.common.discovery;

/** Finds the class files of a class-path folder, walking its subfolders. */
public class DirectoryDiscoverer {
    public java.util.List<java.io.File> discover(java.io.File a0) {
        java.util.List<java.io.File> found = new java.util.ArrayList<>();
        java.io.File[] files = a0.listFiles((java.io.FileFilter) f -> f.isDirectory() || f.getName().endsWith(".class"));
        if (files != null) for (java.io.File f : files) if (f.isDirectory()) found.addAll(discover(f)); else found.add(f);
        return found;
    }
}
