// The start: the replacement shop server on a free loopback port, then the launcher screen as Android starts it.
// Run with `mvn -q test -Dtest=StartApp`: prints the texts on the home tab and writes target/screens/home.png.

import android.content.Intent;
import android.widget.ListView;

import com.my100.microhappy.R;
import com.my100.microhappy.ui.HomeTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import shopserver.Screens;
import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		ShopServer shop = Screens.shop();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class, launch).setup().get();
		ListView stores = (ListView) home.findViewById(R.id.homepage_recommend_listview);
		Screens.idleUntil("the home tab's stores", () -> stores.getCount() > 0);
		System.out.println("shop server at " + com.my100.microhappy.MicroHappyApp.host);
		System.out.println(Screens.texts(home));
		System.out.println("screenshot: " + Screens.shoot(home, "home").getAbsolutePath());
		shop.stop();
	}
}
