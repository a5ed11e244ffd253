// Stand-in for NotEnoughItems (codechicken.nei.scroll): only what this project calls.
package codechicken.nei.scroll;

public class ScrollContainer {
    public Object x;
    public Object w;
    public void setHorizontalScroll(Object a0) { }
    public Object getHorizontalScroll() { return null; }
    public void setHorizontalScroll() { }
}
