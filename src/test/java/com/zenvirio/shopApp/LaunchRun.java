package com.zenvirio.shopApp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenvirio.shopApp.activity.HelloActivity2;
import com.zenvirio.shopApp.activity.MainUi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app from its launcher as the Android host would (App from the manifest, HelloActivity2,
 * then each activity the current one starts) against the replacement backend, and saves a PNG of
 * each screen it reaches under target/screens/. Run with: mvn test -Dtest=LaunchRun
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchRun extends AppTest {
	private int shot;

	@Test
	public void launchFromLauncher() throws Exception {
		Activity a = show(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(App.getInstance(), HelloActivity2.class));
		a = show(next(a)); // first launch: the guide
		ViewGroup pages = a.findViewById(R.id.paged_view);
		pages.getChildAt(2).findViewById(R.id.button_guideview).performClick();
		a = show(next(a)); // MainUi, which sends a user not logged in on to RegisterActivity
		if (a.isFinishing()) {
			a = show(next(a));
		}
		((EditText) a.findViewById(R.id.login_mobile)).setText(newMobile());
		a.findViewById(R.id.get_identifyingcode).performClick();
		((EditText) a.findViewById(R.id.login_identifyingcode)).setText("9999");
		a.findViewById(R.id.bt_register).performClick();
		a = show(next(a)); // MainUi, the goods tab
		ViewGroup tabs = a.findViewById(R.id.radioGroup02);
		for (int i = 1; i < 5; i++) {
			tabs.getChildAt(i).performClick();
			save(a);
		}
	}

	/** Creates the activity as the host does (one that finishes in onCreate is not shown) and saves its screen. */
	private Activity show(Intent intent) throws Exception {
		ActivityController<? extends Activity> c = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create();
		if (!c.get().isFinishing()) {
			c.start().postCreate(null).resume().visible();
			save(c.get());
		}
		return c.get();
	}

	private static Intent next(Activity a) throws Exception {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Lets the screen's requests come back, then draws its window into target/screens/NN-Name.png. */
	private void save(Activity a) throws Exception {
		for (int i = 0; i < 40; i++) {
			idle();
			Thread.sleep(25);
		}
		View decor = a.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		String name = String.format("%02d-%s.png", ++shot, a.getClass().getSimpleName());
		try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/screens/" + name);
	}
}
