/*
 * Thin wrappers over support-library fragment transactions. Both add and replace go through
 * commit, which can push the change onto the back stack without a name before committing.
 */
package qjf.o2o.online;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentHelper {

    public static void addFragment(FragmentManager fm, Fragment f, int containerId, boolean addToBackStack) {
        commit(fm.beginTransaction().add(containerId, f), addToBackStack);
    }

    /**
     * A fragment already shown stays as it is: replacing it with itself would remove it.
     */
    public static void replaceFragment(FragmentManager fm, Fragment f, int containerId, boolean addToBackStack) {
        if (f.isAdded()) {
            return;
        }
        commit(fm.beginTransaction().replace(containerId, f), addToBackStack);
    }

    public static void showDialog(FragmentManager fm, DialogFragment dialog) {
        // Every dialog shown here uses the same tag.
        dialog.show(fm, "dialog");
    }

    private static void commit(FragmentTransaction ft, boolean addToBackStack) {
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        // The commit is asynchronous and, like any commit, must happen before the activity saves
        // its state.
        ft.commit();
    }
}
