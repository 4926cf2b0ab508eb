package com.bradara.predictor.recievers;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.bradara.euro2016predictor.R;
import com.bradara.predictor.activities.SplashActivity;
import com.bradara.predictor.model.Match3;
import com.bradara.predictor.util.AppHelper;

import io.realm.Realm;

/**
 * Reminds the user to predict the next match. setupAlarm sets one alarm an hour before the kick-off
 * of the next match that has not started; the alarm comes back here, shows a notification that
 * opens the app, and sets the alarm for the match after it.
 */
public class SetupNotificationAlarmReceiver extends BroadcastReceiver {

    private static final long REMINDER_BEFORE_KICK_OFF = 60 * 60 * 1000L;

    public static void setupAlarm(Context context) {
        final long now = System.currentTimeMillis();
        Match3 next = null;
        final Realm realm = AppHelper.getRealm();
        // Match dateTime is in seconds.
        for (Match3 match : realm.where(Match3.class).equalTo("status", 0).findAllSorted("dateTime")) {
            if (match.getDateTime() * 1000L - REMINDER_BEFORE_KICK_OFF > now) {
                next = match;
                break;
            }
        }
        final Intent reminder = new Intent(context, SetupNotificationAlarmReceiver.class);
        if (next != null && next.getHomeTeam() != null && next.getAwayTeam() != null) {
            reminder.putExtra("match", next.getHomeTeam().getWebName() + " - " + next.getAwayTeam().getWebName());
        }
        realm.close();

        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        final PendingIntent alarm = PendingIntent.getBroadcast(context, 0, reminder,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (next == null) {
            alarmManager.cancel(alarm);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, next.getDateTime() * 1000L - REMINDER_BEFORE_KICK_OFF, alarm);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("matches",
                    context.getString(R.string.notification_channel_matches), NotificationManager.IMPORTANCE_DEFAULT));
        }
        final PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, SplashActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        final String match = intent.getStringExtra("match");
        notificationManager.notify(1, new NotificationCompat.Builder(context, "matches")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.notification_match_title))
                .setContentText(match == null ? context.getString(R.string.notification_match_text) : match)
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
        setupAlarm(context);
    }
}
