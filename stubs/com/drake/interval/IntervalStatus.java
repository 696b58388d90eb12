/* Stand-in for the Interval library (com.drake.interval): the states of a ticker. */
package com.drake.interval;

public enum IntervalStatus {
    STATE_IDLE, STATE_ACTIVE, STATE_PAUSE
}
