/* Stand-in for AndroidX ViewModel: state kept by a ViewModelStore as long as its owner lives. */
package androidx.lifecycle;

public abstract class ViewModel {
}
