// Stand-in for gregapi (gregapi.code): only what this project calls.
package gregapi.code;

public interface ICondition<T0> {
    default boolean isTrue(gregapi.oredict.OreDictMaterial a0) { return false; }
}
