// Stand-in for Applied Energistics 2 (appeng.helpers): only what this project calls.
package appeng.helpers;

public interface IPriorityHost {
    int getPriority();
    void setPriority(int priority);
}
