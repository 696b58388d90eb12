/* Stand-in for LRecyclerView's OnNetWorkErrorListener: "tap to retry" on a failed page load (kept; the stand-in
   footer has no error state, the app shows its own error page). */
package com.github.jdsjlzx.interfaces;

public interface OnNetWorkErrorListener {
    void reload();
}
