// Stand-in for com (com.cleanroommc.modularui.value.sync): only what this project calls.
package com.cleanroommc.modularui.value.sync;

public class SyncHandlers {
    public Object intNumber(Object a0) { return null; }
    public static Object intNumber(Object a0, Object a1) { return null; }
    public static Object longNumber(Object a0) { return null; }
    public static Object bool(Object a0) { return null; }
    public static Object itemSlot(Object a0, int a1) { return null; }
    public static Object string(Object a0) { return null; }
    public static Object bool(Object a0, Object a1) { return null; }
}
