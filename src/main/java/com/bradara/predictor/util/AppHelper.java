/*
 * Static helpers shared across the app: pixel and bitmap drawing, building web links from the API
 * base strings, dialogs, startup of the analytics, attribution and accounts SDKs, analytics
 * tracking through lookup tables, Realm setup and clearing, Gson setup, and push registration.
 * initThirdPartySdks creates the Tealium instance named "tealium_main" that trackEvent and
 * trackScreen later look up, so it has to run before any tracking. registerGcmIfNeeded and
 * registerPushNotifications share the app preferences file and its token key. Realm access goes
 * through the default instance, and the methods here that open one also close it.
 */
package com.bradara.predictor.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.text.Html;
import android.text.Spanned;
import android.transition.Fade;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.bradara.euro2016predictor.R;
import com.bradara.mps.sdk.MPSApi;
import com.bradara.mps.sdk.callback.MPSResponseCallback;
import com.bradara.mps.sdk.exception.MPSRuntimeException;
import com.bradara.mps.sdk.model.MPSUserProfile;
import com.bradara.predictor.api.ApiRequestService;
import com.bradara.predictor.event.ArticleEvent;
import com.bradara.predictor.model.MemberEntry;
import com.bradara.predictor.model.MatchRef;
import com.bradara.predictor.model.TeamGroup;
import com.bradara.predictor.model.Match;
import com.bradara.predictor.model.HeadToHead;
import com.bradara.predictor.model.TeamScore;
import com.bradara.predictor.model.UserBracket;
import com.bradara.predictor.model.RankedTeam;
import com.bradara.predictor.model.UserDetails;
import com.bradara.predictor.model.Team;
import com.bradara.predictor.model.UserProfile2;
import com.bradara.predictor.model.PredictionPoints;
import com.bradara.predictor.model.Prediction2;
import com.bradara.predictor.model.Match4;
import com.bradara.predictor.model.TeamGroup2;
import com.bradara.predictor.serialization.PredictorGroupSerializer;
import com.bradara.predictor.serialization.MatchSerializer;
import com.bradara.predictor.serialization.GroupStandingSerializer;
import com.bradara.predictor.serialization.TeamPickSerializer;
import com.bradara.predictor.serialization.MatchResultSerializer;
import com.bradara.predictor.serialization.PointsTotalSerializer;
import com.bradara.predictor.serialization.UserPredictionSerializer;
import com.bradara.predictor.serialization.BracketPredictionSerializer;
import com.bradara.predictor.serialization.RankingSerializer;
import com.bradara.predictor.serialization.UserProfileSerializer;
import com.bradara.predictor.serialization.TeamSerializer;
import com.bradara.predictor.gcm.GcmRegistrationIntentService;
import com.bradara.predictor.ui.SimpleDialogFragment;
import com.tealium.library.Tealium;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmObject;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class AppHelper {

    /**
     * Converts density-independent pixels with the display density and truncates the float: 16 dp
     * at density 2.0 gives 32, and 11 dp at density 1.5 gives 16.5, which becomes 16.
     */
    public static int dipToPx(final Context context, final int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Returns a new bitmap holding a blurred, tinted silhouette of original's alpha channel,
     * padded by radius on each side; original is left untouched and the caller owns both bitmaps.
     * color is a color resource id, because it is resolved through ContextCompat.getColor.
     */
    public static Bitmap createShadowBitmap(final Context context, final Bitmap original,
                                            final int color, final int radius) {
        // The padding leaves room for the blur to spread past the edges: a 100x50 original with
        // radius 8 gives a 116x66 bitmap.
        final Bitmap shadowBitmap = Bitmap.createBitmap(original.getWidth() + (radius * 2),
                original.getHeight() + (radius * 2), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(shadowBitmap);

        // Clearing to transparent means only the drawn shadow has visible pixels.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        final Paint blurPaint = new Paint();

        blurPaint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
        final int[] offset = new int[2];
        // extractAlpha applies the blur to the mask and writes into offset where the mask's
        // top-left sits relative to the original, so the blurred mask lines up with the shape.
        final Bitmap alphaBitmap = original.extractAlpha(blurPaint, offset);

        final Paint shadowPaint = new Paint();
        shadowPaint.setColor(ContextCompat.getColor(context, color));
        // Adding radius moves the mask into the padded canvas: an offset of -8 with radius 8
        // places it at 0,0. An alpha-only bitmap is drawn in the paint's color, which tints the
        // shadow.
        canvas.drawBitmap(alphaBitmap, offset[0] + radius, offset[1] + radius, shadowPaint);
        // The mask is only needed for this draw, so it is recycled at once to free its memory.
        alphaBitmap.recycle();
        return shadowBitmap;
    }

    /**
     * Needs a default Realm configuration to be set beforehand. Each caller owns the instance it
     * gets and must close it, as the two clearing methods below do.
     */
    public static Realm getRealm() {
        return Realm.getDefaultInstance();
    }

    /**
     * Every link builder here appends a path and the given id to getApiBaseUrl. The id goes in as
     * passed, without URL encoding.
     */
    public static String getBracketViewUrl(final Context context, final String bracketId) {
        return getApiBaseUrl(context) + "/bracket/view/" + bracketId;
    }

    public static String getPredictionShareImageUrl(final Context context, final String matchId,
                                                    final String userId) {
        return getApiBaseUrl(context) + "/restapi/predictionshareimage/" + matchId + "/" + userId;
    }

    /**
     * A null map, a missing key and a key mapped to null all give null, and the tracking methods
     * treat each of these as "not tracked".
     */
    @Nullable
    private static String getValueOrNull(final HashMap<String, String> map, final String key) {
        if (map != null && map.containsKey(key)) {
            return map.get(key);
        }
        return null;
    }

    /**
     * Builds a new mutable map with one entry. With a single entry, buildAnalyticsParams knows for
     * certain which value becomes the event label.
     */
    public static HashMap<String, String> singleMap(final String attribName, final String attribValue) {
        final HashMap<String, String> map = new HashMap();
        map.put(attribName, attribValue);
        return map;
    }

    /**
     * Builds the Tag Manager data-layer map. Events add category (the screen) and action. Screen
     * views copy data unchanged. For example, screen "home", action "tap" and data {team=FRA} give
     * screenName=home, eventCategory=home, eventAction=tap, eventLabel=FRA.
     */
    private static Map<String, Object> buildAnalyticsParams(final String screen, final String action,
                                                           final HashMap<String, String> data, final boolean event) {
        final Map<String, Object> params = DataLayer.mapOf("screenName", screen);

        if (event) {
            params.put("eventCategory", screen);
            params.put("eventAction", action);

            if (data != null) {
                // The first entry's value becomes the event label, the rest are passed as they are
                boolean firstParam = true;

                // HashMap iteration order is not defined. With more than one entry, which value
                // becomes eventLabel is not fixed, and the key of that entry is dropped.
                for (final Map.Entry<String, String> entry : data.entrySet()) {
                    if (firstParam) {
                        params.put("eventLabel", entry.getValue());
                    } else {
                        params.put(entry.getKey(), entry.getValue());
                    }
                    firstParam = false;
                }
            }
        } else if (data != null) {
            params.putAll(data);
        }

        return params;
    }

    /**
     * Passes a null listener, so the continue button only closes the dialog.
     */
    public static void showOverwriteAlert(final Activity activity) {
        showOverwriteAlert(activity, null);
    }

    public static void showOverwriteAlert(final Activity activity,
                                          final DialogInterface.OnClickListener clickListener) {
        SimpleDialogFragment.create(activity)
                .setTitle(R.string.overwrite_alert_title)
                .setMessage(R.string.overwrite_alert_message)
                .setPositiveButton(R.string.overwrite_alert_continue, clickListener)
                .showDialog();
    }

    /**
     * The article body is read as HTML through toSpanned, and the dialog shows the article image
     * and a close button.
     */
    public static void showArticleDialog(final Activity activity, final ArticleEvent event) {
        SimpleDialogFragment.create(activity)
                .setTitle(event.article.getTitle())
                .setMessage(toSpanned(event.article.getContent()))
                .setImageUrl(event.article.getImagePath())
                .setNeutralButton(R.string.button_close, null)
                .showDialog();
    }

    /**
     * Looks up optional resources by name with getIdentifier, which returns 0 when a name is
     * missing. Tag Manager needs both the container id and the raw default container. Adjust needs
     * the app secret and always uses the "production" environment. Tealium is always created.
     */
    public static void initThirdPartySdks(final Application app) {
        final String appPackage = app.getPackageName();
        final Resources res = app.getResources();

        final int gtmIdRes = res.getIdentifier("gtm_container_id", "string", appPackage);
        final int gtmResourceId = res.getIdentifier("gtm_default_container", "raw", appPackage);
        if (gtmIdRes > 0 && gtmResourceId > 0) {
            // The result callback gets a holder within the 1500 ms timeout, with the raw resource
            // as the fallback default container.
            TagManager.getInstance(app).loadContainerPreferNonDefault(app.getString(gtmIdRes), gtmResourceId).setResultCallback(new ResultCallback<ContainerHolder>() {

                // Only a successful holder is kept. Its container is applied now, and the listener
                // applies any container that becomes available later.
                public void onContainerAvailable(@NonNull final ContainerHolder holder) {
                    if (holder.getStatus().isSuccess()) {
                        TagManagerContainer.setContainerHolder(holder);
                        TagManagerContainer.ContainerLoadedListener.applyContainer(holder.getContainer());
                        holder.setContainerAvailableListener(new TagManagerContainer.ContainerLoadedListener());
                    }
                }

                @Override
                public void onResult(@NonNull final ContainerHolder result) {
                    onContainerAvailable(result);
                }
            }, 1500L, TimeUnit.MILLISECONDS);
        }

        // The name "tealium_main" must match the name trackEvent and trackScreen use with
        // getInstance.
        Tealium.createInstance("tealium_main", Tealium.Config.create(
                app, app.getString(R.string.tealium_account),
                app.getString(R.string.tealium_profile),
                app.getString(R.string.tealium_environment)));

        final int adjustSecRes = res.getIdentifier("adjust_app_secret", "string", appPackage);
        if (adjustSecRes > 0) {
            final AdjustConfig adjustConfig = new AdjustConfig(
                    app, res.getString(adjustSecRes), "production");
            Adjust.onCreate(adjustConfig);
        }
    }

    /**
     * Builds the consumer from the client id, secret and redirect URI string resources, then
     * initializes MPSApiClient, which syncUserProfile calls later.
     */
    public static void initMpsClient(final Context context) {
        final com.bradara.mps.sdk.MPSConsumer consumer = new com.bradara.mps.sdk.MPSConsumer.Builder()
                        .environment(MPSApi.Environment.PRODUCTION)
                        .redirectUri(context.getString(R.string.mps_redirect_uri))
                        .clientSecret(context.getString(R.string.mps_client_secret))
                        .clientId(context.getString(R.string.mps_client_id))
                        .build();
        // The accounts server's addresses are settings, which replace the environment's.
        consumer.getEndpoint().setServiceUrl(context.getString(R.string.mps_service_url));
        consumer.getEndpoint().setAuthorisationUrl(context.getString(R.string.mps_auth_url));
        com.bradara.mps.sdk.MPSApiClient.initialize(consumer, context);
    }

    public static void tintDrawable(final Context context, final Drawable drawable,
                                    final int color) {
        // mutate() gives this drawable its own state, so the filter does not tint other drawables
        // loaded from the same resource. SRC_ATOP keeps the drawable's alpha shape and replaces
        // its color.
        drawable.mutate().setColorFilter(ContextCompat.getColor(context, color),
                PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * A null view is ignored. Otherwise progress must be a ViewGroup whose first child is a
     * ContentLoadingProgressBar, or the casts throw ClassCastException.
     */
    public static void setProgressVisible(final Context context, final View progress,
                                          final boolean visible) {
        if (progress != null) {
            final ViewGroup contentView = (ViewGroup) progress;
            final ContentLoadingProgressBar pb =
                    (ContentLoadingProgressBar) contentView.getChildAt(0);
            if (visible) {
                // The container is shown before the bar, and when hiding, the bar is hidden before
                // the container, so the bar's own show and hide always run while the container is
                // visible.
                progress.setVisibility(View.VISIBLE);
                pb.show();
            } else {
                pb.hide();
                progress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both category and action are mapped through the screen-name table. If either has no entry,
     * nothing is sent. Tealium receives only the mapped action, and Tag Manager gets a "gaEvent"
     * whose screenName and category are the mapped category.
     */
    public static void trackEvent(final Context context, final String category,
                                  final String action, final HashMap<String, String> params) {
        final String categoryId = mapScreenName(category);
        final String actionId = mapScreenName(action);
        if (categoryId != null && actionId != null) {
            Tealium.getInstance("tealium_main").trackEvent(actionId, params);
            TagManager.getInstance(context).getDataLayer()
                    .pushEvent("gaEvent", buildAnalyticsParams(categoryId, actionId, params, true));
        }
    }

    public static void trackScreen(final Context context, final String id,
                                   final HashMap<String, String> params) {
        // An id without a mapping sends nothing to either Tealium or Tag Manager.
        final String screenId = mapScreenName(id);
        if (screenId != null) {
            Tealium.getInstance("tealium_main").trackView(screenId, params);
            TagManager.getInstance(context).getDataLayer().pushEvent("screenView", buildAnalyticsParams(screenId, null, params, false));
        }
    }

    // Turns off the shifting mode of the menu and its items through reflection
    @SuppressLint("RestrictedApi")
    public static void disableShiftMode(final BottomNavigationView navigationView) {
        // Takes the menu view to be the navigation view's first child. Any exception, including a
        // missing field, ends the method silently and leaves the items from that point on
        // unchanged.
        final BottomNavigationMenuView menuView = (BottomNavigationMenuView)
                navigationView.getChildAt(0);
        try {
            final Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            // Accessibility is switched back off once the field has been written.
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                final BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                item.setShiftingMode(false);
                // setShiftingMode only stores the flag. Setting the item's current checked state
                // again makes it lay itself out with that flag.
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (Exception e) {}
    }

    public static void loadBannerAd(final View view) {
        // A view that contains no banner id skips the ad. The request targets the "pos" key with
        // value "top".
        final PublisherAdView adview = (PublisherAdView) view.findViewById(R.id.banner);
        if (adview != null) {
            adview.loadAd(new PublisherAdRequest.Builder().addCustomTargeting("pos", "top").build());
        }
    }

    public static void trackAdjustEvent(final String id) {
        // Ids with no entry in the event table are not sent to Adjust.
        final String eventId = mapEventName(id);
        if (eventId != null) {
            Adjust.trackEvent(new AdjustEvent(eventId));
        }
    }

    public static Spanned toSpanned(final String html) {
        // From API 24 the two-argument form with legacy mode is used, which parses the same way as
        // the older one-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    public static RealmConfiguration getRealmConfiguration(final Context context) {
        // With schema version 1 and deleteRealmIfMigrationNeeded, a stored file whose schema
        // differs is deleted and recreated empty instead of migrated, so cached data is lost. The
        // file name comes from a string resource.
        return new RealmConfiguration.Builder()
                .name(context.getString(R.string.realm_db_filename))
                .schemaVersion(1L)
                .deleteRealmIfMigrationNeeded()
                .build();
    }

    public static String getMatchShareUrl(final Context context, final String matchId) {
        return getApiBaseUrl(context) + "/match/share/" + matchId;
    }

    /**
     * Deletes every object of these eight classes in one transaction, so other readers see either
     * all of them cleared or none, then closes the instance it opened.
     */
    public static void initPredictionRealmClasses() {
        final Realm realm = getRealm();
        realm.beginTransaction();
        realm.delete(MemberEntry.class);
        realm.delete(UserBracket.class);
        realm.delete(TeamGroup.class);
        realm.delete(RankedTeam.class);
        realm.delete(MatchRef.class);
        realm.delete(Match.class);
        realm.delete(HeadToHead.class);
        realm.delete(TeamScore.class);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Does nothing without the sender-id resource. With no stored token, it starts the
     * registration service if Play services are usable. With a token that is not yet flagged as
     * registered, it sends the registration to the API. This method only reads the two preference
     * keys.
     */
    public static void registerGcmIfNeeded(final Activity activity) {
        final String appPackage = activity.getPackageName();
        final Resources res = activity.getResources();
        final int gcmIdRes = res.getIdentifier("gcm_defaultSenderId", "string", appPackage);
        if (gcmIdRes > 0) {
            // The "" default makes a missing token and an empty stored token take the same path.
            if (getAppPreferences(activity).getString("app_shared_pref_gcm_token", "").equals("")) {
                if (checkPlayServices(activity)) {
                    activity.startService(new Intent(activity, GcmRegistrationIntentService.class));
                }
            } else if (!getAppPreferences(activity).getBoolean("app_shared_pref_gcm_registered", false)) {
                registerPushNotifications(activity);
            }
        }
    }

    /**
     * Private-mode preferences whose file name comes from a resource. The token and registered
     * keys used here live in this file.
     */
    public static SharedPreferences getAppPreferences(final Context context) {
        return context.getSharedPreferences(context.getString(R.string.shared_prefs_filename),
                Context.MODE_PRIVATE);
    }

    public static String getChallengeUrl(final Context context, final String challengeCode) {
        return getApiBaseUrl(context) + "/match/chllg/" + challengeCode;
    }

    @Nullable
    private static String mapScreenName(final String id) {
        // Screen ids and event categories and actions all resolve through the same screen-name
        // table.
        return getValueOrNull(AnalyticsConstants.getScreenNames(), id);
    }

    /**
     * Clears the three per-user classes in one transaction and closes the instance it opened, like
     * initPredictionRealmClasses.
     */
    public static void initUserRealmClasses() {
        final Realm realm = getRealm();
        realm.beginTransaction();
        realm.delete(PredictionPoints.class);
        realm.delete(Match4.class);
        realm.delete(Prediction2.class);
        realm.commitTransaction();
        realm.close();
    }

    public static void applyFadeTransition(final Activity activity) {
        // Before Lollipop no transition is set. Excluding the status bar background keeps it from
        // fading along with the content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Fade fade = new Fade();
            fade.excludeTarget(android.R.id.statusBarBackground, true);
            activity.getWindow().setEnterTransition(fade);
            activity.getWindow().setExitTransition(fade);
        }
    }

    /**
     * Creates a Gson for the Realm model classes, with a custom serializer for each registered
     * type.
     */
    public static Gson createGson() {
        // Skips fields declared on the Realm base class
        final GsonBuilder builder = new GsonBuilder()
                .setExclusionStrategies(new ExclusionStrategy() {

                    @Override
                    public boolean shouldSkipField(final FieldAttributes attributes) {
                        // Only fields that RealmObject itself declares are skipped, so the fields
                        // of model subclasses are still written.
                        return attributes.getDeclaringClass().equals(RealmObject.class);
                    }

                    @Override
                    public boolean shouldSkipClass(final Class<?> clazz) {
                        return false;
                    }
                });
        // Each serializer is registered for the model class, and for its Realm proxy class where
        // that class exists. A failed lookup skips only the proxy classes after it.
        builder.registerTypeAdapter(TeamGroup2.class, new PredictorGroupSerializer())
                .registerTypeAdapter(Team.class, new TeamSerializer())
                .registerTypeAdapter(MemberEntry.class, new UserPredictionSerializer())
                .registerTypeAdapter(UserDetails.class, new UserProfileSerializer())
                .registerTypeAdapter(UserBracket.class, new BracketPredictionSerializer())
                .registerTypeAdapter(TeamGroup.class, new GroupStandingSerializer())
                .registerTypeAdapter(RankedTeam.class, new RankingSerializer())
                .registerTypeAdapter(MatchRef.class, new MatchSerializer())
                .registerTypeAdapter(Match.class, new MatchResultSerializer())
                .registerTypeAdapter(HeadToHead.class, new TeamPickSerializer())
                .registerTypeAdapter(TeamScore.class, new PointsTotalSerializer());
        // registerTypeAdapter matches the exact type, so an instance of a subclass would not reach
        // the serializer registered for its model class. These names are registered separately for
        // that reason.
        try {
            builder.registerTypeAdapter(Class.forName("io.realm.e"), new PredictorGroupSerializer())
                    .registerTypeAdapter(Class.forName("io.realm.cj"), new TeamSerializer())
                    .registerTypeAdapter(Class.forName("io.realm.bl"), new UserPredictionSerializer())
                    .registerTypeAdapter(Class.forName("io.realm.br"), new UserProfileSerializer())
                    .registerTypeAdapter(Class.forName("io.realm.bn"), new BracketPredictionSerializer())
                    .registerTypeAdapter(Class.forName("io.realm.al"), new GroupStandingSerializer())
                    .registerTypeAdapter(Class.forName("io.realm.bp"), new RankingSerializer())
                    .registerTypeAdapter(Class.forName("io.realm.aj"), new MatchSerializer())
                    .registerTypeAdapter(Class.forName("io.realm.ap"), new MatchResultSerializer())
                    .registerTypeAdapter(Class.forName("io.realm.ar"), new TeamPickSerializer())
                    .registerTypeAdapter(Class.forName("io.realm.at"), new PointsTotalSerializer());
        } catch (Exception e) {}
        // The built Gson keeps every registration made before any failed lookup.
        return builder.create();
    }

    public static String getPrivateLeagueJoinUrl(final Context context, final String leagueId) {
        return getApiBaseUrl(context) + "/privateleague/join/" + leagueId;
    }

    @Nullable
    private static String mapEventName(final String id) {
        // Adjust event ids come from their own table, separate from the screen names.
        return getValueOrNull(AnalyticsConstants.getEventIds(), id);
    }

    /**
     * Sends nothing without the sender-id resource or with an empty stored token. The request
     * carries no extras, unlike the one in syncUserProfile.
     */
    public static void registerPushNotifications(final Context context) {
        final String appPackage = context.getPackageName();
        final Resources res = context.getResources();
        final int gcmIdRes = res.getIdentifier("gcm_defaultSenderId", "string", appPackage);
        if (gcmIdRes > 0) {
            final String token = getAppPreferences(context).getString("app_shared_pref_gcm_token", "");
            if (!token.equals("")) {
                ApiRequestService.enqueueRequest(context, "api.service.action_register_notifications");
            }
        }
    }

    private static boolean checkPlayServices(final Activity activity) {
        final GoogleApiAvailability playServices = GoogleApiAvailability.getInstance();
        final int resultCode = playServices.isGooglePlayServicesAvailable(activity);
        // 0 is ConnectionResult.SUCCESS. For an error the user can fix, a dialog with request code
        // 10 is shown. False is returned in every error case, so registration is not started on
        // this call.
        if (resultCode != 0) {
            if (playServices.isUserResolvableError(resultCode)) {
                playServices.getErrorDialog(activity, resultCode, 10).show();
            }
            return false;
        }
        return true;
    }

    public static void syncUserProfile(final Context context) {
        // Runs asynchronously. onResponse casts the response to MPSUserProfile and throws
        // ClassCastException for any other type. onError does nothing, so a failed load queues no
        // request.
        com.bradara.mps.sdk.MPSApiClient.getUserProfile(new MPSResponseCallback() {

            public void onProfileLoaded(final MPSUserProfile profile) {

                final UserProfile2 userProfile = new UserProfile2();
                userProfile.setCountryCode(profile.getCountry());
                userProfile.setSupportedClub(profile.getEuropeanClub());
                userProfile.setScreenName(profile.getScreenName());
                userProfile.setFirstName(profile.getFirstName());
                userProfile.setLastName(profile.getLastName());

                final Bundle args = new Bundle();
                // A plain Gson is used here, not createGson, so none of the custom serializers
                // apply to this body.
                final Gson gson = new Gson();
                args.putString("api.service.body", gson.toJson(userProfile));
                // The JSON goes under "api.service.body" with action "api.service.userdata_set"
                // for ApiRequestService.
                ApiRequestService.enqueueRequest(context, "api.service.userdata_set", args);
            }

            @Override
            public void onError(final MPSRuntimeException e) {}

            @Override
            public void onResponse(final Object response) {
                onProfileLoaded((MPSUserProfile) response);
            }
        });
    }

    private static String getApiBaseUrl(final Context context) {
        // The two strings are joined with nothing in between, so any separating slash has to come
        // from the resources themselves.
        return context.getString(R.string.api_uri) +
                context.getResources().getString(R.string.api_locale);
    }
}
