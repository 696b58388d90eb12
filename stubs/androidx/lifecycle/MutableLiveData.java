/* Stand-in for AndroidX MutableLiveData: LiveData whose value anyone may set. */
package androidx.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
