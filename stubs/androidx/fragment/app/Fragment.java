/* Stand-in for AndroidX Fragment: a piece of a screen with its own view, made and put into its
 * container by the FragmentManager of its activity. Fragment(int) inflates that layout; setArguments keeps the
 * arguments that the system would hand back to a fragment it makes again. */
package androidx.fragment.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Fragment {
    FragmentActivity mHost;
    int mContainerId;
    View mView;
    boolean mHidden;
    private final int mContentLayoutId;
    private Bundle mArguments;

    public Fragment() {
        mContentLayoutId = 0;
    }

    public Fragment(@LayoutRes int contentLayoutId) {
        mContentLayoutId = contentLayoutId;
    }

    public void setArguments(@Nullable Bundle args) {
        mArguments = args;
    }

    @NonNull
    public final Bundle requireArguments() {
        if (mArguments == null) {
            throw new IllegalStateException("Fragment " + this + " does not have any arguments.");
        }
        return mArguments;
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return mContentLayoutId != 0 ? inflater.inflate(mContentLayoutId, container, false) : null;
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    }

    @NonNull
    public final FragmentActivity requireActivity() {
        if (mHost == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return mHost;
    }

    @Nullable
    public Context getContext() {
        return mHost;
    }

    @Nullable
    public View getView() {
        return mView;
    }

    public final boolean isAdded() {
        return mHost != null;
    }
}
