// Stand-in for ExtendedPlanets (ExtendedPlanets.event.handler): only what this project calls.
package ExtendedPlanets.event.handler;

/** ExtendedPlanets' update check: at start it runs a thread that asks for the newest version (nothing is asked here). */
public class UpdateHandler {
    public static volatile String newestVersion;
    public static void init() { startUpdateThread(); }
    public static void startUpdateThread() { new Thread(UpdateHandler::getNewestVersion, "ExtendedPlanets update check").start(); }
    public static void getNewestVersion() { newestVersion = "unknown"; }
}
