/*
 * Shows one article chosen from a spinner of article types that a subclass supplies. Picking a
 * type enqueues an article request through ApiRequestService, with the type's value and a
 * by-season flag. The returned id goes into pendingRequest, and the old content is hidden behind
 * the loader. ArticleReceived acts only on the event whose requestId matches that id. It fills the
 * title, the link-enabled body and the optional image, then shows the content again. Subclasses
 * must implement getArticleTypes and the inherited getShareText.
 */
package com.bradara.predictor.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.bradara.euro2016predictor.R;
import com.bradara.predictor.api.ApiRequestService;
import com.bradara.predictor.event.ArticleEvent;
import com.bradara.predictor.util.AppHelper;

import java.util.ArrayList;

abstract public class ArticleFragment extends BaseShareFragment implements AdapterView.OnItemSelectedListener {

    private NestedScrollView scrollView;
    private TextView titleView;
    private ImageView imageView;
    private TextView bodyView;
    private View contentView;

    /**
     * Filled in onCreateView; both the adapter and onItemSelected read it, so neither works before
     * the view is created.
     */
    ArrayList<ArticleType> articles;

    Spinner typeSpinner;

    /**
     * value is sent as the request's article type; label is the text the spinner shows.
     */
    class ArticleType {

        final String value;
        final String label;

        public ArticleType(String value, String label) {
            this.value = value;
            this.label = label;
        }
    }

    /**
     * Ignores ArrayAdapter's own backing list: getCount and getItem read the articles field, so
     * getItem returns the label string that ArrayAdapter puts into the text1 view.
     */
    private class ArticleTypeAdapter extends ArrayAdapter {

        public ArticleTypeAdapter(Context context, int resource, int textViewResourceId) {
            super(context, resource, textViewResourceId);
        }

        public String getLabel(int position){
            return articles.get(position).label;
        }

        @Override
        public int getCount() {
            return articles.size();
        }

        @Override
        public Object getItem(int position) {
            return getLabel(position);
        }
    }

    /**
     * Called once per onCreateView; its order decides the spinner positions, and position 0 is the
     * first type loaded.
     */
    abstract ArrayList<ArticleType> getArticleTypes();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_predictor_prizes_and_rules, container, false);

        scrollView = (NestedScrollView)view.findViewById(R.id.scroll_view);
        // The scroll view's single child is what gets hidden while loading and shown again when an
        // article arrives.
        contentView = scrollView.getChildAt(0);

        // The title and image ids come from the sdk's R class, while the body id comes from the
        // app's R class.
        titleView = (TextView)view.findViewById(com.bradara.mps.sdk.R.id.title);
        imageView = (ImageView)view.findViewById(com.bradara.mps.sdk.R.id.image);
        bodyView = (TextView)view.findViewById(R.id.content);

        typeSpinner = (Spinner)view.findViewById(R.id.dropdown);
        // The listener is attached before the adapter, so the spinner's initial selection of
        // position 0 can trigger the first article load.
        typeSpinner.setOnItemSelectedListener(this);

        articles = getArticleTypes();

        ArticleTypeAdapter spinnerAdapter = new ArticleTypeAdapter(getContext(), R.layout.dropdown_item, R.id.text1);
        spinnerAdapter.setDropDownViewResource(R.layout.dropdown_list_item);

        typeSpinner.setAdapter(spinnerAdapter);

        return view;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Guards against a position beyond the current list.
        if(position < articles.size()){
            Bundle bundle = new Bundle();

            bundle.putBoolean("api.service.article_by_season", true);
            bundle.putString("api.service.article_type", articles.get(position).value);
            // Overwriting pendingRequest makes a new selection supersede an earlier one; the older
            // response then fails the requestId check in ArticleReceived.
            pendingRequest = ApiRequestService.enqueueRequest(getContext(), "api.service.article", bundle);

            // INVISIBLE rather than GONE keeps the content's space in the layout, so the stale
            // article is hidden without the layout collapsing.
            contentView.setVisibility(View.INVISIBLE);
            setLoading(true);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * On a matching event the loader is always hidden; on failure or a null article the content
     * stays invisible.
     */
    void ArticleReceived(ArticleEvent event){
        if(pendingRequest == event.requestId){
            setLoading(false);
            if(event.success && event.article != null){
                // Resets the scroll so a newly loaded article starts at its top.
                scrollView.scrollTo(0, 0);

                titleView.setText(event.article.getTitle());
                // LinkMovementMethod makes links inside the spanned body clickable.
                bodyView.setMovementMethod(LinkMovementMethod.getInstance());
                bodyView.setText(AppHelper.toSpanned(event.article.getContent()));

                String imgPath = event.article.getImagePath();
                // A null or empty path hides the image with GONE, so no empty gap is left above
                // the body.
                if(imgPath != null && !imgPath.equals("")){
                    imageView.setVisibility(View.VISIBLE);
                    Picasso.with(getContext()).load(event.article.getImagePath()).into(imageView);
                } else {
                    imageView.setVisibility(View.GONE);
                }

                contentView.setVisibility(View.VISIBLE);
            }
        }
    }
}
