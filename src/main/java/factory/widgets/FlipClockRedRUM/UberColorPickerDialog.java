/*
 * Shows a colour swatch above hue, saturation and brightness bars and an OK button, all built in
 * code. mHsv holds the colour being edited. The constructor seeds mHsv and the bars from the
 * initial colour. Each bar change rewrites one entry of mHsv and repaints the swatch, and OK turns
 * mHsv back into a colour for the listener before dismissing.
 */
package factory.widgets.FlipClockRedRUM;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/** Picks a colour by hue, saturation and brightness; OK hands it to the listener. */
public class UberColorPickerDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {
	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	private final float[] mHsv = new float[3];
	private final SeekBar[] mBars = new SeekBar[3];
	private final View mSwatch;

	public UberColorPickerDialog(Context context, final OnColorChangedListener listener, int initialColor,
			boolean showTitle) {
		super(context);
		if (showTitle) {
			setTitle("Pick a colour");
		} else {
			// requestWindowFeature only works before setContentView, which the constructor calls
			// last.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		Color.colorToHSV(initialColor, mHsv);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		mSwatch = new View(context);
		mSwatch.setBackgroundColor(Color.HSVToColor(mHsv));
		layout.addView(mSwatch, LinearLayout.LayoutParams.MATCH_PARENT, 96);
		// Hue runs over 360 degrees, saturation and brightness over 100 steps each.
		for (int i = 0; i < 3; i++) {
			mBars[i] = new SeekBar(context);
			mBars[i].setMax(i == 0 ? 360 : 100);
			// Saturation 0.98 becomes progress 98, while hue stays in degrees, so a hue of 240
			// gives progress 240.
			mBars[i].setProgress(Math.round(i == 0 ? mHsv[0] : mHsv[i] * 100));
			// The listener is attached after setProgress, so seeding leaves mHsv unrounded until a
			// bar actually moves.
			mBars[i].setOnSeekBarChangeListener(this);
			layout.addView(mBars[i]);
		}
		Button ok = new Button(context);
		ok.setText("OK");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.colorChanged(Color.HSVToColor(mHsv));
				dismiss();
			}
		});
		layout.addView(ok);
		setContentView(layout);
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		for (int i = 0; i < 3; i++) {
			// Only the bar that changed is written: a saturation bar at 40 stores 0.4 in mHsv[1].
			if (bar == mBars[i]) mHsv[i] = i == 0 ? progress : progress / 100f;
		}
		mSwatch.setBackgroundColor(Color.HSVToColor(mHsv));
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
	}

	/**
	 * Compares only red, green and blue, so alpha is ignored; 0xff808080 and 0x00808080 both count
	 * as gray.
	 */
	public static boolean isGray(int color) {
		return Color.red(color) == Color.green(color) && Color.green(color) == Color.blue(color);
	}
}
