/* Stand-in for AndroidX LiveData: holds a value and hands each new value to its observers while
 * their owner is at least STARTED (a value set meanwhile comes when the owner starts again). */
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

public abstract class LiveData<T> {
    private final List<ObserverWrapper> mObservers = new ArrayList<>();
    private T mData;
    private int mVersion = -1;

    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        ObserverWrapper wrapper = new ObserverWrapper(owner, observer);
        mObservers.add(wrapper);
        owner.getLifecycle().addObserver(wrapper);
        wrapper.considerNotify();
    }

    protected void setValue(T value) {
        mVersion++;
        mData = value;
        for (ObserverWrapper wrapper : new ArrayList<>(mObservers)) {
            wrapper.considerNotify();
        }
    }

    public T getValue() {
        return mData;
    }

    private class ObserverWrapper implements LifecycleEventObserver {
        final LifecycleOwner mOwner;
        final Observer<? super T> mObserver;
        int mLastVersion = -1;

        ObserverWrapper(LifecycleOwner owner, Observer<? super T> observer) {
            mOwner = owner;
            mObserver = observer;
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            considerNotify();
        }

        void considerNotify() {
            if (mOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED) && mLastVersion < mVersion) {
                mLastVersion = mVersion;
                mObserver.onChanged(mData);
            }
        }
    }
}
