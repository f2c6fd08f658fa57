/*
 * Builds the activity and walks its view tree, printing every visible text. It then draws the
 * laid-out decor view into a bitmap of the same size and writes that bitmap as a PNG.
 */
package com.zenrarex.braaap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts Soundboard under Robolectric, its host on these machines: prints the texts on its screen
 * and draws the screen to target/soundboard.png. Run it with mvn test -Dtest=StartSoundboard.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartSoundboard {

	@Test
	public void start() throws Exception {
		// setupActivity brings the activity to resumed and visible, so the decor view has been
		// laid out; a zero width or height would make createBitmap throw.
		View screen = Robolectric.setupActivity(Soundboard.class).getWindow().getDecorView();
		printTexts(screen);
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target folder must already exist, because FileOutputStream does not create it.
		OutputStream out = new FileOutputStream("target/soundboard.png");
		// PNG is lossless, so the quality of 100 is ignored.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	private static void printTexts(View view) {
		// Buttons and the AdView placeholder are TextViews too, so their labels print; isShown is
		// false if any ancestor is hidden.
		if (view instanceof TextView && view.isShown()) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
