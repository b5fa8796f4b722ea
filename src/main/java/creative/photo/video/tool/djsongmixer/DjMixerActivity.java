/*
 * Runs a two-deck song mixer with two looping tones. Every button handler reads its deck or loop
 * index from the view's tag and acts on the matching player in the static arrays, which onCreate
 * builds and onDestroy releases. Load opens the song picker with the deck index as the request
 * code, and onActivityResult uses that code to load, start and label the chosen song on the same
 * deck. Eq opens the equalizer screen for one deck's audio session.
 */
package creative.photo.video.tool.djsongmixer;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

/**
 * Two decks, each playing a song chosen in ListViewActivity, and two looping tones. Each button's
 * tag is the index of its deck or loop.
 */
public class DjMixerActivity extends Activity {

	public static final String extraPrefix = "creative.photo.video.tool.djsongmixer.";

	/**
	 * These are static so other code, such as the tests, can reach the current players; every
	 * onCreate replaces them.
	 */
	public static MediaPlayer[] trackPlayers;
	public static boolean[] trackPausedFlags = new boolean[2];
	public static MediaPlayer[] loopPlayers;
	public static boolean[] loopPausedFlags = new boolean[2];

	final int loopSounds[] = { R.raw.loop1, R.raw.loop2 };
	final int songNameIds[] = { R.id.txtSong1, R.id.txtSong2 };

	/**
	 * The tag must be a String holding a decimal index, 0 or 1 for the two-element arrays; any
	 * other tag throws ClassCastException or NumberFormatException.
	 */
	private int indexOf(View v) {
		return Integer.parseInt((String) v.getTag());
	}

	private void toggle(MediaPlayer player) {
		if (player.isPlaying()) {
			player.pause();
		} else {
			player.start();
		}
	}

	public void Load(View v) {
		// The deck index is the request code, so the chosen song goes back to that deck.
		startActivityForResult(new Intent(this, ListViewActivity.class), indexOf(v));
	}

	public void Play(View v) {
		toggle(trackPlayers[indexOf(v)]);
	}

	public void Eq(View v) {
		Intent in = new Intent(this, EqualizerView.class);
		// The equalizer screen attaches to this deck's audio session id, which is sent under the
		// prefixed key.
		in.putExtra(extraPrefix + "audioSessionId", trackPlayers[indexOf(v)].getAudioSessionId());
		startActivity(in);
	}

	public void Loop(View v) {
		toggle(loopPlayers[indexOf(v)]);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker, or one that finishes without data, leaves the deck as it was.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		String url = data.getStringExtra("url");
		MediaPlayer player = trackPlayers[requestCode];
		try {
			// reset returns the player to its idle state so a new source can be set even while a
			// song plays; MediaPlayer needs setDataSource and then prepare before start.
			player.reset();
			player.setDataSource(url);
			player.prepare();
			// After starting, the deck label shows the text after the last slash, so
			// "/music/one.mp3" becomes "one.mp3"; a url with no slash is shown whole.
			player.start();
			((TextView) findViewById(songNameIds[requestCode])).setText(url.substring(url.lastIndexOf("/") + 1));
		} catch (IOException e) {
			// A source that cannot be opened or prepared leaves the deck reset and silent, still
			// showing its previous label.
			Toast.makeText(this, "can't play " + url, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dj_mixer);

		trackPlayers = new MediaPlayer[] { new MediaPlayer(), new MediaPlayer() };
		loopPlayers = new MediaPlayer[loopSounds.length];
		for (int i = 0; i < loopSounds.length; i++) {
			// MediaPlayer.create returns a player already prepared from the raw resource, so Loop
			// can start it directly.
			loopPlayers[i] = MediaPlayer.create(this, loopSounds[i]);
			loopPlayers[i].setLooping(true);
		}
	}

	@Override
	protected void onDestroy() {
		for (MediaPlayer player : trackPlayers) {
			player.release();
		}
		for (MediaPlayer player : loopPlayers) {
			player.release();
		}
		super.onDestroy();
	}
}
