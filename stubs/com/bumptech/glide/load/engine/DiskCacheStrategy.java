/* Stand-in for Glide's DiskCacheStrategy: the stand-in keeps no disk cache, so the choice is ignored. */
package com.bumptech.glide.load.engine;

public final class DiskCacheStrategy {
    public static final DiskCacheStrategy ALL = new DiskCacheStrategy();

    private DiskCacheStrategy() {
    }
}
