/*
 * Robolectric tests that drive two components directly, with no app screen around them: the
 * composition web fragment hosted in a bare FragmentActivity, and the Kotlin ellipsis helper on a
 * plain TextView. The first test checks the URL the fragment loads and how its cover and progress
 * bar react to page progress. The second forces a layout pass, then checks the truncated text and
 * its single clickable tail.
 */
package com.jalririo.yingyudiandu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.composition.fragment.CompositionWebViewFragment;
import com.jalririo.yingyudiandu.englishreadingaliyun.weight.TextEllipsizeSpanUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.atomic.AtomicBoolean;

/** The two parts that no screen of the app calls, used as a caller would (no backend needed). */
@RunWith(RobolectricTestRunner.class)
public class CallerlessPartsTest {

    @Test
    public void compositionFragmentLoadsTheEncodedDetailAndUncoversAtFullProgress() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        container.setId(View.generateViewId());
        host.setContentView(container);
        // commitNow runs the transaction at once, so the fragment's views exist before the lookups
        // below.
        host.getSupportFragmentManager().beginTransaction()
                .add(container.getId(), new CompositionWebViewFragment(new ViewPager2(host), 5, "春天"))
                .commitNow();
        FrameLayout frame = host.findViewById(R.id.frameLayoutWebView);
        android.webkit.WebView web = (android.webkit.WebView) frame.getChildAt(0);
        // The expected query is the Base64 of id, type and title joined as a query string. NO_WRAP
        // keeps line breaks out of the URL.
        String a = Base64.encodeToString("id=5&type=1&title=春天".getBytes(), Base64.NO_WRAP);
        assertEquals(GetHostBean.Urls.instance.getK_webUrl() + "/zuowen/detail.html?a=" + a,
                shadowOf(web).getLastLoadedUrl());
        View cover = host.findViewById(R.id.frontView);
        assertEquals(View.VISIBLE, cover.getVisibility());
        // A partial progress leaves the cover visible; only progress 100 hides both the cover and
        // the progress bar, so both sides are checked.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
        assertEquals(View.VISIBLE, cover.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, cover.getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.progressbar).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ellipsizedTextEndsWithTheClickableEndText() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TextView tv = new TextView(host);
        tv.setMaxLines(2);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        host.setContentView(tv, new android.view.ViewGroup.LayoutParams(300, -2));
        AtomicBoolean clicked = new AtomicBoolean();
        String text = "The quick brown fox jumps over the lazy dog. ".repeat(20);
        TextEllipsizeSpanUtil.INSTANCE.setTextEndTextSpan(host, tv, text, "全文", () -> {
            clicked.set(true);
            // The callback is a Kotlin function returning Unit, so the Java lambda must return
            // kotlin.Unit.INSTANCE.
            return kotlin.Unit.INSTANCE;
        });
        tv.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Measuring and laying out at 300 px, then firing the global-layout callbacks by hand,
        // gives the helper real line breaks before the text is read.
        tv.layout(0, 0, 300, tv.getMeasuredHeight());
        tv.getViewTreeObserver().dispatchOnGlobalLayout();
        CharSequence shown = tv.getText();
        assertTrue(shown.toString(), shown.toString().endsWith("...全文"));
        ClickableSpan[] spans = ((Spanned) shown).getSpans(0, shown.length(), ClickableSpan.class);
        // Exactly one clickable span must exist, and clicking it must run the callback.
        assertEquals(1, spans.length);
        spans[0].onClick(tv);
        assertTrue(clicked.get());
        assertNotNull(tv.getLayout());
    }
}
