/*
 * Robolectric tests of the mixer screen, the song picker, the equalizer screen and the vertical
 * seek bar. The first test fills the fake media store and picks a song for deck two through the
 * real picker activity. It then hands the picker's result back to the mixer and checks the play,
 * loop and equalizer buttons against the static player arrays. Two Equalizer shadows change the
 * parameter defaults that Robolectric's equalizer answers with; one of them adds a six-band
 * device.
 */
package creative.photo.video.tool.djsongmixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.media.audiofx.Equalizer;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DjMixerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void songChosenInPickerPlaysOnItsDeckAndLoopsPlay() {
        // Every data source gets a 60000 ms duration and no preparation delay, so prepare
        // completes at once and the deck can start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // intro.ogg is inserted as music too, so the row count and the .mp3 check show that the
        // picker filters it out.
        for (String name : new String[] {"one.mp3", "intro.ogg", "two.mp3"}) {
            ContentValues song = new ContentValues();
            song.put(MediaStore.Audio.Media.DISPLAY_NAME, name);
            song.put(MediaStore.Audio.Media.IS_MUSIC, 1);
            app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
        }
        DjMixerActivity mixer = Robolectric.buildActivity(DjMixerActivity.class).setup().get();

        // This is the second deck's load button; its result later lands on trackPlayers[1].
        mixer.findViewById(R.id.btnLoad2).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(mixer).getNextStartedActivityForResult();
        ListViewActivity picker = Robolectric.buildActivity(ListViewActivity.class, pick.intent).setup().get();
        ListView list = picker.findViewById(R.id.listView1);
        // The fake media store lists each file on both volumes: two mp3 files make four rows.
        assertEquals(4, list.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            assertTrue(((String) list.getAdapter().getItem(i)).endsWith(".mp3"));
        }
        // Tapping row 1 finishes the picker with a result, and receiveResult then delivers it to
        // the mixer with the request code of the intent that started the picker.
        shadowOf(list).performItemClick(1);
        assertTrue(picker.isFinishing());
        shadowOf(mixer).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        assertTrue(DjMixerActivity.trackPlayers[1].isPlaying());
        // The deck label shows the same text as the picked row.
        assertEquals(list.getAdapter().getItem(1), ((TextView) mixer.findViewById(R.id.txtSong2)).getText().toString());
        // Play toggles the deck, so on a playing deck it pauses.
        mixer.findViewById(R.id.btnPlay2).performClick();
        assertFalse(DjMixerActivity.trackPlayers[1].isPlaying());

        // Each loop button affects only its own tone: loop 0 starts and loop 1 stays stopped.
        mixer.findViewById(R.id.btnLoop1).performClick();
        assertTrue(DjMixerActivity.loopPlayers[0].isPlaying());
        assertFalse(DjMixerActivity.loopPlayers[1].isPlaying());

        mixer.findViewById(R.id.btnEq2).performClick();
        // The equalizer intent carries deck two's session id; a result of -1 would mean the extra
        // is missing.
        assertEquals(DjMixerActivity.trackPlayers[1].getAudioSessionId(), shadowOf(mixer).getNextStartedActivity()
                .getIntExtra(DjMixerActivity.extraPrefix + "audioSessionId", -1));
    }

    @Test
    public void pickerSaysNoMediaFoundWhenThereIsNone() {
        // This test inserts no songs, so creating the picker is enough to raise the toast.
        Robolectric.buildActivity(ListViewActivity.class).create();
        assertEquals("no media found", ShadowToast.getTextOfLatestToast());
    }

    /** ShadowEqualizer answers an unset band level in four bytes, where Equalizer reads two. */
    @Implements(Equalizer.class)
    public static class ShadowBandLevels extends ShadowEqualizer {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            // The parameter buffer's first int is the parameter id; reading it through a duplicate
            // in native order leaves the caller's buffer position and order unchanged.
            if (parameter.duplicate().order(ByteOrder.nativeOrder()).getInt(0) == Equalizer.PARAM_BAND_LEVEL) {
                // Two zero bytes answer an unset band level as 0.
                return Optional.of(ByteBuffer.wrap(new byte[2]));
            }
            return super.getDefaultParameter(parameter);
        }
    }

    @Test
    @Config(shadows = ShadowBandLevels.class)
    public void sliderSetsItsBandAndNoSessionClosesEqualizer() {
        Intent session = new Intent(app, EqualizerView.class).putExtra(DjMixerActivity.extraPrefix + "audioSessionId", 7);
        EqualizerView view = Robolectric.buildActivity(EqualizerView.class, session).setup().get();
        ((SeekBar) view.findViewById(R.id.sb_band3)).setProgress(1800);
        // The third slider drives band index 2, and progress 1800 is expected to set that band to
        // level 300. The field is read by its name, equalizer, so renaming it breaks this test.
        Equalizer equalizer = ReflectionHelpers.getField(view, "equalizer");
        assertEquals(300, equalizer.getBandLevel((short) 2));

        // Without the session extra, the equalizer screen finishes itself.
        assertTrue(Robolectric.buildActivity(EqualizerView.class).setup().get().isFinishing());
    }

    /** A device equalizer with six bands, one more than the screen has sliders for. */
    @Implements(Equalizer.class)
    public static class ShadowSixBands extends ShadowBandLevels {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            // A four-byte buffer holds only the parameter id, which separates a request for the
            // band count from requests that carry more arguments; the answer is the count 6 as a
            // native-order short.
            if (parameter.remaining() == 4 && parameter.duplicate().order(ByteOrder.nativeOrder()).getInt(0) == Equalizer.PARAM_NUM_BANDS) {
                return Optional.of(ByteBuffer.allocate(2).order(ByteOrder.nativeOrder()).putShort(0, (short) 6));
            }
            return super.getDefaultParameter(parameter);
        }
    }

    @Test
    @Config(shadows = ShadowSixBands.class)
    public void equalizerWithSixBandsOpensWithFiveSliders() {
        Intent session = new Intent(app, EqualizerView.class).putExtra(DjMixerActivity.extraPrefix + "audioSessionId", 7);
        EqualizerView view = Robolectric.buildActivity(EqualizerView.class, session).setup().get();
        ((SeekBar) view.findViewById(R.id.sb_band5)).setProgress(1800);
        Equalizer equalizer = ReflectionHelpers.getField(view, "equalizer");
        // The device reports six bands, yet the fifth slider still maps to band index 4 and gets
        // level 300 from progress 1800.
        assertEquals(6, equalizer.getNumberOfBands());
        assertEquals(300, equalizer.getBandLevel((short) 4));
    }

    @Test
    public void touchOnVerticalSeekBarSetsProgressFromY() {
        VerticalSeekBar bar = new VerticalSeekBar(app);
        bar.setMax(100);
        bar.layout(0, 0, 20, 200);
        // The bar is 200 pixels tall with a max of 100; a touch at y 50, a quarter of the way down
        // from the top, is expected to give 75, so progress counts up from the bottom edge.
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 50, 0));
        assertEquals(75, bar.getProgress());
    }
}
