/*
 * Builds the account screen as a tabbed pager. The adapter gets the page titles from a string
 * array resource, and the tab bar is tied to the pager so that tabs and pages stay in step.
 */
package com.bradara.mps.sdk.ui.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.bradara.mps.sdk.R;
import com.bradara.mps.sdk.ui.adapters.MPSAccountPagerAdapter;

/**
 * My account: the pages of the profile, the account settings and the preferences.
 */
public class MPSAccountActivity extends MPSBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mps_sdk_activity_account);
        // The adapter is set before the tabs are linked, so setupWithViewPager builds the tabs
        // from its pages at once.
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // The whole titles array goes to the adapter together with the support fragment manager
        // that holds the pages.
        pager.setAdapter(new MPSAccountPagerAdapter(getSupportFragmentManager(),
                getResources().getStringArray(R.array.mps_sdk_array_account_pages)));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
    }
}
