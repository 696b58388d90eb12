/* Stand-in for AndroidX ViewModelStore: the view models of one owner, one per class. */
package androidx.lifecycle;

import java.util.HashMap;
import java.util.Map;

public class ViewModelStore {
    final Map<Class<?>, ViewModel> mMap = new HashMap<>();
}
