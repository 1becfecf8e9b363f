/*
 * Sets up one clock widget instance: it reads the widget id from the launching intent, reports a
 * canceled result until OK is pressed, and seeds the "colorhr"+id and "colormin"+id preferences
 * with a default red. Buttons Button01 and Button02 open a color picker, and the static selection
 * field tells colorChanged which preview and key the chosen color belongs to. OK stores the
 * 24-hour choice as "checked"+id, sends the widget's update PendingIntent so it redraws at once,
 * and returns RESULT_OK with the id. CountdownService later reads these same keys from the "prefs"
 * file.
 */
package factory.widgets.FlipClockRedRUM;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

public class CountdownConfiguration extends Activity implements View.OnClickListener, UberColorPickerDialog.OnColorChangedListener 
{
    /**
     * Suffix for every preference key, so several widget instances keep separate settings.
     */
    private int appWidgetId;
    private Context self = this;

    /**
     * Last color picked for either button; it is also the starting color the picker opens with.
     */
    private int mColor = 0xffca0101;
    TextView tv, tv2;
    /**
     * 0 means no picker opened yet, 1 the hour color, 2 the minute color; it is static, so all
     * instances share it.
     */
    private static int selection = 0; 
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.configuration);
     
        tv = this.findViewById(R.id.TextView01);
        tv2 = this.findViewById(R.id.TextView02);
        
        Intent launchIntent = getIntent();
        // Falls back to INVALID_APPWIDGET_ID when the launch intent carries no widget id.
        appWidgetId = launchIntent.getExtras().getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
        Intent cancelResultValue = new Intent();
        cancelResultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                appWidgetId);
        // Set before anything else, so the back key or the cancel button, which only calls finish,
        // leave the host with a canceled setup.
        setResult(RESULT_CANCELED, cancelResultValue);
        
        tv.setBackgroundColor(mColor);
        tv2.setBackgroundColor(mColor);
        
        SharedPreferences prefs = self.getSharedPreferences("prefs", MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        // Both colors get a stored value here, so the service finds real colors even if the user
        // never opens the picker.
        edit.putInt("colorhr" + appWidgetId, mColor);
        edit.commit();        
        
        edit.putInt("colormin" + appWidgetId, mColor);
        edit.commit();        
        
        float[] hsv = new float[3];
		Color.colorToHSV(mColor, hsv);

		if(UberColorPickerDialog.isGray(mColor)) hsv[1] = 0;
		
		// Pick a readable text color for the background brightness
		if (hsv[2] < 0.5) {
			tv.setTextColor(0xFFFFFFFF);
			tv2.setTextColor(0xFFFFFFFF);			
		} else {
			tv.setTextColor(0xFF000000);
			tv2.setTextColor(0xFF000000);			
		}
	
        
        Button button = this.findViewById(R.id.Button01);
        button.setOnClickListener(this);

        button = this.findViewById(R.id.Button02);
        button.setOnClickListener(this);
              
        Button ok = this.findViewById(R.id.okbutton);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	SharedPreferences prefs = self.getSharedPreferences("prefs", MODE_PRIVATE);
                SharedPreferences.Editor edit = prefs.edit();
                edit.commit();
                               
                CheckBox check1 = findViewById(R.id.check1);
        	    // Nothing is written when the box is unticked, so the service reads its default 0
        	    // and draws 12-hour time.
        	    if (check1.isChecked())
        	    {
        	    	edit.putLong("checked"+appWidgetId, 1L);
        	    	edit.commit();          	
                }
        	    
              	// Triggers an immediate redraw with the saved settings; if sending fails, the
              	// trace is printed and the result is still OK.
              	PendingIntent updatepending = CountdownWidget.makeControlPendingIntent(self,
              			CountdownService.UPDATE, appWidgetId);
              	try {
              		updatepending.send();
              	} catch (PendingIntent.CanceledException e) {
              		e.printStackTrace();
              	} 

        	       
            	final Intent resultValue = new Intent();
            	resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            	setResult(RESULT_OK, resultValue);   
        	    finish();
            }
        });
        
        Button cancel = this.findViewById(R.id.cancelbutton);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	finish();
            }
        });      

    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

	@Override
	public void onClick(View v) {
		// Both buttons open the same dialog; only the selection value differs.
		if (v.getId() == R.id.Button01) {
			
			selection = 1;
			new UberColorPickerDialog(this, this, mColor, true).show();
		}
		if (v.getId() == R.id.Button02) {
			selection = 2;
			new UberColorPickerDialog(this, this, mColor, true).show();
		}
	}

	@Override
	public void colorChanged(int color) {
		// A selection of 0 matches neither branch, so the color is ignored.
		if (selection == 1) {
			mColor = color;
			tv.setBackgroundColor(color);
			
			
		    SharedPreferences prefs = self.getSharedPreferences("prefs", MODE_PRIVATE);
	        SharedPreferences.Editor edit = prefs.edit();
	        edit.putInt("colorhr" + appWidgetId, color);
	        edit.commit();			
			
			float[] hsv = new float[3];
			Color.colorToHSV(mColor, hsv);

			if (hsv[2] < 0.5) {
				tv.setTextColor(0xFFFFFFFF);
			} else {
				tv.setTextColor(0xFF000000);
			}			
		}
		
		// Same steps as the hour branch, but for the minute preview and the "colormin" key.
		if (selection == 2) {
			mColor = color;
			tv2.setBackgroundColor(color);
			
		    SharedPreferences prefs = self.getSharedPreferences("prefs", MODE_PRIVATE);
	        SharedPreferences.Editor edit = prefs.edit();
	        edit.putInt("colormin" + appWidgetId, color);
	        edit.commit();
	        
			
			float[] hsv = new float[3];
			Color.colorToHSV(mColor, hsv);

			if (hsv[2] < 0.5) {
				tv2.setTextColor(0xFFFFFFFF);
			} else {
				tv2.setTextColor(0xFF000000);
			}			
		}		
	}
}
