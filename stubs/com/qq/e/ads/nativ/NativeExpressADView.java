/* Stand-in for GDT's NativeExpressADView: an empty view (no ads are served here). */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;

public class NativeExpressADView extends View {
    public NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }

    public void destroy() {
    }
}
