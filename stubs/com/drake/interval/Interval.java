/*
 * Stand-in for the Interval library (com.drake.interval): a ticker on the main looper's Handler. It counts from
 * start by one every period, at once and for ever (the callers pass end -1 and no initial delay), and hands each
 * count to the subscribers; pause keeps the count, cancel ends it, stop ends it and hands the last count to the
 * finish blocks; life(owner) cancels it when the owner is destroyed.
 */
package com.drake.interval;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class Interval {

    private final long periodMs;
    private final long first;
    private long count;
    private IntervalStatus state = IntervalStatus.STATE_IDLE;
    private final List<Function2<Interval, Long, Unit>> subscribers = new ArrayList<>();
    private final List<Function2<Interval, Long, Unit>> finishers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            for (Function2<Interval, Long, Unit> s : new ArrayList<>(subscribers)) {
                s.invoke(Interval.this, count);
            }
            count++;
            handler.postDelayed(this, periodMs);
        }
    };

    public Interval(long end, long period, TimeUnit unit, long start, long initialDelay) {
        this.periodMs = unit.toMillis(period);
        this.first = start;
    }

    public Interval(long period, TimeUnit unit) {
        this(-1, period, unit, 0, 0);
    }

    public Interval finish(Function2<Interval, Long, Unit> block) {
        finishers.add(block);
        return this;
    }

    public Interval life(LifecycleOwner owner) {
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                cancel();
            }
        });
        return this;
    }

    public Interval subscribe(Function2<Interval, Long, Unit> block) {
        subscribers.add(block);
        return this;
    }

    public Interval start() {
        if (state == IntervalStatus.STATE_IDLE) {
            state = IntervalStatus.STATE_ACTIVE;
            count = first;
            handler.post(tick);
        }
        return this;
    }

    public void pause() {
        if (state == IntervalStatus.STATE_ACTIVE) {
            handler.removeCallbacks(tick);
            state = IntervalStatus.STATE_PAUSE;
        }
    }

    public void cancel() {
        handler.removeCallbacks(tick);
        state = IntervalStatus.STATE_IDLE;
    }

    public void stop() {
        if (state == IntervalStatus.STATE_IDLE) {
            return;
        }
        cancel();
        for (Function2<Interval, Long, Unit> f : new ArrayList<>(finishers)) {
            f.invoke(this, count);
        }
    }

    public IntervalStatus getState() {
        return state;
    }
}
