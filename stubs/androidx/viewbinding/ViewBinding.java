// Stand-in for androidx.databinding:viewbinding, which no registry here serves; the colour picker
// library's dialog loads it.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
