/* Stand-in for AndroidX Lifecycle: receives LiveData values. */
package androidx.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
