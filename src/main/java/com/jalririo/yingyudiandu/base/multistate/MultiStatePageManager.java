package com.jalririo.yingyudiandu.base.multistate;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.jalririo.yingyudiandu.R;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Switches a page between its content and a full-size state view laid over it: error() shows the
 * configured error view (retry and close buttons call the listeners), empty() a message,
 * success() the content again. inject(Context) covers the activity's content area, inject(View)
 * covers one view.
 */
public class MultiStatePageManager {

    public interface OnRetryEventListener {
        void onRetryEvent();
    }

    public interface OnFinishEventListener {
        void onFinishEvent();
    }

    public static class Config {
        @LayoutRes
        int errorLayout = R.layout.nonetlayout1;

        public Config errorView(@LayoutRes int layout) {
            errorLayout = layout;
            return this;
        }
    }

    private static final Map<View, WeakReference<MultiStatePageManager>> VIEW_MANAGERS = new WeakHashMap<>();

    private final ViewGroup container;
    private final Config config = new Config();
    private View stateView;
    private OnRetryEventListener retryListener;
    private OnFinishEventListener finishListener;

    private MultiStatePageManager(ViewGroup container) {
        this.container = container;
    }

    /** Covers the whole content area of the activity the context is. */
    public static MultiStatePageManager inject(Context context) {
        Activity activity = (Activity) context;
        return new MultiStatePageManager((ViewGroup) activity.findViewById(android.R.id.content));
    }

    /** Covers one view: a FrameLayout holds the state views itself, any other view is wrapped in one. */
    public static MultiStatePageManager inject(View view) {
        WeakReference<MultiStatePageManager> ref = VIEW_MANAGERS.get(view);
        MultiStatePageManager manager = ref != null ? ref.get() : null;
        if (manager != null) {
            return manager;
        }
        FrameLayout container;
        if (view instanceof FrameLayout) {
            container = (FrameLayout) view;
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            int index = parent.indexOfChild(view);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            parent.removeViewAt(index);
            container = new FrameLayout(view.getContext());
            container.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(container, index, lp);
        }
        manager = new MultiStatePageManager(container);
        VIEW_MANAGERS.put(view, new WeakReference<>(manager));
        // the view keeps its manager alive for as long as the view itself lives
        view.setTag(R.id.multistate_empty_text, manager);
        return manager;
    }

    public Config getConfig() {
        return config;
    }

    public void setListener(OnRetryEventListener listener) {
        retryListener = listener;
    }

    public void setListener(OnFinishEventListener listener) {
        finishListener = listener;
    }

    public void error() {
        View view = show(config.errorLayout);
        view.findViewById(R.id.nonet_retry).setOnClickListener(v -> {
            if (retryListener != null) {
                retryListener.onRetryEvent();
            }
        });
        view.findViewById(R.id.nonet_close).setOnClickListener(v -> {
            if (finishListener != null) {
                finishListener.onFinishEvent();
            }
        });
    }

    public void empty() {
        empty(container.getContext().getString(R.string.multistate_empty));
    }

    public void empty(String msg) {
        View view = show(R.layout.multistate_empty);
        ((TextView) view.findViewById(R.id.multistate_empty_text)).setText(msg);
    }

    public void success() {
        if (stateView != null) {
            container.removeView(stateView);
            stateView = null;
        }
    }

    private View show(@LayoutRes int layout) {
        success();
        stateView = LayoutInflater.from(container.getContext()).inflate(layout, container, false);
        container.addView(stateView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return stateView;
    }
}
