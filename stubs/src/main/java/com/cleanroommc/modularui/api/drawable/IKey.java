// Stand-in for com (com.cleanroommc.modularui.api.drawable): only what this project calls.
package com.cleanroommc.modularui.api.drawable;

public class IKey {
    public static Object dynamic(Object a0) { return null; }
    public static Object str(Object a0) { return null; }
    public static Object lang(String a0) { return null; }
}
