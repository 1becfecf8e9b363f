/*
 * Starts and stops the per-widget update commands that CountdownService handles. onUpdate sends
 * one UPDATE command right away for each widget id, then sets a repeating wall-clock alarm that
 * fires that same PendingIntent once a minute. onDeleted cancels the alarm by building an equal
 * PendingIntent through makeControlPendingIntent, so both methods must build it from the same
 * command and id.
 */
package factory.widgets.FlipClockRedRUM;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class CountdownWidget extends AppWidgetProvider {
	private static final long MINUTE = 60000;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Repeats from the start of the next minute, so the minutes turn on time.
		long nextMinute = (System.currentTimeMillis() / MINUTE + 1) * MINUTE;
		for (int appWidgetId : appWidgetIds) {
			PendingIntent update = makeControlPendingIntent(context, CountdownService.UPDATE, appWidgetId);
			try {
				// Sending at once draws the widget without waiting for the first alarm; if the
				// intent was cancelled, only the trace is printed and the alarm below is still
				// set.
				update.send();
			} catch (PendingIntent.CanceledException e) {
				e.printStackTrace();
			}
			// With the time at 125000 ms, nextMinute is (2 + 1) * 60000 = 180000, so every repeat
			// lands on a whole minute; RTC alarms do not wake a sleeping device.
			alarms.setRepeating(AlarmManager.RTC, nextMinute, MINUTE, update);
		}
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		for (int appWidgetId : appWidgetIds) {
			alarms.cancel(makeControlPendingIntent(context, CountdownService.UPDATE, appWidgetId));
		}
	}

	public static PendingIntent makeControlPendingIntent(Context context, String command, int appWidgetId) {
		Intent active = new Intent(context, CountdownService.class);
		active.setAction(command);
		active.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		// PendingIntents that differ only in their extras are one, so the data carries the id too.
		active.setData(Uri.parse("widget:" + appWidgetId));
		// The request code is 0 for every widget, so only the data URI keeps them apart;
		// FLAG_UPDATE_CURRENT replaces the extras of a matching intent.
		return PendingIntent.getService(context, 0, active,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
