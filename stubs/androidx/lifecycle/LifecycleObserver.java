/* Stand-in for AndroidX Lifecycle: marker type of every lifecycle observer. */
package androidx.lifecycle;

public interface LifecycleObserver {
}
