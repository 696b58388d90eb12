/* Stand-in for AndroidX PagerSnapHelper: makes a RecyclerView settle on whole items after a drag
 * (the next or previous one after a fling, else the nearest). */
package androidx.recyclerview.widget;

public class PagerSnapHelper {

    public void attachToRecyclerView(RecyclerView recyclerView) {
        recyclerView.mSnapHelper = this;
    }
}
