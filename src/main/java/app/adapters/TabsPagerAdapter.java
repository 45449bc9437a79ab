package app.adapters;

import androidx.fragment.app.Fragment;

import java.util.List;

import m.m.a.j;
import m.m.a.q_2;

/**
 * c() reports fragmentList's size while d() indexes titles by the same position. titles therefore
 * needs an entry for every fragment position.
 */
public final class TabsPagerAdapter extends q_2 {
    public final List<Fragment> fragmentList;
    public final List<String> titles;

    public TabsPagerAdapter(j fragmentManager, List<? extends Fragment> fragmentList, List<String> titles) {
        super(fragmentManager, 1);
        this.fragmentList = (List<Fragment>) fragmentList;
        this.titles = titles;
    }

    @Override
    public int c() {
        return fragmentList.size();
    }

    @Override
    public CharSequence d(int position) {
        return titles.get(position);
    }
}
