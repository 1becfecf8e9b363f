/*
 * Takes one widget from creation to its first draw and prints its texts and colours, the hours and
 * minutes colours as eight hex digits with alpha first.
 */
package factory.widgets.FlipClockRedRUM;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Stands in for Android's home screen: adds the widget, opens its set-up screen, taps OK, runs the
 * service intents as Android would and prints what the widget shows. The start, not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenExample {
	@Test
	public void addWidget() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(app));
		int id = home.createWidget(CountdownWidget.class, R.layout.countdownwidget);
		// The intent carries the configure action and the id, as the platform sends them when it
		// opens set-up.
		Robolectric.buildActivity(CountdownConfiguration.class,
				new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(app, CountdownConfiguration.class)
						.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))
				.setup().get().findViewById(R.id.okbutton).performClick();
		// Drains every started intent, both the one from onUpdate and the one from OK, each in a
		// fresh service, so the view below is the last one drawn.
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			Robolectric.buildService(CountdownService.class, intent).create().startCommand(0, 1);
		}
		// getViewFor gives the widget's view after all the updates have been applied.
		View widget = home.getViewFor(id);
		TextView hrs = widget.findViewById(R.id.TextViewHrs), mins = widget.findViewById(R.id.TextViewMins);
		System.out.printf("Widget %d shows %s:%s %s, %s, %s; hours in #%08X, minutes in #%08X%n", id,
				hrs.getText(), mins.getText(), ((TextView) widget.findViewById(R.id.TextViewAMPM)).getText(),
				((TextView) widget.findViewById(R.id.TextViewDate)).getText(),
				((TextView) widget.findViewById(R.id.TextViewDay)).getText(), hrs.getCurrentTextColor(),
				mins.getCurrentTextColor());
	}
}
