/*
 * Supplies a pager with two tabs: position 0 builds a ReadFragment and position 1 a
 * ListenFragment, and getCount keeps the pager at those two.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ui.ListenFragment;
import app.ui.ReadFragment;

public class GitaPagerAdapter extends FragmentPagerAdapter {

    public GitaPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new ReadFragment();
            case 1:
                return new ListenFragment();
        }
        // Any other position falls back to the reading tab.
        return new ReadFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
