/* Stand-in for AndroidX Lifecycle: the states and events of an activity or fragment lifecycle. */
package androidx.lifecycle;

public abstract class Lifecycle {

    public abstract void addObserver(LifecycleObserver observer);

    public abstract State getCurrentState();

    public enum State {
        DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED;

        public boolean isAtLeast(State state) {
            return compareTo(state) >= 0;
        }
    }

    public enum Event {
        /**
         * There is no ON_ANY here; AndroidX has it, and its getTargetState throws for it.
         */
        ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY;

        public State getTargetState() {
            switch (this) {
                case ON_CREATE:
                case ON_STOP:
                    return State.CREATED;
                case ON_START:
                case ON_PAUSE:
                    return State.STARTED;
                case ON_RESUME:
                    return State.RESUMED;
                default:
                    return State.DESTROYED;
            }
        }
    }
}
