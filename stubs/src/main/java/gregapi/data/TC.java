// Stand-in for GregTech 6's API (gregapi.data): only what this project calls.
package gregapi.data;

public class TC {
    public static Object TERRA;
}
