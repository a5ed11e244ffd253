// Stand-in for Immersive Engineering (blusunrize.immersiveengineering.common): only what this project calls.
package blusunrize.immersiveengineering.common;

public class Config {
    public static int getInt(String a0) { return 0; }
}
