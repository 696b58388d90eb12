/* Stand-in for Glide's Priority: stored only, loads run in call order. */
package com.bumptech.glide;

public enum Priority {
    IMMEDIATE, HIGH, NORMAL, LOW
}
