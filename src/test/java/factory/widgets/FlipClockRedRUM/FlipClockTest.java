/*
 * Robolectric tests that drive the widget provider, the set-up activity, the colour picker and
 * CountdownService together. The fields wrap the app's preferences, widget manager and alarm
 * manager. The helpers open set-up for an id, take the next started service intent, run it through
 * a fresh CountdownService and read back the widget's view. Started intents are taken from a
 * queue, so each test must take them in the order they were sent.
 */
package factory.widgets.FlipClockRedRUM;

import static android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FlipClockTest {
	/**
	 * The colour that set-up is expected to store and preview for both hours and minutes by
	 * default.
	 */
	private static final int RED = 0xffca0101;
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The tests read the keys colorhr, colormin and checked from this file, each followed by the
	 * widget id.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences("prefs", 0);
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));

	private CountdownConfiguration setup(int id) {
		return Robolectric.buildActivity(CountdownConfiguration.class,
				new Intent(app, CountdownConfiguration.class).putExtra(EXTRA_APPWIDGET_ID, id)).setup().get();
	}

	private void assertResult(Activity a, int code, int id) {
		assertEquals(code, shadowOf(a).getResultCode());
		// The default of -1 makes a missing id extra fail, instead of passing by accident.
		assertEquals(id, shadowOf(a).getResultIntent().getIntExtra(EXTRA_APPWIDGET_ID, -1));
	}

	private void assertPreview(Activity a, int view, int background, int text) {
		TextView tv = a.findViewById(view);
		// The cast only works while the preview background is a plain colour drawable.
		assertEquals(background, ((ColorDrawable) tv.getBackground()).getColor());
		assertEquals(text, tv.getCurrentTextColor());
	}

	private Intent nextUpdate(int id) {
		// Each call removes one intent from the queue; if nothing was started, it returns null and
		// the next line throws.
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(CountdownService.UPDATE, intent.getAction());
		assertEquals(id, intent.getIntExtra(EXTRA_APPWIDGET_ID, -1));
		return intent;
	}

	/** Runs the started update as Android would, and gives the widget's view. */
	private View drawn(int id) {
		// Runs onStartCommand with flags 0 and start id 1, as the system would for a first start.
		Robolectric.buildService(CountdownService.class, nextUpdate(id)).create().startCommand(0, 1);
		return widgets.getViewFor(id);
	}

	/** The text shows the time in this pattern, as it was before the draw or is now. */
	private TextView assertShows(View widget, int view, String pattern, Date before) {
		TextView tv = widget.findViewById(view);
		String text = tv.getText().toString();
		// Either time is accepted because the minute may turn between taking before and drawing;
		// the text is the failure message.
		assertTrue(text, text.equals(new SimpleDateFormat(pattern).format(before))
				|| text.equals(new SimpleDateFormat(pattern).format(new Date())));
		return tv;
	}

	/** The open colour picker's views: swatch, hue, saturation and brightness bars, OK. */
	private ViewGroup picker() {
		// The dialog's content frame holds the dialog's LinearLayout; its children are 0 swatch, 1
		// to 3 bars, and 4 the OK button.
		return (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void addedWidgetsUpdateNowAndEveryMinuteUntilDeleted() {
		long before = System.currentTimeMillis();
		int[] ids = widgets.createWidgets(CountdownWidget.class, R.layout.countdownwidget, 2);
		// createWidgets calls onUpdate, which sends one UPDATE command per id in id order.
		nextUpdate(ids[0]);
		nextUpdate(ids[1]);
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(2, scheduled.size());
		for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
			assertEquals(60000, alarm.getIntervalMs());
			// The first trigger is a whole minute after the time taken before creation, so it
			// falls within the next two minutes.
			assertEquals(0, alarm.getTriggerAtMs() % 60000);
			assertTrue(alarm.getTriggerAtMs() > before && alarm.getTriggerAtMs() <= before + 120000);
		}
		// Deleting the first widget must leave only the second one's alarm; equality shows that
		// the provider rebuilds an equal PendingIntent.
		widgets.getAppWidgetProviderFor(ids[0]).onReceive(app,
				new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(EXTRA_APPWIDGET_ID, ids[0]));
		assertEquals(CountdownWidget.makeControlPendingIntent(app, CountdownService.UPDATE, ids[1]),
				alarms.getNextScheduledAlarm().operation);
		// getNextScheduledAlarm removes what it returns, so null here means no alarm is left.
		assertNull(alarms.getNextScheduledAlarm());
	}

	@Test
	public void setupOpensInRedWithReadableTextAndStartsCancelled() {
		CountdownConfiguration a = setup(7);
		assertPreview(a, R.id.TextView01, RED, Color.BLACK);
		assertPreview(a, R.id.TextView02, RED, Color.BLACK);
		assertEquals(RED, prefs.getInt("colorhr7", 0));
		assertEquals(RED, prefs.getInt("colormin7", 0));
		assertResult(a, Activity.RESULT_CANCELED, 7);
	}

	@Test
	public void pickedHourAndMinuteColoursAreSavedAndPreviewed() {
		CountdownConfiguration a = setup(7);
		a.findViewById(R.id.Button01).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof UberColorPickerDialog);
		ViewGroup picker = picker();
		((SeekBar) picker.getChildAt(1)).setProgress(240);
		((SeekBar) picker.getChildAt(3)).setProgress(40);
		picker.getChildAt(4).performClick();
		float[] hsv = new float[3];
		Color.colorToHSV(RED, hsv);
		// The expected colour keeps RED's saturation, so it matches only if the untouched bar kept
		// its seeded value.
		int darkBlue = Color.HSVToColor(new float[] { 240, hsv[1], 0.4f });
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(darkBlue, prefs.getInt("colorhr7", 0));
		assertPreview(a, R.id.TextView01, darkBlue, Color.WHITE);
		assertPreview(a, R.id.TextView02, RED, Color.BLACK);

		// The minute picker starts from the colour last chosen.
		a.findViewById(R.id.Button02).performClick();
		// OK is pressed without moving a bar, so the saved colour is exactly what the picker was
		// seeded with.
		picker().getChildAt(4).performClick();
		assertEquals(darkBlue, prefs.getInt("colormin7", 0));
		assertPreview(a, R.id.TextView02, darkBlue, Color.WHITE);
	}

	@Test
	public void okSavesTwentyFourHourModeAndRedrawsTheWidget() {
		int id = widgets.createWidget(CountdownWidget.class, R.layout.countdownwidget);
		// Drops the UPDATE that onUpdate sent, so drawn runs the one that OK sends.
		shadowOf(app).clearStartedServices();
		CountdownConfiguration a = setup(id);
		((CheckBox) a.findViewById(R.id.check1)).setChecked(true);
		Date before = new Date();
		a.findViewById(R.id.okbutton).performClick();
		// The 24-hour choice is stored as the long 1, not as a boolean.
		assertEquals(1, prefs.getLong("checked" + id, 0));
		View widget = drawn(id);
		assertEquals(RED, assertShows(widget, R.id.TextViewHrs, "HH", before).getCurrentTextColor());
		assertEquals(RED, assertShows(widget, R.id.TextViewMins, "mm", before).getCurrentTextColor());
		// In 24-hour mode the AM/PM field holds two spaces rather than being empty.
		assertEquals("  ", ((TextView) widget.findViewById(R.id.TextViewAMPM)).getText().toString());
		assertResult(a, Activity.RESULT_OK, id);
		assertTrue(a.isFinishing());
	}

	@Test
	public void cancelClosesSetupAsCancelled() {
		CountdownConfiguration a = setup(7);
		a.findViewById(R.id.cancelbutton).performClick();
		assertTrue(a.isFinishing());
		assertResult(a, Activity.RESULT_CANCELED, 7);
	}

	@Test
	public void serviceDrawsTwelveHourClockInSavedColours() {
		int id = widgets.createWidget(CountdownWidget.class, R.layout.countdownwidget);
		// commit writes synchronously, so the service reads these colours when it draws.
		prefs.edit().putInt("colorhr" + id, Color.BLUE).putInt("colormin" + id, Color.GREEN).commit();
		Date before = new Date();
		View widget = drawn(id);
		assertEquals(Color.BLUE, assertShows(widget, R.id.TextViewHrs, "h", before).getCurrentTextColor());
		assertEquals(Color.BLUE, assertShows(widget, R.id.TextViewAMPM, "a", before).getCurrentTextColor());
		assertEquals(Color.GREEN, assertShows(widget, R.id.TextViewMins, "mm", before).getCurrentTextColor());
		assertShows(widget, R.id.TextViewDate, "MMM  d", before);
		assertShows(widget, R.id.TextViewDay, "EEE", before);

		// A sticky restart, after the system killed the service, brings no intent.
		Robolectric.setupService(CountdownService.class).onStartCommand(null, 0, 2);
	}
}
