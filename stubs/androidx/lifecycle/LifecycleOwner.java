/* Stand-in for AndroidX Lifecycle: something with a lifecycle (activity, fragment). */
package androidx.lifecycle;

public interface LifecycleOwner {
    Lifecycle getLifecycle();
}
