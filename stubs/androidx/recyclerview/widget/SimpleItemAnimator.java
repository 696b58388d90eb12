/* Stand-in for AndroidX SimpleItemAnimator: an ItemAnimator that can turn off change animations
 * (this RecyclerView stand-in does not animate, so the setting is only kept). */
package androidx.recyclerview.widget;

public abstract class SimpleItemAnimator extends RecyclerView.ItemAnimator {
    private boolean mSupportsChangeAnimations = true;

    public void setSupportsChangeAnimations(boolean supportsChangeAnimations) {
        mSupportsChangeAnimations = supportsChangeAnimations;
    }
}
