// Stand-in for androidx.viewbinding (ViewBinding), which no registry serves to this build:
// the interface the generated *Binding classes implement.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    /** The root view of the bound layout. */
    @NonNull
    View getRoot();
}
