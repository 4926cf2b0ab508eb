/*
 * An abstract screen that shows swipeable fragment pages under a tab strip; subclasses supply the
 * page count, the fragments and the tab icons through the three abstract methods. onCreate makes
 * the toolbar the action bar with an up arrow, fades it as the app bar collapses, and attaches an
 * adapter that keeps a position-indexed cache of live pages. When paging starts, the share button
 * view is hidden. When paging comes to rest, and once shortly after creation, the current page's
 * share() is called. Every page must be a BaseShareFragment, because the adapter casts each
 * fragment it instantiates to that type.
 */
package com.bradara.predictor.activities;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.bradara.euro2016predictor.R;
import com.bradara.predictor.fragments.BaseShareFragment;

public abstract class TabbedActivity extends BaseActivity {
    /**
     * Kept as a field because the app bar offset listener reads it on every scroll, long after
     * onCreate returns.
     */
    private Toolbar toolbar;
    private TabLayout tabLayout;

    /**
     * Shared by the page-change listener, the delayed runnable and updateTabIcons; it is the only
     * route from the activity to the live page fragments.
     */
    private TabPagerAdapter adapter;

    @Override
    protected int getLayoutResId() {
        // onCreate looks up toolbar, tabs, pages and fab_share in this layout, plus an app bar id
        // from the sdk R class.
        return R.layout.activity_tabbed;
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    /**
     * Reached only through the adapter's getItem, which FragmentPagerAdapter calls when the
     * FragmentManager holds no fragment for that position yet; the result must be a
     * BaseShareFragment or instantiateItem's cast fails.
     */
    protected abstract Fragment createFragment(int position);

    /**
     * Returns a drawable resource id, applied once per tab by updateTabIcons after the tabs exist.
     */
    protected abstract int getTabIcon(int position);

    /**
     * Serves as the adapter's count, which also bounds the tab icon loop.
     */
    protected abstract int getPageCount();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Without a toolbar in the layout there is no support action bar and no fade listener; the
        // rest of onCreate still runs.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            final AppBarLayout appBar = (AppBarLayout) findViewById(com.bradara.mps.sdk.R.id.appbar);
            if (appBar != null) {
                appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        int range = appBarLayout.getTotalScrollRange();

                        // Fade the toolbar out as the app bar collapses
                        float value = 0f;
                        // A zero scroll range would divide by zero, so value stays 0 and the
                        // toolbar stays opaque; with range 200 and offset -50, value is 0.25 and
                        // alpha 0.75, and at offset -200 alpha reaches 0.
                        if (range > 0) {
                            value = (float) Math.abs(verticalOffset) / range;
                        }

                        toolbar.setAlpha(1f - value);
                    }
                });
            }
        }

        // Final so the anonymous listener can capture it; it may be null, and each use checks for
        // that.
        final View fabShare = findViewById(R.id.fab_share);

        tabLayout = (TabLayout) findViewById(R.id.tabs);

        adapter = new TabPagerAdapter(getSupportFragmentManager());

        final ViewPager pager = (ViewPager) findViewById(R.id.pages);
        if (pager != null) {
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Dragging and settling hide the share button; this listener never makes it
                    // visible again. Only the idle state, after a swipe finishes, triggers share()
                    // on the page now shown.
                    switch (state) {
                        case ViewPager.SCROLL_STATE_SETTLING:
                        case ViewPager.SCROLL_STATE_DRAGGING: {
                            if (fabShare != null) {
                                fabShare.setVisibility(View.GONE);
                            }
                            break;
                        }
                        case ViewPager.SCROLL_STATE_IDLE: {
                            if (adapter != null && pager != null) {
                                // getPage returns null for a position not yet instantiated or
                                // already destroyed, so share() is skipped rather than failing.
                                BaseShareFragment fragment = adapter.getPage(pager.getCurrentItem());
                                if (fragment != null) {
                                    fragment.share();
                                }
                            }
                            break;
                        }
                    }
                }
            });

            pager.setAdapter(adapter);
            // Runs after setAdapter so setupWithViewPager builds one tab per adapter page;
            // updateTabIcons depends on these tabs existing.
            tabLayout.setupWithViewPager(pager);

            // The idle state only follows a swipe, so the first page would never receive share()
            // without this; after 100 ms the pager has normally instantiated and cached it, and if
            // not, getPage returns null and nothing happens.
            pager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null && pager != null) {
                        BaseShareFragment fragment = adapter.getPage(pager.getCurrentItem());
                        if (fragment != null) {
                            fragment.share();
                        }
                    }
                }
            }, 100);
        }

        // If the pager is missing, no tabs were created, so getTabAt returns null for every index
        // and no icon is set.
        updateTabIcons();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate arrives as android.R.id.home and is handled as a
            // back press; returning true consumes the event.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void updateTabIcons() {
        for (int i = 0; i < adapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setIcon(getTabIcon(i));
            }
        }

    }

    /**
     * FragmentPagerAdapter keeps each created fragment in the FragmentManager and reattaches it by
     * position, so getItem is not called again for a position whose fragment still exists.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * Maps position to the fragment currently attached there. Filled in instantiateItem,
         * emptied in destroyItem, so it holds only pages the pager has live.
         */
        private final SparseArray<BaseShareFragment> pageCache;

        TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            pageCache = new SparseArray<>();
        }

        BaseShareFragment getPage(int index) {
            // Guards against a negative position, which SparseArray would otherwise just look up
            // and miss.
            if (index < 0) {
                return null;
            }
            return pageCache.get(index);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Dropped before super detaches the fragment, so getPage never hands out a fragment
            // that is being destroyed.
            pageCache.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return getPageCount();
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super either returns the fragment already in the FragmentManager or calls getItem
            // for a new one; caching here covers both cases, including fragments restored after
            // recreation.
            BaseShareFragment fragment = (BaseShareFragment) super.instantiateItem(container, position);
            pageCache.put(position, fragment);
            return fragment;
        }
    }
}
