/* Stand-in for AndroidX Fragment: a piece of a screen with its own view and lifecycle, run by the
 * FragmentManager of its activity (or parent fragment). Fragment(int) inflates that layout. */
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

public class Fragment implements LifecycleOwner, ViewModelStoreOwner {
    FragmentActivity mHost;
    FragmentManager mFragmentManager;
    private FragmentManager mChildFragmentManager;
    int mContainerId;
    String mTag;
    View mView;
    ViewGroup mContainer;
    int mState = FragmentManager.INITIALIZING;
    boolean mHidden;
    boolean mRemoving;
    private Bundle mArguments;
    private final int mContentLayoutId;
    private LifecycleRegistry mLifecycle = new LifecycleRegistry(this);
    private final ViewModelStore mViewModelStore = new ViewModelStore();

    public Fragment() {
        mContentLayoutId = 0;
    }

    public Fragment(@LayoutRes int contentLayoutId) {
        mContentLayoutId = contentLayoutId;
    }

    // ---- lifecycle callbacks, overridden by screens ----

    public void onAttach(@NonNull Context context) {
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return mContentLayoutId != 0 ? inflater.inflate(mContentLayoutId, container, false) : null;
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    }

    // ---- state ----

    @Nullable
    public final FragmentActivity getActivity() {
        return mHost;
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

    @NonNull
    public final Context requireContext() {
        return requireActivity();
    }

    @NonNull
    public final Resources getResources() {
        return requireContext().getResources();
    }

    @NonNull
    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    @Nullable
    public View getView() {
        return mView;
    }

    public final boolean isAdded() {
        return mHost != null && mFragmentManager != null && !mRemoving;
    }

    public final boolean isHidden() {
        return mHidden;
    }

    public void setArguments(@Nullable Bundle args) {
        mArguments = args;
    }

    @Nullable
    public final Bundle getArguments() {
        return mArguments;
    }

    @NonNull
    public final FragmentManager getChildFragmentManager() {
        if (mChildFragmentManager == null) {
            mChildFragmentManager = new FragmentManager(mHost, this);
            mChildFragmentManager.dispatchState(Math.min(mState, FragmentManager.RESUMED));
        }
        return mChildFragmentManager;
    }

    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }

    @Override
    public ViewModelStore getViewModelStore() {
        return mViewModelStore;
    }

    // ---- starting activities ----

    public void startActivity(Intent intent) {
        requireActivity().startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        requireActivity().startActivityFromFragment(this, intent, requestCode);
    }

    // ---- driven by FragmentManager ----

    void attachHost(FragmentActivity host) {
        mHost = host;
        if (host != null && mLifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            mLifecycle = new LifecycleRegistry(this);
        }
        if (mChildFragmentManager != null) {
            mChildFragmentManager.mHost = host;
        }
    }

    void performCreate() {
        onCreate(null);
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    /** One step up or down between VIEW_CREATED, STARTED and RESUMED. */
    void performState(int target) {
        if (target > mState) {
            if (target == FragmentManager.STARTED) {
                onStart();
                mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
            } else {
                onResume();
                mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
            }
            childState(target);
        } else {
            childState(target);
            if (target == FragmentManager.STARTED) {
                mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                onPause();
            } else {
                mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                onStop();
            }
        }
    }

    void performDestroy() {
        childState(FragmentManager.INITIALIZING);
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        onDestroy();
        mViewModelStore.clear();
    }

    void childState(int state) {
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchState(state);
        }
    }
}
