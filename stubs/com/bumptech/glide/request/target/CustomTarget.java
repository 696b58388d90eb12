/* Stand-in for Glide's CustomTarget: a Target the app implements itself (resource ready / cleared). */
package com.bumptech.glide.request.target;

public abstract class CustomTarget<T> implements Target<T> {
}
