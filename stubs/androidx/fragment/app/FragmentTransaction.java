/* Stand-in for AndroidX FragmentTransaction: records add/show/hide and runs them on commit, at
 * once (the real one runs them a moment later). */
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    static final int OP_ADD = 1, OP_HIDE = 2, OP_SHOW = 3;

    static final class Op {
        final int cmd;
        final Fragment fragment;
        final int containerId;

        Op(int cmd, Fragment fragment, int containerId) {
            this.cmd = cmd;
            this.fragment = fragment;
            this.containerId = containerId;
        }
    }

    private final FragmentManager mManager;
    private final List<Op> mOps = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        mOps.add(new Op(OP_ADD, fragment, containerViewId));
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        mOps.add(new Op(OP_HIDE, fragment, 0));
        return this;
    }

    public FragmentTransaction show(Fragment fragment) {
        mOps.add(new Op(OP_SHOW, fragment, 0));
        return this;
    }

    public int commitAllowingStateLoss() {
        mManager.execute(mOps);
        // Returns 0 and allows a second commit in this stub; AndroidX returns a negative number
        // without addToBackStack and throws on a second commit.
        return 0;
    }

    public void commitNow() {
        commitAllowingStateLoss();
    }
}
