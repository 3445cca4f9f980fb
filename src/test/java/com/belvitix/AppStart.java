package com.belvitix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command: runs the app under Robolectric (the host) from its launcher against
 * the backend stand-in, plays the user's steps (on the dialog in front, if one shows, else on the
 * screen), prints the texts on the screen and writes a PNG.
 * Steps (-Dapp.steps, comma-separated): click:ID, type:ID=TEXT, page:ID=N, item:ID=N (taps row N
 * of that list), back, wait:MS, and mail:EMAIL, which types the code the backend stand-in
 * e-mailed to EMAIL into the code fields.
 * -Dapp.signin=1 starts signed in; -Dapp.shot=FILE names the screenshot (target/screen.png).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppHarness {
	private final List<Activity> stack = new ArrayList<>();
	private final List<Intent> intents = new ArrayList<>();

	@Test
	public void start() throws Exception {
		if ("1".equals(System.getProperty("app.signin"))) {
			signIn();
		}
		launch();
		stack.add(0, null);
		intents.add(0, null);
		follow();
		String steps = System.getProperty("app.steps", "");
		for (String step : steps.split(",")) {
			if (step.trim().length() > 0) {
				play(step.trim());
			}
		}
		Activity top = top();
		System.out.println("== " + top.getClass().getName());
		printTexts(top.getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog");
			printTexts(dialog.getWindow().getDecorView());
		}
		View root = top.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		root.layout(0, 0, root.getWidth(), root.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		String shot = System.getProperty("app.shot", "target/screen.png");
		try (FileOutputStream out = new FileOutputStream(shot)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screenshot: " + shot);
	}

	@Override
	protected Activity launch() {
		Activity first = super.launch();
		stack.add(first);
		intents.add(first.getIntent());
		return first;
	}

	private Activity top() {
		return stack.get(stack.size() - 1);
	}

	private void play(String step) throws Exception {
		System.out.println("-> " + step);
		Activity top = top();
		if (step.equals("back")) {
			top.onBackPressed();
		} else if (step.startsWith("wait:")) {
			idleFor(Long.parseLong(step.substring(5)));
		} else if (step.startsWith("mail:")) {
			// The user reads the code the backend stand-in e-mailed and types it into login4's fields.
			String code = mailedCode(step.substring(5));
			String[] fields = { "vrfcode_edt", "vrfcode_edt1", "vrfcode_edt2", "vrfcode_edt3" };
			for (int i = 0; i < fields.length; i++) {
				EditText field = top.findViewById(top.getResources().getIdentifier(fields[i], "id", top.getPackageName()));
				field.setText(code.substring(i, i + 1));
			}
		} else {
			String arg = step.substring(step.indexOf(':') + 1);
			String name = arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg;
			String value = arg.contains("=") ? arg.substring(arg.indexOf('=') + 1) : "";
			int id = top.getResources().getIdentifier(name, "id", top.getPackageName());
			Dialog dialog = ShadowDialog.getLatestDialog();
			View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
			if (view == null) {
				view = top.getWindow().getDecorView().findViewById(id);
			}
			if (view == null) {
				throw new AssertionError("no view " + name + " on " + top.getClass().getSimpleName());
			}
			if (step.startsWith("click:")) {
				view.performClick();
			} else if (step.startsWith("type:")) {
				((EditText) view).setText(value);
			} else if (step.startsWith("page:")) {
				((ViewPager) view).setCurrentItem(Integer.parseInt(value), false);
			} else if (step.startsWith("item:")) {
				AdapterView<?> list = (AdapterView<?>) view;
				int row = Integer.parseInt(value);
				// a finger waits for the row to show
				waitUntil(() -> list.getChildAt(row - list.getFirstVisiblePosition()) != null);
				list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, list.getItemIdAtPosition(row));
			}
		}
		long end = System.currentTimeMillis() + 1500;
		while (System.currentTimeMillis() < end) {
			idle();
			Thread.sleep(20);
		}
		follow();
	}

	/** Starts what the app asked for and closes what finished, handing results back as Android does. */
	private void follow() {
		boolean changed = true;
		while (changed) {
			changed = false;
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				Activity started = start(next);
				stack.add(started);
				intents.add(next);
				changed = true;
			}
			for (int i = stack.size() - 1; i > 0; i--) {
				Activity activity = stack.get(i);
				if (activity != null && activity.isFinishing()) {
					Activity below = stack.get(i - 1);
					if (below != null) {
						try {
							shadowOf(below).receiveResult(intents.get(i), shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
						} catch (RuntimeException notForResult) {
							// started without a request code: nothing to hand back
						}
					}
					stack.remove(i);
					intents.remove(i);
					changed = true;
					idle();
				}
			}
		}
	}

	private static void printTexts(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				System.out.println("   " + text);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
