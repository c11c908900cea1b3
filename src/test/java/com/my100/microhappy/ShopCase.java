package com.my100.microhappy;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopserver.Screens;
import shopserver.ShopServer;

/** A test against a fresh shop server that the app points at, with nobody logged in. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopCase {

	protected ShopServer shop;

	@Before
	public void startShop() throws Exception {
		// Each test gets a new server, so tables written by one test never reach the next.
		shop = Screens.shop();
	}

	@After
	public void stopShop() {
		shop.stop();
	}

	/** Opens the screen with the shop server down: it toasts the text and hides its loading view. */
	protected void failsToLoad(Class<? extends Activity> screen, Intent intent, String text) throws Exception {
		// The server is stopped first so the screen's request fails. Toasts are reset so a toast
		// left by an earlier step cannot satisfy the wait.
		shop.stop();
		ShadowToast.reset();
		Activity a = Robolectric.buildActivity(screen, intent).setup().get();
		Screens.idleUntil(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
		View load = a.findViewById(R.id.rl_loadLayout);
		// A screen that has no loading view counts as having it hidden.
		assertEquals(View.GONE, load == null ? View.GONE : load.getVisibility());
	}
}
