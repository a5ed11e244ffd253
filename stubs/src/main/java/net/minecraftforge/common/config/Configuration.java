// Stand-in for Forge (net.minecraftforge.common.config): only what this project calls.
package net.minecraftforge.common.config;

public class Configuration {
    public void load() { }
    public boolean getBoolean(String a0, String a1, boolean a2, String a3) { return false; }
    public int getInt(String a0, String a1, int a2, int a3, int a4, String a5) { return 0; }
    public Object getCategory(String a0) { return null; }
    public boolean hasChanged() { return false; }
    public void save() { }
    public void get(String a0, String a1, int a2, String a3) { }
    public String getString(String a0, String a1, String a2, String a3) { return null; }
    public Object get(String a0, String a1, int a2) { return null; }
    public boolean hasKey(String a0, String a1) { return false; }
    public java.util.List getCategoryNames() { return null; }
    public void addCustomCategoryComment(String a0, String a1) { }
    public void setCategoryComment(String a0, String a1) { }
    public String getString(String a0, String a1, String a2, String a3, String[] a4) { return null; }
    public boolean hasCategory(String a0) { return false; }
    public Configuration(java.io.File a0) { }
    public Configuration() { }
}
