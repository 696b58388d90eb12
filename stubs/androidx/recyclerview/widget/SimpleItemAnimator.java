/* Stand-in for AndroidX SimpleItemAnimator: an ItemAnimator that can turn off change animations
 * (this RecyclerView stand-in does not animate, so the setting is dropped). */
package androidx.recyclerview.widget;

public abstract class SimpleItemAnimator extends RecyclerView.ItemAnimator {

    public void setSupportsChangeAnimations(boolean supportsChangeAnimations) {
    }
}
