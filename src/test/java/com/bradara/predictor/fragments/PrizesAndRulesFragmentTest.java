/*
 * Robolectric tests of the prizes and rules tab of the main screen. setUp builds the activity,
 * serves, selects the rules item of the bottom navigation and serves again, then keeps the view of
 * the fragment in R.id.pages. Each test changes the drop-down, calls serve so the article request
 * gets its answer, and then reads the title, content and loader views.
 */
package com.bradara.predictor.fragments;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.bradara.euro2016predictor.R;
import com.bradara.predictor.AppDriver;
import com.bradara.predictor.activities.MatchPredictorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The prizes and rules tab of the main screen: the article of the type picked in its drop-down,
 * from the game server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PrizesAndRulesFragmentTest {

    private final AppDriver driver = new AppDriver();
    /**
     * The view of the tab's fragment, read once after switching; all lookups go through it.
     */
    private View tab;

    @Before
    public void setUp() throws Exception {
        driver.start();
        MatchPredictorActivity main = Robolectric.buildActivity(MatchPredictorActivity.class).setup().get();
        driver.serve();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.bottom_nav_rules);
        driver.serve();
        tab = main.getSupportFragmentManager().findFragmentById(R.id.pages).getView();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void prizesFirstThenTheRulesPickedInTheDropDown() throws Exception {
        assertEquals("Match predictor prizes", text(R.id.title));
        assertEquals("The best player of each matchday wins a replica shirt.", text(R.id.content));
        assertEquals(View.VISIBLE, content().getVisibility());

        Spinner types = (Spinner) tab.findViewById(R.id.dropdown);
        assertEquals("Rules", types.getItemAtPosition(1));
        // Picking the second entry loads its article; serve lets the request finish.
        types.setSelection(1);
        driver.serve();
        assertEquals("Match predictor rules", text(R.id.title));
    }

    @Test
    public void withoutTheServerTheArticleStaysHidden() throws Exception {
        // Down before the new selection, so the request for the rules fails.
        driver.serverDown();
        ((Spinner) tab.findViewById(R.id.dropdown)).setSelection(1);
        driver.serve();
        assertEquals(View.INVISIBLE, content().getVisibility());
        // A failed load hides the loader (GONE) while the content stays INVISIBLE.
        assertEquals(View.GONE, tab.findViewById(R.id.loader).getVisibility());
    }

    private View content() {
        // The scroll view's single child holds the article, so its visibility tells whether an
        // article is shown.
        return ((NestedScrollView) tab.findViewById(R.id.scroll_view)).getChildAt(0);
    }

    private String text(int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }
}
