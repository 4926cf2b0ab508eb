/*
 * Runs a step-by-step prediction flow in which each step is a BaseNavigationFragment held in
 * R.id.step_container under its own tag. Each step names its next and previous step classes;
 * showNextStep and the back key call showStep, which hides the visible step and either shows the
 * existing fragment for the target tag or adds a new one, so earlier steps keep their state. When
 * back has no previous step, or the toolbar close icon is pressed, handleExit asks before
 * discarding if a TeamGroup is complete, and otherwise just finishes.
 */
package com.bradara.predictor.activities;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.bradara.euro2016predictor.R;
import com.bradara.predictor.fragments.BaseNavigationFragment;
import com.bradara.predictor.fragments.GroupsFragment;
import com.bradara.predictor.model.TeamGroup;
import com.bradara.predictor.util.AppHelper;

import java.lang.reflect.Method;
import java.util.List;

public class PredictBracketActivity extends BaseActivity {

    /**
     * Step bar views found in onCreate; they stay null when the layout has no R.id.steps.
     */
    public View steps;
    public View step1;
    public View step1Title;
    public View step2;
    public View step2Title;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_predict_bracket;
    }

    @Override
    protected String getScreenName() {
        return "PredictBracketActivity";
    }

    /**
     * A step class without a public static getFragmentTag() or a public no-argument constructor
     * makes this throw; any exception during the change is caught and ignored, so the screen
     * simply stays as it was or partly changed, with no message.
     */
    private void showStep(Class<?> fragmentClass, int animation) {

        try {
            // Each step fragment exposes a static getFragmentTag()
            Method method = fragmentClass.getMethod("getFragmentTag");
            String fragmentTag = (String) method.invoke(null);

            BaseNavigationFragment currentFragment = getVisibleStep();
            FragmentManager fragmentManager = getSupportFragmentManager();
            BaseNavigationFragment targetStep = (BaseNavigationFragment) fragmentManager.findFragmentByTag(fragmentTag);
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            // Null on the first call, when no step is showing yet, so there is nothing to hide.
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }

            if (targetStep != null) {
                transaction.show(targetStep);
            } else {
                targetStep = (BaseNavigationFragment) fragmentClass.newInstance();
                transaction.add(R.id.step_container, targetStep, fragmentTag);
            }

            transaction.setTransition(animation);
            transaction.commit();

            // commit() is asynchronous, so a newly added fragment may not be attached yet when
            // setupStepBar runs.
            targetStep.setupStepBar();

        } catch (Exception e) {
        }

    }

    public void showNextStep() {
        BaseNavigationFragment currentFragment = getVisibleStep();

        if (currentFragment != null && currentFragment.getNextStepClass() != null) {
            Class fragmentClass = currentFragment.getNextStepClass();
            showStep(fragmentClass, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
    }

    /**
     * Returns the first fragment in the manager that is visible, or null when none is; every
     * fragment the manager holds must be a BaseNavigationFragment, since each is cast before the
     * check.
     */
    private BaseNavigationFragment getVisibleStep() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {

            for (Fragment fragment : fragments) {
                BaseNavigationFragment step = (BaseNavigationFragment) fragment;
                if (step.isVisible()) {
                    return step;
                }
            }

        }
        return null;
    }

    private void handleExit() {
        if (!showDiscardDialog()) {
            finish();
        }
    }

    /**
     * Shows the discard dialog and returns true as soon as one TeamGroup holds as many teams as
     * its group, for example a group of 4 teams with 4 placed; with no such TeamGroup, or none at
     * all, it returns false and the caller finishes at once.
     */
    private boolean showDiscardDialog() {

        for (TeamGroup teamGroup : realm.where(TeamGroup.class).findAll()) {
            if (teamGroup.getGroup().getTeams().size() == teamGroup.getTeams().size()) {
                final Activity activity = this;
                // The cancel button has no listener, so it only closes the dialog and the user
                // stays on the current step.
                new AlertDialog.Builder(this)
                        .setMessage(R.string.exit_alert_message)
                        .setTitle("")
                        .setPositiveButton(R.string.exit_alert_discard, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {

                                // Resets the prediction data through AppHelper before going home;
                                // CLEAR_TOP removes any activities above an existing HomeActivity
                                // in the task.
                                AppHelper.initPredictionRealmClasses();
                                Intent intent = new Intent(activity, HomeActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                activity.startActivity(intent);
                                activity.finish();
                            }
                        }).setNegativeButton(R.string.exit_alert_cancel, null).show();

                return true;
            }
        }

        return false;
    }

    /**
     * Returns true only if the visible step names a previous step and the move back was started.
     * False makes back act as exit.
     */
    private boolean navigateBack() {
        BaseNavigationFragment currentFragment = getVisibleStep();

        if (currentFragment != null && currentFragment.getPreviousStepClass() != null) {
            Class fragmentClass = currentFragment.getPreviousStepClass();
            showStep(fragmentClass, FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            return true;
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        if (!navigateBack()) {
            handleExit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null)
            toolbar.setNavigationIcon(R.drawable.ic_close);
        
        // LayoutTransition.enableTransitionType exists from API 16, hence the version check;
        // CHANGING animates the step bar when its children change size without being added or
        // removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ViewGroup group = ((ViewGroup) findViewById(R.id.steps));
            if (group != null)
                group.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        }

        steps = findViewById(R.id.steps);
        if (steps != null) {
            step1 = steps.findViewById(R.id.step1);
            step1Title = step1.findViewWithTag("title");
            step2 = steps.findViewById(R.id.step2);
            step2Title = step2.findViewWithTag("title");
        }

        // The flow opens on GroupsFragment; a recreated activity keeps the steps the
        // FragmentManager restores, with the one that was visible.
        if (savedInstanceState == null)
            showStep(GroupsFragment.class, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home button, drawn as a close icon, goes straight to exit instead of stepping
            // back as the back key does.
            case android.R.id.home:
                handleExit();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
