/* Stand-in for Glide's Transition: the stand-in shows resources without animation, so none is passed. */
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
