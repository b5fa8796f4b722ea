/*
 * Lets the user pick an MP3 from the device's media store and returns its path to the caller.
 * onCreate queries external and internal audio rows marked as music and keeps the paths ending in
 * mp3 in mediaPaths. It puts their file names, in the same order, into displayNames, so a clicked
 * row index maps straight back to a path. ItemClickHandler returns the chosen path under the extra
 * "url" and finishes. An interstitial from com.facebook.ads is loaded at start, shown after a pick
 * if ready, and loaded again after each dismissal; while this screen is paused, DjMixerActivity's
 * static players are paused and later resumed.
 */
package creative.photo.video.tool.djsongmixer;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Vector;

public class ListViewActivity extends Activity {

	private InterstitialAd interstitialAd;
	
	AdapterView.OnItemClickListener itemClickListener = new ItemClickHandler(this);
	ListView listView;
	//for displaying the name
	Vector<String> displayNames = new Vector<String>();
	//for storing the path
	Vector<String> mediaPaths = new Vector<String>();
	String selectedPath;
	int selectedIndex = 0;
	
	/**
	 * Appends a "limit" query parameter only when limit is positive; e.g. 20 adds limit=20, while
	 * 0 leaves the uri unchanged. Returns null when there is no resolver or when the provider
	 * throws UnsupportedOperationException, so callers must check for null.
	 */
	public static Cursor queryWithLimit(Context context, Uri uri, String[] projection,
	        String selection, String[] selectionArgs, String sortOrder, int limit) {
	    ContentResolver resolver = context.getContentResolver();

	    if (resolver == null) {
	        return null;
	    }

	    Uri uriWithLimit = uri;

	    if (limit > 0) {
	        uriWithLimit = uri.buildUpon().appendQueryParameter("limit", String.valueOf(limit)).build();
	    }

	    Cursor c = null;

	    try {
	        c = resolver.query(uriWithLimit, projection, selection, selectionArgs, sortOrder);
	    } catch (UnsupportedOperationException ue) {
	        return null;
	    }

	    return c;
	}
	
	private void createInterstitialAd(Context context) {
		interstitialAd = new InterstitialAd(ListViewActivity.this, context.getResources().getString(R.string.fb_inter));

		interstitialAd.setAdListener(
				new InterstitialAdListener() {
					@Override
					public void onError(Ad ad, AdError adError) {
					}

					@Override
					public void onAdLoaded(Ad ad) {
					}

					@Override
					public void onAdClicked(Ad ad) {

					}

					@Override
					public void onLoggingImpression(Ad ad) {

					}

					@Override
					public void onInterstitialDisplayed(Ad ad) {

					}

					@Override
					public void onInterstitialDismissed(Ad ad) {
						// Loading again after a dismissal lets showAdIfLoaded find a ready ad on a
						// later pick.
						loadAd();
					}
				});
	}

	private void loadAd() {
		if (interstitialAd != null)
			interstitialAd.loadAd();
	}

	/**
	 * Shows the ad only when one exists and has finished loading; otherwise does nothing.
	 */
	public void showAdIfLoaded() {
		if (interstitialAd != null) {
			if (interstitialAd.isAdLoaded()) {
				interstitialAd.show();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Remove title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.list_view_activity);
		
		createInterstitialAd(this);
		loadAd();

		// The loops below read column index 1, which is DATA, the file path, so this order must be
		// kept.
		String[] mCursorCols = new String[] {
			MediaStore.Audio.Media._ID,
			MediaStore.Audio.Media.DATA };
		
		// music on external storage
		Cursor extCur = ListViewActivity.queryWithLimit(this, 
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mCursorCols,
				"is_music != 0 ", null,null, 0);
		
		// music on internal storage
		Cursor intCur = ListViewActivity.queryWithLimit(this, 
				MediaStore.Audio.Media.INTERNAL_CONTENT_URI, mCursorCols,
				"is_music != 0 ", null, null, 0);
		
		// if there is external media on the device, drop it into the list
		if (extCur != null) {
			for (int i= 0; i<extCur.getCount(); i++){
				extCur.moveToPosition(i);
				String s = extCur.getString(1);
				// The test is case-sensitive and checks only the end of the path, so a path ending
				// in "MP3" is skipped.
				if (s.endsWith("mp3")){
					mediaPaths.addElement(s);
				}
			}
			// clean up external resources; clear the cursor
			extCur.close();
		}
		
		// if there is internal media on the device, drop it into the list
		if (intCur != null) {
			for (int i= 0; i<intCur.getCount(); i++){
				intCur.moveToPosition(i);
				String s = intCur.getString(1);
				if (s.endsWith("mp3")){
					mediaPaths.addElement(s);
				}
			}
			// clean up internal resources; clear the cursor
			intCur.close();
		}
		
		for (int i = 0; i < mediaPaths.size(); i++) {
			// Keeps the text after the last slash, e.g. "/sdcard/Music/a.mp3" becomes "a.mp3".
			// With no slash, lastIndexOf gives -1 and the path stays whole. Adding in mediaPaths
			// order keeps row i matched to mediaPaths[i].
			displayNames.addElement(mediaPaths.get(i).substring(mediaPaths.get(i).lastIndexOf("/") + 1));
		}
		
		//set data in listView
		listView = (ListView) findViewById(R.id.listView1);
		ArrayAdapter adapter = new ArrayAdapter(this,
				android.R.layout.simple_list_item_1, displayNames);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		
		//if there is no audio files
		if (mediaPaths.isEmpty()) {
			// With no matches the list stays empty and the activity stays open, showing only this
			// toast.
			Toast.makeText(this, "no media found", Toast.LENGTH_LONG).show();
		} else {
			//set the first in the list to startup
			selectedPath = mediaPaths.elementAt(selectedIndex);
			if (selectedPath.length() != 0) {
			}
		}
	}

	/**
	 * owner is the activity passed when the field is set up, and showAdIfLoaded runs on the
	 * enclosing instance, which is that same activity.
	 */
	class ItemClickHandler implements AdapterView.OnItemClickListener {
		final ListViewActivity owner;

		ItemClickHandler(final ListViewActivity o) {
			owner = o;
		}

		public void onItemClick(AdapterView<?> av, View v, int index, long id) {

			int i = 0;
			// Steps i up to the clicked row and stops at mediaPaths[index]; an index beyond the
			// list ends the loop without setting a result.
			while (i < owner.mediaPaths.size()) {
				if (i != index) {
					i++;
				} else {
					owner.selectedPath = owner.mediaPaths.elementAt(i);
					Intent resultIntent = new Intent();
					resultIntent.putExtra("url", owner.selectedPath);
					owner.setResult(Activity.RESULT_OK, resultIntent);
					owner.finish();
					showAdIfLoaded();
					break;
				}
			}
		}
	}
	
	@Override
	protected void onPause() {
		// isPlaying is called on every element, so every entry of DjMixerActivity's trackPlayers
		// and loopPlayers must be non-null. Only players that were playing get a paused flag, so
		// onResume restarts only those.
		for (int i = 0; i < DjMixerActivity.trackPlayers.length; i++) {
			if (DjMixerActivity.trackPlayers[i].isPlaying()) {
				DjMixerActivity.trackPlayers[i].pause();
				DjMixerActivity.trackPausedFlags[i] = true;
			}
		}
		for (int i = 0; i < DjMixerActivity.loopPlayers.length; i++) {
			if (DjMixerActivity.loopPlayers[i].isPlaying()) {
				DjMixerActivity.loopPlayers[i].pause();
				DjMixerActivity.loopPausedFlags[i] = true;
			}
		}
		super.onPause();
	}
	 
	@Override
	protected void onResume() {
		super.onResume();
		// Clearing each flag after the restart keeps a later resume from starting the same player
		// again.
		for (int i = 0; i < DjMixerActivity.trackPlayers.length; i++) {
			if(DjMixerActivity.trackPausedFlags[i]){
				DjMixerActivity.trackPlayers[i].start();
				DjMixerActivity.trackPausedFlags[i] = false;
			}
		}
		for (int i = 0; i < DjMixerActivity.loopPlayers.length; i++) {
			if(DjMixerActivity.loopPausedFlags[i]){
				DjMixerActivity.loopPlayers[i].start();
				DjMixerActivity.loopPausedFlags[i] = false;
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
}
