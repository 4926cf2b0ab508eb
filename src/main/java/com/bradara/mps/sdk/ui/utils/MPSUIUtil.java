package com.bradara.mps.sdk.ui.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bradara.mps.sdk.model.MPSCountry;
import com.bradara.mps.sdk.model.MPSTeam;
import com.bradara.mps.sdk.ui.models.MPSUIListItem;
import com.bradara.mps.sdk.util.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * UI utility class, which contains some useful functions for the UI layer.
 *
 */
public final class MPSUIUtil {

    private static final String EMPTY = "";
    private static final String SPACE = " ";
    private static final String SEPARATOR = ",";

    private MPSUIUtil() {

    }

    /**
     * Append all country/team codes to a comma separated string.
     *
     * @param source Map object containing MPSUIListItem objects which will be displayed in the MultiChoiceDialogFragment.
     * @return String
     */
    public static String appendCodes(Map<String, MPSUIListItem> source) {
        StringBuilder listItems = new StringBuilder();
        if (source != null) {
            int index = 0;
            for (Map.Entry<String, MPSUIListItem> entry : source.entrySet()) {
                index++;
                MPSUIListItem item = entry.getValue();
                if (item != null) {
                    // A separator follows every written code except the one at the map's last
                    // position. Three items give "A,B,C", in the map's iteration order. The index
                    // counts skipped null values too.
                    if (index == source.size()) {
                        listItems.append(item.getCode());
                    } else {
                        listItems.append(item.getCode()).append(SEPARATOR);
                    }
                }
            }
        }
        return listItems.toString();
    }

    /**
     * Append all country/team names to a comma separated string.
     *
     * @param source Map object containing MPSUIListItem objects which will be displayed in the MultiChoiceDialogFragment.
     * @return String
     */
    public static String appendNames(Map<String, MPSUIListItem> source) {
        StringBuilder listItems = new StringBuilder();
        if (source != null) {
            int index = 0;
            for (Map.Entry<String, MPSUIListItem> entry : source.entrySet()) {
                index++;
                MPSUIListItem item = entry.getValue();
                if (item != null) {
                    // Same rule as appendCodes, but names are joined with ", ", e.g. "Spain,
                    // Italy".
                    if (index == source.size()) {
                        listItems.append(item.getName());
                    } else {
                        listItems.append(item.getName()).append(SEPARATOR).append(SPACE);
                    }
                }
            }
        }
        return listItems.toString();
    }

    /**
     * Extract all selected items of a ListView containing MPSUIListItem objects
     *
     * @param listView the ListVew to process
     * @return List of the selected items, empty if none is selected
     */
    public static <T> ArrayList<T> extractListSelectedItems(ListView listView) {
        ArrayList<T> selectedItems = new ArrayList<T>();
        // The ListView must use a choice mode, otherwise getCheckedItemPositions returns null.
        int size = listView.getCount();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < size; i++) {
            // Positions missing from the sparse array read as false, that is, unchecked.
            if (checked.get(i)) {
                selectedItems.add((T) listView.getItemAtPosition(i));
            }
        }
        return selectedItems;
    }

    /**
     * Extract all items of a List containing MPSCountry objects to a Map containing MPSUIListItem objects.
     *
     * @param source The source list containing MPSCountry objects
     * @return Map object, empty if the provided country list param is null
     */
    public static Map<String, MPSUIListItem> extractMapOfAllCountries(List<MPSCountry> source) {
        // LinkedHashMap keeps the source list order. A repeated code replaces the earlier item but
        // keeps the position of the first.
        Map<String, MPSUIListItem> destination = new LinkedHashMap<String, MPSUIListItem>();
        if (source != null) {
            for (MPSCountry country : source) {
                MPSUIListItem listItem = new MPSUIListItem(country);
                destination.put(listItem.getCode(), listItem);
            }
        }
        return destination;
    }

    /**
     * Extract all items of a List containing MPSTeam objects to a Map containing MPSUIListItem objects.
     *
     * @param source The source list containing MPSTeam objects
     * @return Map object, empty if the provided List param is null
     */
    public static Map<String, MPSUIListItem> extractMapOfAllTeams(List<MPSTeam> source, boolean isFlag) {
        Map<String, MPSUIListItem> destination = new LinkedHashMap<String, MPSUIListItem>();
        if (source != null) {
            for (MPSTeam team : source) {
                // Teams lacking a code or a name are left out entirely.
                if (team.getTeamCode() != null && team.getTeamName() != null) {
                    MPSUIListItem listItem = new MPSUIListItem(team);
                    destination.put(listItem.getCode(), listItem);
                    // Setting the image after insertion still reaches the map, because the map
                    // holds this same object.
                    listItem.setImage(isFlag ? team.getTeamFlag() : team.getTeamLogo());
                }
            }
        }
        return destination;
    }

    /**
     * Return a Map object containing the same team list as the provided MPSUIListItem Map object parameter, but handles a comma separated team code string.
     * The destination list contains only the corresponding MPSUIListItem objects which have the same team code as the comma separated string, which was the method's parameter.
     * The main method's task is to make a new list of the default team list to be shown as selected in the MultiChoiceDialogFragment.
     *
     * @param teamCodes The comma separated string containing the same team codes being represented by the MPSUIListItem Objects of the teams Map.
     * @param source    The source map object containing MPSUIListItem objects where the name and code fields are filled.
     * @return Map object
     */
    public static Map<String, MPSUIListItem> extractMapOfTeamsByCode(String teamCodes, Map<String, MPSUIListItem> source) {

        // convert the comma separated list to an array for easier handle
        String[] codesArray = teamCodes.split(SEPARATOR);

        // teamCodes must not be null. It is split on ",", so "A, B" yields "A" and " B", which are
        // trimmed below.
        Map<String, MPSUIListItem> destination = new LinkedHashMap<String, MPSUIListItem>();
        if (source != null) {
            // create new list based on the comma separated
            // list which includes the team codes of already selected items
            for (String value : codesArray) {
                String trimmedValue = value.trim();
                // A code that is not in source (or an empty one) is left out. Key order follows
                // teamCodes, not source.
                if (source.get(trimmedValue) != null) {
                    destination.put(trimmedValue, source.get(trimmedValue));
                }
            }
        }
        return destination;
    }

    /**
     * Get team name
     *
     * @param teamsPool teams list which you will get data from
     * @param teamCode  team's code which you will get data for
     * @return team name
     */
    public static String getItemNameByCode(Map<String, MPSUIListItem> teamsPool, String teamCode) {
        // A null or empty code, a null pool and an unknown code all give "" rather than null.
        if (!StringUtil.isEmpty(teamCode) && teamsPool != null) {
            MPSUIListItem item = teamsPool.get(teamCode);
            return item != null ? item.getName() : EMPTY;
        }
        return EMPTY;
    }

    /**
     * @param resourceId  The ID of the drawable that needs to be modified
     * @param colorResId  The color id that needs to be set
     * @return returns a colored {@link Drawable}
     */
    public static Drawable getTintedDrawable(Context context, @DrawableRes int resourceId, @ColorRes int colorResId) {
        Resources resources = context.getResources();
        Drawable drawable = null;
        // The theme-aware getDrawable overload exists only from API 21; older versions use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = resources.getDrawable(resourceId, context.getTheme());
        } else {
            drawable = resources.getDrawable(resourceId);
        }
        int color = resources.getColor(colorResId);
        if (null != drawable) {
            // SRC_IN keeps the drawable's alpha shape and replaces its colours with the tint
            // colour.
            // mutate keeps the tint off the drawable's state shared with its other uses.
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN );
        }
        return drawable;
    }

    /**
     * Updates the size of the ListView regarding its items size
     *
     * @param listView the ListView to be updated
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // The adapter must be an ArrayAdapter, or this cast throws ClassCastException.
        ArrayAdapter listAdapter = (ArrayAdapter) listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Each row is created without a recycled view and measured unconstrained (0, 0), so it
            // takes its natural height.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int dividerHeight = listView.getDividerHeight();
        // Dividers sit only between rows: 3 rows of 50px with 2px dividers give 150 + 2 * 2 = 154.
        // With no rows the height is 0.
        params.height = totalHeight + (dividerHeight * Math.max(listAdapter.getCount() - 1, 0));
        listView.setLayoutParams(params);
        // The new height takes effect on the next layout pass.
        listView.requestLayout();
    }
}
