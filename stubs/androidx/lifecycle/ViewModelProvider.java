/* Stand-in for AndroidX ViewModelProvider: returns the owner's view model of a class, creating
 * it with its no-argument constructor the first time. */
package androidx.lifecycle;

public class ViewModelProvider {
    private final ViewModelStore mStore;

    public ViewModelProvider(ViewModelStoreOwner owner) {
        mStore = owner.getViewModelStore();
    }

    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T get(Class<T> modelClass) {
        ViewModel vm = mStore.mMap.get(modelClass);
        if (vm == null) {
            try {
                vm = modelClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            }
            mStore.mMap.put(modelClass, vm);
        }
        return (T) vm;
    }
}
