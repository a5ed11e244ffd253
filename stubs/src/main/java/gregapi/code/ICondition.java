// Stand-in for GregTech 6's API (gregapi.code): only what this project calls.
package gregapi.code;

public interface ICondition<T> {
    boolean isTrue(T aObject);
}
