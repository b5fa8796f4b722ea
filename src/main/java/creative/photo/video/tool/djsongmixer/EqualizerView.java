/*
 * Lets sliders set the band levels of an android.media.audiofx.Equalizer attached to the audio
 * session id passed in the launching intent. onCreate inflates the layout before calling
 * initEqualizer, because initEqualizer looks the sliders up by id. initEqualizer copies each
 * band's current level into its slider and then registers this activity as listener, so later
 * slider moves reach onProgressChanged and are written back as band levels.
 */
package creative.photo.video.tool.djsongmixer;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

public class EqualizerView extends Activity implements SeekBar.OnSeekBarChangeListener{
	
	MediaPlayer mediaPlayer;
	final String LOG_TAG = "myLogs";
	short bandIndex=0;
	int sessionId;
	int bandCount;
	private Equalizer equalizer;
	int[] bandFreqRange= new int[2];
	short[] bandLevelRange= new short[2];
	SeekBar bandSeekBars[];
	final int seekBarIds[] = { R.id.sb_band1, R.id.sb_band2, R.id.sb_band3,
			R.id.sb_band4, R.id.sb_band5 };
	
	private void initEqualizer() 
	{
		Intent in=getIntent();
		// -1 is the fallback when the intent has no session id. The activity then closes with
		// RESULT_OK and builds no equalizer, which leaves bandCount at 0, so onProgressChanged
		// does nothing.
		sessionId = in.getIntExtra(DjMixerActivity.extraPrefix + "audioSessionId", -1);
		Log.d(LOG_TAG,"id = "+ sessionId);
		if (sessionId == -1) {
			setResult(RESULT_OK);
		    finish();
		    return;
		}
		// Priority 0 with this session id attaches the effect to the audio playing on that
		// session.
		equalizer = new Equalizer(0, sessionId);
		// Only as many bands as there are sliders in seekBarIds are shown.
		bandCount = Math.min(equalizer.getNumberOfBands(), seekBarIds.length);
		bandSeekBars = new SeekBar[bandCount];
		
		for (int i = 0; i < bandCount; i++) {
			bandSeekBars[i] = (SeekBar)findViewById(seekBarIds[i]);			
			// Progress is the band level plus 1500, and onProgressChanged subtracts 1500 again;
			// e.g. level -300 shows as 1200. The listener is attached after this call, so this
			// initial setProgress writes nothing back.
			bandSeekBars[i].setProgress(equalizer.getBandLevel((short)i) + 1500);
			
			bandSeekBars[i].setOnSeekBarChangeListener(this);
			
		}
		
		bandLevelRange=equalizer.getBandLevelRange();
		
		Log.d(LOG_TAG,"band level range:"+bandLevelRange[0]+" "+bandLevelRange[1]);
		
		for (short i = 0; i < equalizer.getNumberOfBands(); i++) {
			bandFreqRange = equalizer.getBandFreqRange(bandIndex);
			Log.d(LOG_TAG, "band "+i+" range:" + equalizer.getBandFreqRange(bandIndex)[0] + " " +
					equalizer.getBandFreqRange(bandIndex)[1]);
			Log.d(LOG_TAG,"band "+i+" level:"+equalizer.getBandLevel(bandIndex));
			bandIndex++;
		}
		
		Log.d(LOG_TAG,"enabled = "+ equalizer.getEnabled());
		// Slider changes only affect the sound once the equalizer is enabled.
		equalizer.setEnabled(true);
		Log.d(LOG_TAG,"enabled = "+ equalizer.getEnabled());
		
	}

	public void Back(View v)
	{
		setResult(RESULT_OK);
	    finish();
	}
	
	@Override
	  protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Remove title bar
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.equalizer_view);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		
		initEqualizer();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	 
	@Override
	protected void onPause() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onPause();
	}
	 
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		for (int i = 0; i < bandCount; i++) {
			// Ids are matched against the first bandCount entries of seekBarIds, so the position
			// found is also the band index.
			if (seekBar.getId() == seekBarIds[i]) {
				Log.d(LOG_TAG,"i="+i);
				equalizer.setBandLevel((short)i, (short)(progress-1500));
				break;
			}
		}
		
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {		
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {		
	}
}
