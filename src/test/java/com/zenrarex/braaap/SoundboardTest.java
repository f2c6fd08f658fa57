/*
 * Drives the Soundboard activity under Robolectric and checks what a user meets: the screen at
 * launch, tapping, the long-press ringtone menu, a failed save and the rotating background. Before
 * each test a fresh activity is built and taken to resumed, and the ringtone file is deleted
 * before and after, so one test's copy never answers another's checks. Played sounds are read from
 * the SoundManager's private pool through the reflection helper at the bottom.
 */
package com.zenrarex.braaap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoundboardTest {

	/**
	 * Each ringtone check is made against this path, for the fifth button's sound.
	 */
	private static final File RINGTONE = new File("/sdcard/media/ringtone/Braaap5.ogg");

	private ActivityController<Soundboard> controller;
	private Soundboard activity;

	@Before
	public void launch() {
		// A file left by an earlier run would let the exists and byte checks pass without a save.
		RINGTONE.delete();
		controller = Robolectric.buildActivity(Soundboard.class).setup();
		activity = controller.get();
	}

	@After
	public void removeRingtone() {
		RINGTONE.delete();
	}

	@Test
	public void launchShowsAdAboveTheLabelledButtonsAndTheHint() {
		LinearLayout wrap = (LinearLayout) activity.findViewById(R.id.linearTotalWrap);
		AdView ad = (AdView) wrap.getChildAt(0);
		assertTrue(ad.isShown());
		ScrollView scroll = (ScrollView) activity.findViewById(R.id.scrollview1);
		assertTrue(scroll.getHeight() > 0);
		// Equal edges mean the scroll view starts right under the ad, with no gap.
		assertEquals(ad.getBottom(), scroll.getTop());
		for (int n = 1; n <= 21; n++) {
			// Assumes the generated ids sound01 to sound21 are consecutive: n = 3 gives sound01 +
			// 2, which must be sound03, labelled "Braaap 3".
			Button button = (Button) activity.findViewById(R.id.sound01 + n - 1);
			assertEquals("Braaap " + n, button.getText().toString());
			assertTrue(button.isShown());
		}
		assertEquals("Click and Hold to set Ringtones!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tappingAButtonPlaysItsOwnSound() throws Exception {
		activity.findViewById(R.id.sound03).performClick();
		activity.findViewById(R.id.sound17).performClick();
		// Two reflection hops, activity to mSoundManager to mSoundPool, because neither field is
		// public.
		ShadowSoundPool pool = shadowOf((SoundPool) field(field(activity, "mSoundManager"), "mSoundPool"));
		assertTrue(pool.wasResourcePlayed(R.raw.sound03));
		assertTrue(pool.wasResourcePlayed(R.raw.sound17));
		// Untapped neighbours must stay unplayed, which shows each button plays its own sound and
		// not every sound.
		assertFalse(pool.wasResourcePlayed(R.raw.sound01));
		assertFalse(pool.wasResourcePlayed(R.raw.sound04));
	}

	@Test
	public void longPressSavesTheButtonsSoundAsRingtone() throws Exception {
		activity.findViewById(R.id.sound05).performLongClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Set as...", shadowOf(menu).getTitle().toString());
		// Item 0 is the ringtone choice; the asserts below expect a saved ringtone from it.
		shadowOf(menu).clickOnItem(0);
		// Runs whatever the click posted to the main thread before the file and broadcast are
		// checked.
		shadowOf(Looper.getMainLooper()).idle();

		// This path is relative to the working directory, so the test must run from the module
		// root.
		assertArrayEquals(Files.readAllBytes(new File("src/main/res/raw/sound05.ogg").toPath()),
				Files.readAllBytes(RINGTONE.toPath()));
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Only the newest broadcast is checked, so any broadcast sent earlier does not matter.
		Intent scan = broadcasts.get(broadcasts.size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals("file://" + RINGTONE.getPath(), scan.getData().toString());
		List<ShadowContentResolver.InsertStatement> inserts =
				shadowOf(activity.getContentResolver()).getInsertStatements();
		// Exactly one row: a second insert for the same save would fail here.
		assertEquals(1, inserts.size());
		ContentValues row = inserts.get(0).getContentValues();
		assertEquals("Braaap 5", row.getAsString(MediaStore.MediaColumns.TITLE));
		assertEquals(RINGTONE.getPath(), row.getAsString(MediaStore.MediaColumns.DATA));
		assertTrue(row.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
		assertEquals("Ringtone Saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCopyThatFailsRegistersNoRingtone() {
		// A directory at the file's own path makes writing the ringtone fail, which forces the
		// failure branch.
		RINGTONE.mkdirs();
		activity.saveButtonRingtone(R.id.sound05);
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			assertFalse(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.getAction()));
		}
		assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
		assertEquals("Ringtone not saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anotherMenuItemSavesNothing() {
		RoboMenuItem item = new RoboMenuItem(R.id.sound05);
		item.setTitle("Alarm");
		// A title other than the ringtone one must report the item as not handled and leave
		// neither a file nor a row.
		assertFalse(activity.onContextItemSelected(item));
		assertFalse(RINGTONE.exists());
		assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
	}

	@Test
	public void backgroundRotatesInRoundsStopsOnPauseAndResumes() {
		ScrollView scroll = (ScrollView) activity.findViewById(R.id.scrollview1);
		List<Integer> backgrounds = Arrays.asList(R.drawable.bg1, R.drawable.bg2, R.drawable.bg3,
				R.drawable.bg4, R.drawable.bg5, R.drawable.bg6);
		// Rounds are told apart by object identity: a new round means a new timerCountDown object.
		Object firstRound = activity.timerCountDown;
		for (int tick = 0; tick < 6; tick++) {
			// Six steps of 2500 ms make 15 s; each one must leave one of the six backgrounds in
			// place, and after them the first round must have been replaced.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
			assertTrue(backgrounds.contains(shadowOf(scroll.getBackground()).getCreatedFromResId()));
		}
		assertNotSame(firstRound, activity.timerCountDown);

		Object pausedRound = activity.timerCountDown;
		controller.pause();
		Drawable paused = scroll.getBackground();
		// Thirty seconds while paused must leave the very same Drawable, so nothing rotates during
		// a pause.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertSame(paused, scroll.getBackground());

		controller.resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertNotSame(pausedRound, activity.timerCountDown);
		assertNotSame(paused, scroll.getBackground());
	}

	/**
	 * getDeclaredField does not search superclasses, so the field must be declared on the owner's
	 * runtime class itself.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
