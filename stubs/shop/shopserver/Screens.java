// Helpers for runs and tests of the app against the replacement shop server: start it, log a member in as LoginActivity does,
// wait on the main looper, read the texts on screen, take a screenshot.
package shopserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.my100.microhappy.Const;
import com.my100.microhappy.MicroHappyApp;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public class Screens {

	/** A fresh shop server the app points at, with nobody logged in and no position. */
	public static ShopServer shop() throws Exception {
		for (Field f : Const.class.getFields()) f.set(null, null);
		LocationClient.setLocation(null);
		ShopServer s = new ShopServer();
		MicroHappyApp.host = s.start();
		return s;
	}

	/** The phone's position, as the location stand-in reports it from the next start on. */
	public static void locatedAt(double latitude, double longitude, String city, String address) {
		BDLocation here = new BDLocation();
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		here.setCity(city);
		here.setAddrStr(address);
		LocationClient.setLocation(here);
	}

	/** The member's login as LoginActivity leaves it: prefs "info", read back into Const by the screens. */
	public static void loggedIn(ShopServer s, String memberId) throws Exception {
		JSONObject m = s.find("members", "member_id", memberId);
		RuntimeEnvironment.getApplication().getSharedPreferences("info", Context.MODE_PRIVATE).edit()
				.putString("userid", memberId).putString("username", m.getString("member_name"))
				.putString("signature", m.getString("signature"))
				.putString("mobile", m.getString("mobile")).commit();
		Const.userid = memberId;
		Const.username = m.getString("member_name");
		Const.mobile = m.getString("mobile");
	}

	/** Lets the main looper run (Volley and image answers arrive there) until the condition holds, at most 8 s. */
	public static void idleUntil(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 8000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	/** The texts of the shown TextViews (buttons and fields too) under a view, in layout order. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		if (!v.isShown()) return out;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		}
		return out;
	}

	public static String texts(Activity a) {
		return String.join(" | ", texts(a.getWindow().getDecorView()));
	}

	/** Draws the activity's window into target/screens/NAME.png. */
	public static File shoot(Activity a, String name) throws Exception {
		View root = a.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
