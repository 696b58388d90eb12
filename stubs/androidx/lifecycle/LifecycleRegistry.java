/* Stand-in for AndroidX Lifecycle: a Lifecycle moved by its owner; observers added late are
 * brought up to the current state, and every observer sees each step in order. */
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class LifecycleRegistry extends Lifecycle {
    private final LifecycleOwner mOwner;
    private final Map<LifecycleObserver, State> mObservers = new LinkedHashMap<>();
    private State mState = State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner owner) {
        mOwner = owner;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        if (mObservers.containsKey(observer)) {
            return;
        }
        mObservers.put(observer, mState == State.DESTROYED ? State.DESTROYED : State.INITIALIZED);
        sync(observer);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        mObservers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return mState;
    }

    public void handleLifecycleEvent(Event event) {
        setCurrentState(event.getTargetState());
    }

    private void setCurrentState(State state) {
        if (mState == state) {
            return;
        }
        mState = state;
        for (LifecycleObserver observer : new ArrayList<>(mObservers.keySet())) {
            sync(observer);
        }
    }

    private void sync(LifecycleObserver observer) {
        State s;
        while ((s = mObservers.get(observer)) != null && s != mState) {
            Event event = s.compareTo(mState) < 0 ? Event.upFrom(s) : Event.downFrom(s);
            if (event == null) {
                mObservers.put(observer, mState);
                return;
            }
            mObservers.put(observer, event.getTargetState());
            if (observer instanceof LifecycleEventObserver) {
                ((LifecycleEventObserver) observer).onStateChanged(mOwner, event);
            }
        }
    }
}
