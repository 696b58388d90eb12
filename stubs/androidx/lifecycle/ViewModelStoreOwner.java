/* Stand-in for AndroidX Lifecycle: something that keeps a ViewModelStore (activity, fragment). */
package androidx.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
