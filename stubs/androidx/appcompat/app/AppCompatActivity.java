/* Stand-in for AndroidX AppCompatActivity: a FragmentActivity that can take a Toolbar as its
 * action bar; a toolbar that never had a title set then shows the activity title. */
package androidx.appcompat.app;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {

    public void setSupportActionBar(Toolbar toolbar) {
        if (toolbar != null && toolbar.getTitle() == null) {
            toolbar.setTitle(getTitle());
        }
    }
}
