// The start: the replacement shop server on a free loopback port, the phone's position in 郑州 (through the location
// stand-in), then the launcher screen as Android starts it.
// Run with `mvn -q test -Dtest=StartApp`: prints the texts on the home tab and writes target/screens/home.png.

import android.content.Intent;
import android.widget.ListView;

import com.my100.microhappy.Const;
import com.my100.microhappy.MicroHappyApp;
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
		Screens.locatedAt(34.7790, 113.6840, "郑州市", "河南省郑州市金水区花园路");
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class, launch).setup().get();
		Screens.idleUntil("the home tab's stores", () -> Const.ll != null
				&& ((ListView) home.findViewById(R.id.homepage_recommend_listview)).getCount() > 0);
		System.out.println("shop server at " + MicroHappyApp.host);
		System.out.println(Screens.texts(home));
		System.out.println("screenshot: " + Screens.shoot(home, "home").getAbsolutePath());
		shop.stop();
	}
}
