/*
 * Runs a soundboard screen. onCreate puts a banner ad at the top of the layout, loads 21 raw
 * sounds into a SoundManager under keys 1 to 21, and wires each of the 21 buttons to play its
 * matching key when clicked. A long press on any button opens a context menu whose only item
 * carries that button's view id. Choosing it maps the id to the raw resource of the same name,
 * copies the sound to external storage, and registers the copy with the media store as a ringtone,
 * notification and alarm. While the activity is in the foreground, a chain of countdown timers
 * swaps the scroll view's background at random among six drawables; onResume starts the chain,
 * onPause cancels it, and both work through the timerCountDown field.
 */
package com.zenrarex.braaap;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class Soundboard extends Activity {

	/**
	 * Created and filled in onCreate. The button listeners read it, so clicks depend on onCreate
	 * having run initSounds and every addSound first.
	 */
	private SoundManager mSoundManager;
	/**
	 * Holds the timer for the current rotation round. LaunchBackgroudRotation replaces it each
	 * round and onPause cancels whichever timer is current. The activity lifecycle runs onResume
	 * before onPause, so it is set by the time onPause reads it.
	 */
	public CountDownTimer timerCountDown;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		AdView myad = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");

		LinearLayout layout = (LinearLayout) findViewById(R.id.linearTotalWrap);
		// Index 0 places the ad before the children the layout already has, so it shows above the
		// buttons.
		layout.addView(myad, 0);
		AdRequest myreq = new AdRequest();
		myreq.setTesting(true);
		myad.loadAd(myreq);

		// The keys 1 to 21 passed to addSound are the same numbers the button listeners pass to
		// playSound, so renumbering one side means renumbering the other.
		mSoundManager = new SoundManager();
		mSoundManager.initSounds(getBaseContext());
		mSoundManager.addSound(1, R.raw.sound01);
		mSoundManager.addSound(2, R.raw.sound02);
		mSoundManager.addSound(3, R.raw.sound03);
		mSoundManager.addSound(4, R.raw.sound04);
		mSoundManager.addSound(5, R.raw.sound05);
		mSoundManager.addSound(6, R.raw.sound06);
		mSoundManager.addSound(7, R.raw.sound07);
		mSoundManager.addSound(8, R.raw.sound08);
		mSoundManager.addSound(9, R.raw.sound09);
		mSoundManager.addSound(10, R.raw.sound10);
		mSoundManager.addSound(11, R.raw.sound11);
		mSoundManager.addSound(12, R.raw.sound12);
		mSoundManager.addSound(13, R.raw.sound13);
		mSoundManager.addSound(14, R.raw.sound14);
		mSoundManager.addSound(15, R.raw.sound15);
		mSoundManager.addSound(16, R.raw.sound16);
		mSoundManager.addSound(17, R.raw.sound17);
		mSoundManager.addSound(18, R.raw.sound18);
		mSoundManager.addSound(19, R.raw.sound19);
		mSoundManager.addSound(20, R.raw.sound20);
		mSoundManager.addSound(21, R.raw.sound21);

		// Each button id soundNN pairs with raw sound NN twice: here through the SoundManager key,
		// and in saveButtonRingtone through the resource name.
		Button SoundButton01 = (Button) findViewById(R.id.sound01);
		SoundButton01.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// play
				mSoundManager.playSound(1);
			}
		});

		Button SoundButton02 = (Button) findViewById(R.id.sound02);
		SoundButton02.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// play
				mSoundManager.playSound(2);
			}
		});
		Button SoundButton03 = (Button) findViewById(R.id.sound03);
		SoundButton03.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// play
				mSoundManager.playSound(3);
			}
		});
		Button SoundButton04 = (Button) findViewById(R.id.sound04);
		SoundButton04.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// play
				mSoundManager.playSound(4);
			}
		});
		Button SoundButton05 = (Button) findViewById(R.id.sound05);
		SoundButton05.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// play
				mSoundManager.playSound(5);
			}
		});
		Button SoundButton06 = (Button) findViewById(R.id.sound06);
		SoundButton06.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// play
				mSoundManager.playSound(6);
			}
		});
		Button SoundButton07 = (Button) findViewById(R.id.sound07);
		SoundButton07.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// play
				mSoundManager.playSound(7);
			}
		});
		Button SoundButton08 = (Button) findViewById(R.id.sound08);
		SoundButton08.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// play
				mSoundManager.playSound(8);
			}
		});
		Button SoundButton09 = (Button) findViewById(R.id.sound09);
		SoundButton09.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// play
				mSoundManager.playSound(9);
			}
		});
		Button SoundButton10 = (Button) findViewById(R.id.sound10);
		SoundButton10.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// play
				mSoundManager.playSound(10);
			}
		});
		Button SoundButton11 = (Button) findViewById(R.id.sound11);
		SoundButton11.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// play
				mSoundManager.playSound(11);
			}
		});
		Button SoundButton12 = (Button) findViewById(R.id.sound12);
		SoundButton12.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// play
				mSoundManager.playSound(12);
			}
		});
		Button SoundButton13 = (Button) findViewById(R.id.sound13);
		SoundButton13.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// play
				mSoundManager.playSound(13);
			}
		});
		Button SoundButton14 = (Button) findViewById(R.id.sound14);
		SoundButton14.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// play
				mSoundManager.playSound(14);
			}
		});
		Button SoundButton15 = (Button) findViewById(R.id.sound15);
		SoundButton15.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// play
				mSoundManager.playSound(15);
			}
		});
		Button SoundButton16 = (Button) findViewById(R.id.sound16);
		SoundButton16.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// play
				mSoundManager.playSound(16);
			}
		});
		Button SoundButton17 = (Button) findViewById(R.id.sound17);
		SoundButton17.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// play
				mSoundManager.playSound(17);
			}
		});
		Button SoundButton18 = (Button) findViewById(R.id.sound18);
		SoundButton18.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// play
				mSoundManager.playSound(18);
			}
		});
		Button SoundButton19 = (Button) findViewById(R.id.sound19);
		SoundButton19.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// play
				mSoundManager.playSound(19);
			}
		});
		Button SoundButton20 = (Button) findViewById(R.id.sound20);
		SoundButton20.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// play
				mSoundManager.playSound(20);
			}
		});
		Button SoundButton21 = (Button) findViewById(R.id.sound21);
		SoundButton21.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// play
				mSoundManager.playSound(21);
			}
		});

		// Points the user to the long-press menu set up below.
		Toast.makeText(this, "Click and Hold to set Ringtones!",
        Toast.LENGTH_LONG).show();
		
		// register context menu
		registerForContextMenu(SoundButton01);
		// With every button registered, a long press on any of the 21 reaches onCreateContextMenu
		// with that button as v.
		registerForContextMenu(SoundButton02);
		registerForContextMenu(SoundButton03);
		registerForContextMenu(SoundButton04);
		registerForContextMenu(SoundButton05);
		registerForContextMenu(SoundButton06);
		registerForContextMenu(SoundButton07);
		registerForContextMenu(SoundButton08);
		registerForContextMenu(SoundButton09);
		registerForContextMenu(SoundButton10);
		registerForContextMenu(SoundButton11);
		registerForContextMenu(SoundButton12);
		registerForContextMenu(SoundButton13);
		registerForContextMenu(SoundButton14);
		registerForContextMenu(SoundButton15);
		registerForContextMenu(SoundButton16);
		registerForContextMenu(SoundButton17);
		registerForContextMenu(SoundButton18);
		registerForContextMenu(SoundButton19);
		registerForContextMenu(SoundButton20);
		registerForContextMenu(SoundButton21);
	}

	// Create Background Rotation
	public void LaunchBackgroudRotation() {
		// Each round is a 10-second CountDownTimer that ticks every 2.5 seconds. When a round
		// ends, onFinish calls this method again, which builds a new timer and a new Random, so
		// the rotation runs until a timer is cancelled.
		final ScrollView ScrollViewMain = (ScrollView) findViewById(R.id.scrollview1);
		final Random randomGenerator = new Random();
		timerCountDown = new CountDownTimer(10000, 2500) {
			public void onTick(long millisUntilFinished) {

				// nextInt(6) yields 0 to 5, and each value has its own branch: for example 3
				// selects bg4. Every draw therefore changes the background, possibly to the same
				// image.
				int RandSelect = randomGenerator.nextInt(6);
				if (RandSelect == 0)
					ScrollViewMain.setBackgroundResource(R.drawable.bg1);
				else if (RandSelect == 1)
					ScrollViewMain.setBackgroundResource(R.drawable.bg2);
				else if (RandSelect == 2)
					ScrollViewMain.setBackgroundResource(R.drawable.bg3);
				else if (RandSelect == 3)
					ScrollViewMain.setBackgroundResource(R.drawable.bg4);
				else if (RandSelect == 4)
					ScrollViewMain.setBackgroundResource(R.drawable.bg5);
				else if (RandSelect == 5)
					ScrollViewMain.setBackgroundResource(R.drawable.bg6);

			}

			public void onFinish() {
				// The new round overwrites timerCountDown, so onPause always cancels the round
				// that is running.
				LaunchBackgroudRotation();
			}
		};
		timerCountDown.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// launch background manager; onPause cancels it, so each resume starts it again
		LaunchBackgroudRotation();
	}

	public void onPause() {
		// Cancelling the current timer also keeps onFinish from running, so no new round starts
		// until onResume.
		timerCountDown.cancel();
		super.onPause();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle("Set as...");
		// The item id is the long-pressed button's view id. saveButtonRingtone uses it to find both
		// the button and its raw sound.
		menu.add(0, v.getId(), 0, "Ringtone");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// check selected menu item
		boolean wasMenuItemClicked = false;
		// Matches the single item that onCreateContextMenu adds. The item id here is the id of the
		// long-pressed button.
		if (item.getTitle() == "Ringtone") {
			saveButtonRingtone(item.getItemId());
			wasMenuItemClicked = true;
		}
		// Returns true only when the Ringtone item was handled; otherwise false leaves the
		// selection to other handlers.
		return wasMenuItemClicked;
	}

	// Ringtone section
	public void saveButtonRingtone(int id) {
		// widget id is same is indicated on description
		// from button that called context menu
		Toast.makeText(this, "Ringtone Saved",
                Toast.LENGTH_SHORT).show();
		int intMediaId;
		String strResourceButtonName;
		// getResourceName gives "package:type/entry". For button sound05 that is
		// "com.zenrarex.braaap:id/sound05", and the replace below turns it into
		// "com.zenrarex.braaap:raw/sound05", which getIdentifier resolves to the raw sound.
		strResourceButtonName = getResources().getResourceName(id);
		Button btnSelectedTone = (Button) findViewById(id);
		// The button's label becomes both the media title and, with spaces removed, the file name.
		String strFileName = (String) btnSelectedTone.getText();
		
		// replace id with raw to get raw resource name
		strResourceButtonName = strResourceButtonName.replace("id", "raw");
		// get resource id
		intMediaId = getResources().getIdentifier(strResourceButtonName, "raw",
				this.getPackageName());
		saveringer(intMediaId, strFileName);
		
	}

	public void saveringer(int intMediaId, String strFileName) {

		String strnewSoundFile;

		// For example, a label "Big Rev" gives "/sdcard/media/ringtone/BigRev.ogg".
		strnewSoundFile ="/sdcard/media/ringtone/"+strFileName.replace(" ", "")+".ogg";
		ContentResolver mCr = getContentResolver();

		// The directory is created with its parents when it is missing, so the FileOutputStream
		// below can open the new file.
		boolean exists = (new File("/sdcard/media/ringtone/")).exists();

		if (!exists) {
			new File("/sdcard/media/ringtone/").mkdirs();
		}

		// try-with-resources closes both streams whether the copy succeeds or throws.
		try (InputStream fis = getBaseContext().getResources().openRawResource(intMediaId);
				FileOutputStream fos = new FileOutputStream(strnewSoundFile)) {
			// The buffer is sized from available() and filled by a single read, then written out
			// in one go.
			byte[] readData = new byte[fis.available()];

			fis.read(readData);
			fos.write(readData);
			fos.flush();

		}

		catch (IOException e) {
			// Nothing is registered for a file that could not be written.
			Toast.makeText(this, "Ringtone not saved", Toast.LENGTH_SHORT).show();
			return;
		}
		     
		sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.parse("file://" + strnewSoundFile)));
		// Points at the same path as strnewSoundFile, rebuilt as a File so its absolute path and
		// length can go into the media record.
		File newSoundFile = new File("/sdcard/media/ringtone/",strFileName.replace(" ", "")+".ogg");

		ContentValues values = new ContentValues();

		// DATA links the media-store row to the copied file on disk.
		values.put(MediaStore.MediaColumns.DATA,
				newSoundFile.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, strFileName);
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
		// The length is read after the copy has succeeded.
		values.put(MediaStore.MediaColumns.SIZE, newSoundFile.length());
		values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
		// These flags let the sound be picked as a ringtone, notification or alarm, and keep it
		// out of the music list.
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		values.put(MediaStore.Audio.Media.IS_ALARM, true);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);

		// getContentUriForPath picks the audio table that matches where the file lives; for this
		// /sdcard path that is the external one.
		Uri uri = MediaStore.Audio.Media
				.getContentUriForPath(newSoundFile.getAbsolutePath());

		// Inserting the row makes the sound appear in the system's tone pickers under the button's
		// label, with the app name as artist.
		mCr.insert(uri, values);
	}

}
