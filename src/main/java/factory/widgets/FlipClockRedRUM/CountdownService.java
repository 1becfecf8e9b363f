/*
 * Redraws one widget instance each time the service is started. The widget id comes from the
 * intent. The colors and 24-hour flag come from the per-widget keys that the configuration
 * activity writes to "prefs". The current time is formatted into a RemoteViews, pushed through
 * AppWidgetManager, and the service then stops itself, so no state is kept between starts.
 */
package factory.widgets.FlipClockRedRUM;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CountdownService extends Service {
	public static final String MINUS = "minus";
	public static final String PLUS = "plus";
	public static final String UPDATE = "update";
    public static final long MODIFY = 3600000 * 24;
    
    private static final String COLOR_PREFERENCE_KEY = null;

    private Date currentTime;
    
	@Override
	public void onStart(Intent intent, int startId) {
		
		// A sticky restart after the system killed the service brings no intent and no widget to draw.
		if (intent == null)
		{
			stopSelf(startId);
			return;
		}
		
		// Bundle.getInt without a default gives 0 when the extra is missing.
		final int appWidgetId = intent.getExtras().getInt(
				AppWidgetManager.EXTRA_APPWIDGET_ID);
	
	    RemoteViews remoteView = new RemoteViews(getApplicationContext()
				.getPackageName(), R.layout.countdownwidget);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
		
		SharedPreferences prefs = getApplicationContext().getSharedPreferences("prefs", MODE_PRIVATE);

		// When a color was never saved, the fallback is the int 1.
		int colwheelmin =  prefs.getInt("colormin" + appWidgetId, 1);
		int colwheelhr =  prefs.getInt("colorhr" + appWidgetId, 1);
		
		// Equals 1 only after OK was pressed with the 24-hour box ticked.
		long checked =  prefs.getLong("checked" + appWidgetId, 0);
		
	    currentTime = new Date();
	    SimpleDateFormat ampm = new SimpleDateFormat("a");	    
	    // "h" gives 1–12 without a leading zero and "HH" gives 00–23; at 13:05 the hours read "1"
	    // with "PM", or "13" in 24-hour mode.
	    SimpleDateFormat hr = new SimpleDateFormat("h");
	    SimpleDateFormat mn = new SimpleDateFormat("mm");
	    SimpleDateFormat date = new SimpleDateFormat("d");

	    SimpleDateFormat hr24 = new SimpleDateFormat("HH");	    	    
	    
		// 24-hour mode hides the AM/PM marker
	    if(checked==1)
	    {
	    	remoteView.setTextViewText(R.id.TextViewHrs, hr24.format(currentTime));
	    	remoteView.setTextViewText(R.id.TextViewAMPM, "  ");
	    }
	    
	    else
	    {
	    remoteView.setTextViewText(R.id.TextViewHrs, hr.format(currentTime));
	    remoteView.setTextViewText(R.id.TextViewAMPM, ampm.format(currentTime));
	    // The AM/PM marker takes the hour color only in 12-hour mode.
	    remoteView.setTextColor(R.id.TextViewAMPM, colwheelhr);	    
	    }	    
	    remoteView.setTextColor(R.id.TextViewMins, colwheelmin);  
	    remoteView.setTextColor(R.id.TextViewHrs, colwheelhr);

	    	    
	    remoteView.setTextViewText(R.id.TextViewMins, mn.format(currentTime));
	    // Month abbreviation, two spaces, then the day of the month without a leading zero.
	    remoteView.setTextViewText(R.id.TextViewDate, DateFormat.format("MMM", new Date()).toString() + "  " + date.format(currentTime));
	    remoteView.setTextViewText(R.id.TextViewDay, DateFormat.format("EEE", new Date()).toString());
	    
		appWidgetManager.updateAppWidget(appWidgetId, remoteView);
		
		super.onStart(intent, startId);
		// Stops the service only if no later start request has arrived.
		stopSelf(startId);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
}
