/* Stand-in for AndroidX FragmentManager: keeps the added fragments of an activity (or of a parent
 * fragment), puts their views into their container views, shows/hides them and moves each one
 * through its lifecycle callbacks as far as the host has gone. */
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentManager {
    static final int INITIALIZING = 0, CREATED = 1, VIEW_CREATED = 2, STARTED = 3, RESUMED = 4;

    FragmentActivity mHost;
    private final Fragment mParent;
    private final List<Fragment> mAdded = new ArrayList<>();
    private int mCurState = INITIALIZING;

    FragmentManager(FragmentActivity host, Fragment parent) {
        mHost = host;
        mParent = parent;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentByTag(String tag) {
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            Fragment f = mAdded.get(i);
            if (tag != null && tag.equals(f.mTag)) {
                return f;
            }
        }
        return null;
    }

    void execute(List<FragmentTransaction.Op> ops) {
        Map<Fragment, Boolean> hiddenBefore = new HashMap<>();
        for (FragmentTransaction.Op op : ops) {
            Fragment f = op.fragment;
            switch (op.cmd) {
                case FragmentTransaction.OP_REPLACE:
                    for (Fragment old : new ArrayList<>(mAdded)) {
                        if (old.mContainerId == op.containerId && old != f) {
                            removeFragment(old);
                        }
                    }
                    // fall through: a replace ends by adding the new fragment
                case FragmentTransaction.OP_ADD:
                    if (mAdded.contains(f)) {
                        throw new IllegalStateException("Fragment already added: " + f);
                    }
                    f.mContainerId = op.containerId;
                    if (op.tag != null) {
                        f.mTag = op.tag;
                    }
                    f.mFragmentManager = this;
                    f.mRemoving = false;
                    mAdded.add(f);
                    moveToState(f, mCurState);
                    break;
                case FragmentTransaction.OP_REMOVE:
                    removeFragment(f);
                    break;
                case FragmentTransaction.OP_HIDE:
                case FragmentTransaction.OP_SHOW:
                    if (!hiddenBefore.containsKey(f)) {
                        hiddenBefore.put(f, f.mHidden);
                    }
                    f.mHidden = op.cmd == FragmentTransaction.OP_HIDE;
                    if (f.mView != null) {
                        f.mView.setVisibility(f.mHidden ? View.GONE : View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
        for (Map.Entry<Fragment, Boolean> e : hiddenBefore.entrySet()) {
            if (e.getKey().mHidden != e.getValue()) {
                e.getKey().onHiddenChanged(e.getKey().mHidden);
            }
        }
    }

    private void removeFragment(Fragment f) {
        if (mAdded.remove(f)) {
            f.mRemoving = true;
            moveToState(f, INITIALIZING);
            f.mFragmentManager = null;
        }
    }

    /** The host reached a new state: every added fragment follows it. */
    void dispatchState(int state) {
        List<Fragment> fragments = new ArrayList<>(mAdded);
        if (state < mCurState) {
            java.util.Collections.reverse(fragments);
        }
        mCurState = state;
        for (Fragment f : fragments) {
            moveToState(f, state);
        }
    }

    private ViewGroup findContainer(Fragment f) {
        if (f.mContainerId == 0) {
            return null;
        }
        View root = mParent != null ? mParent.getView() : null;
        View container = mParent != null ? (root != null ? root.findViewById(f.mContainerId) : null)
                : mHost.findViewById(f.mContainerId);
        if (!(container instanceof ViewGroup)) {
            throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(f.mContainerId)
                    + " for fragment " + f);
        }
        return (ViewGroup) container;
    }

    private void moveToState(Fragment f, int target) {
        while (f.mState < target) {
            switch (f.mState) {
                case INITIALIZING:
                    f.attachHost(mHost);
                    f.onAttach(mHost);
                    f.performCreate();
                    break;
                case CREATED:
                    ViewGroup container = findContainer(f);
                    f.mContainer = container;
                    f.mView = f.onCreateView(mHost.getLayoutInflater(), container, null);
                    if (f.mView != null) {
                        if (container != null) {
                            container.addView(f.mView);
                        }
                        if (f.mHidden) {
                            f.mView.setVisibility(View.GONE);
                        }
                        f.onViewCreated(f.mView, null);
                    }
                    f.onActivityCreated(null);
                    f.childState(VIEW_CREATED);
                    break;
                case VIEW_CREATED:
                    f.performState(STARTED);
                    break;
                case STARTED:
                    f.performState(RESUMED);
                    break;
                default:
                    return;
            }
            f.mState++;
        }
        while (f.mState > target) {
            switch (f.mState) {
                case RESUMED:
                    f.performState(STARTED);
                    break;
                case STARTED:
                    f.performState(VIEW_CREATED);
                    break;
                case VIEW_CREATED:
                    f.childState(CREATED);
                    f.onDestroyView();
                    if (f.mView != null && f.mView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) f.mView.getParent()).removeView(f.mView);
                    }
                    f.mView = null;
                    f.mContainer = null;
                    break;
                case CREATED:
                    f.performDestroy();
                    f.onDetach();
                    f.attachHost(null);
                    break;
                default:
                    return;
            }
            f.mState--;
        }
    }
}
