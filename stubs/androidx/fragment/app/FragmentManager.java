/* Stand-in for AndroidX FragmentManager: keeps the added fragments of an activity, makes their
 * views into their container views once the activity is created (drops them when it is
 * destroyed), and shows/hides them. */
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private final FragmentActivity mHost;
    private final List<Fragment> mAdded = new ArrayList<>();
    private boolean mCreated;

    FragmentManager(FragmentActivity host) {
        mHost = host;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    void execute(List<FragmentTransaction.Op> ops) {
        for (FragmentTransaction.Op op : ops) {
            Fragment f = op.fragment;
            if (op.cmd == FragmentTransaction.OP_ADD) {
                f.mContainerId = op.containerId;
                // A fragment added twice is listed twice in this stub; AndroidX throws
                // IllegalStateException for a fragment already added.
                mAdded.add(f);
                if (mCreated) {
                    createView(f);
                }
            } else {
                // Only the flag and the view's visibility change here; AndroidX also calls
                // onHiddenChanged on the fragment.
                f.mHidden = op.cmd == FragmentTransaction.OP_HIDE;
                if (f.mView != null) {
                    f.mView.setVisibility(f.mHidden ? View.GONE : View.VISIBLE);
                }
            }
        }
    }

    /** The host was created (true) or is being destroyed (false): every added fragment follows. */
    void dispatchCreated(boolean created) {
        mCreated = created;
        for (Fragment f : new ArrayList<>(mAdded)) {
            if (created) {
                createView(f);
            } else if (f.mHost != null) {
                if (f.mView != null && f.mView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) f.mView.getParent()).removeView(f.mView);
                }
                // The view and host are dropped here without the onDestroyView or onDetach calls
                // that AndroidX makes.
                f.mView = null;
                f.mHost = null;
            }
        }
    }

    private void createView(Fragment f) {
        if (f.mHost != null) {
            return;
        }
        f.mHost = mHost;
        View found = f.mContainerId != 0 ? mHost.findViewById(f.mContainerId) : null;
        if (f.mContainerId != 0 && !(found instanceof ViewGroup)) {
            throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(f.mContainerId)
                    + " for fragment " + f);
        }
        ViewGroup container = (ViewGroup) found;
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
    }
}
