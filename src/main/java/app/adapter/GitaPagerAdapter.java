package app.adapter;

import b.k.a.d_2;
import b.k.a.i;
import b.k.a.n;

import app.ui.ListenFragment;
import app.ui.ReadFragment;

/**
 * Pager adapter with two pages: position 0 shows reading, position 1 shows listening.
 */
public class GitaPagerAdapter extends n {

    public GitaPagerAdapter(i fm) {
        super(fm);
    }

    @Override
    public d_2 m(int position) {
        switch (position) {
            case 0:
                return new ReadFragment();
            case 1:
                return new ListenFragment();
        }
        // Any other position falls back to a new ReadFragment.
        return new ReadFragment();
    }

    @Override
    public int c() {
        return 2;
    }
}
