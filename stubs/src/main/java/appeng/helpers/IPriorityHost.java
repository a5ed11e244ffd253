// Stand-in for appeng (appeng.helpers): only what this project calls.
package appeng.helpers;

public interface IPriorityHost {
}
