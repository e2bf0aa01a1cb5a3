// Stand-in for the Fragmentation library (me.yokeyword.fragmentation.SupportFragment), which no
// registry serves: an androidx Fragment with the new-bundle and back-press hooks and a lookup of
// its sibling fragments.
package me.yokeyword.fragmentation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class SupportFragment extends Fragment {

    /** Receives a bundle handed to an already loaded fragment; subclasses read it. */
    public void onNewBundle(Bundle args) {
    }

    /** Returns true to consume the back press; by default the activity handles it. */
    public boolean onBackPressedSupport() {
        return false;
    }

    /** Finds a fragment loaded beside this one in the same FragmentManager; null when detached. */
    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        if (!isAdded()) {
            return null;
        }
        return SupportActivity.findFragment(getParentFragmentManager(), fragmentClass);
    }
}
