/* Stand-in for AndroidX ViewModel: state kept by a ViewModelStore until its owner finishes. */
package androidx.lifecycle;

public abstract class ViewModel {

    protected void onCleared() {
    }

    final void clear() {
        onCleared();
    }
}
