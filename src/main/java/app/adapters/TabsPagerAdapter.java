package app.adapters;

import androidx.fragment.app.Fragment;

import java.util.List;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * getCount() reports fragmentList's size while getPageTitle() indexes titles by the same position. titles therefore
 * needs an entry for every fragment position.
 */
public final class TabsPagerAdapter extends FragmentStatePagerAdapter {
    public final List<Fragment> fragmentList;
    public final List<String> titles;

    public TabsPagerAdapter(FragmentManager fragmentManager, List<? extends Fragment> fragmentList, List<String> titles) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentList = (List<Fragment>) fragmentList;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }
}
