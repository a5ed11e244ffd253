// Stand-in for gregapi (gregapi.data): only what this project calls.
package gregapi.data;

public class IL {
    public static Object FIELD_GENERATORS;
    public boolean hasBeenSet() { return false; }
    public Object get(int a0) { return null; }
}
