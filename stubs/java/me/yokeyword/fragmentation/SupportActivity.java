// Stand-in for the Fragmentation library (me.yokeyword.fragmentation.SupportActivity), which no
// registry serves: an AppCompatActivity that loads, shows, hides and finds its fragments through
// the support FragmentManager and hands back presses to the visible fragment first.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class SupportActivity extends AppCompatActivity {

    /**
     * Adds every fragment to containerId, tagged with its class name, and leaves only the one at
     * showPosition visible.
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... toFragments) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            SupportFragment fragment = toFragments[i];
            transaction.add(containerId, fragment, fragment.getClass().getName());
            if (i != showPosition) {
                transaction.hide(fragment);
            }
        }
        commit(transaction);
    }

    /** Shows showFragment and hides every other fragment of this activity that is shown. */
    public void showHideFragment(SupportFragment showFragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment != showFragment && !fragment.isHidden()) {
                transaction.hide(fragment);
            }
        }
        commit(transaction.show(showFragment));
    }

    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        return findFragment(getSupportFragmentManager(), fragmentClass);
    }

    /**
     * Back goes to the visible fragment first; when it does not consume it,
     * onBackPressedSupport runs.
     */
    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof SupportFragment && fragment.isAdded() && !fragment.isHidden()) {
                if (((SupportFragment) fragment).onBackPressedSupport()) {
                    return;
                }
                break;
            }
        }
        onBackPressedSupport();
    }

    /** Default back handling: the fragment back stack is popped, or the activity finishes. */
    public void onBackPressedSupport() {
        super.onBackPressed();
    }

    static <T extends Fragment> T findFragment(FragmentManager fragmentManager, Class<T> fragmentClass) {
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentClass.getName());
        return fragmentClass.isInstance(fragment) ? fragmentClass.cast(fragment) : null;
    }

    /** Runs the transaction at once; a failure goes to Fragmentation's exception handling. */
    private static void commit(FragmentTransaction transaction) {
        try {
            transaction.commitNow();
        } catch (IllegalStateException e) {
            Fragmentation.getDefault().onException(e);
        }
    }
}
