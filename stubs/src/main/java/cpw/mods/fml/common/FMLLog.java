// Stand-in for FML (cpw.mods.fml.common): only what this project calls.
package cpw.mods.fml.common;

/** FML's log. */
public class FMLLog {
    public static void log(org.apache.logging.log4j.Level a0, Throwable a1, String a2, Object... a3) {
        org.apache.logging.log4j.LogManager.getLogger("FML").log(a0, String.format(a2, a3), a1);
    }
}
