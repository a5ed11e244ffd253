// Stand-in for gregapi (gregapi.util): only what this project calls.
package gregapi.util;

public class UT {
}
