// Stand-in for gregapi (gregapi.data): only what this project calls.
package gregapi.data;

public class TD {
}
