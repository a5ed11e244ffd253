// Stand-in for gregapi (gregapi.block): only what this project calls.
package gregapi.block;

public class BlockBase {
    public Object func_149739_a() { return null; }
}
