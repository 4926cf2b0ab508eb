/*
 * Supplies a view pager with three fixed account pages (profile, account settings and preferences,
 * in that order), each paired by index with a title from the caller's array. The page list is
 * built once in the constructor and served by index. When the pager destroys a page, the adapter
 * also removes that fragment through its own fragment manager, in a separate transaction committed
 * after the parent class has handled it.
 */
package com.bradara.mps.sdk.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.bradara.mps.sdk.ui.fragments.account.MPSAccountSettingsFragment;
import com.bradara.mps.sdk.ui.fragments.account.MPSPreferencesFragment;
import com.bradara.mps.sdk.ui.fragments.account.MPSProfileFragment;

import java.util.ArrayList;
import java.util.List;

public class MPSAccountPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentsList;
    /**
     * Indexed by page position, so it needs an entry for each of the three pages; a shorter array
     * makes getPageTitle throw.
     */
    private String[] titlesArray;

    public MPSAccountPagerAdapter(FragmentManager fm, String[] titlesArray) {
        super(fm);
        this.titlesArray = titlesArray;
        fragmentsList = new ArrayList<>();
        fragmentsList.add(MPSProfileFragment.newInstance());
        fragmentsList.add(MPSAccountSettingsFragment.newInstance());
        fragmentsList.add(MPSPreferencesFragment.newInstance());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        if (position <= getCount()) {
            FragmentManager manager = ((Fragment) object).getFragmentManager();
            FragmentTransaction trans = manager.beginTransaction();
            trans.remove((Fragment) object);
            trans.commit();
        }
    }

    @Override
    public int getCount() {
        return (fragmentsList == null) ? 0 : fragmentsList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentsList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titlesArray[position];
    }
}
