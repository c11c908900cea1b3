package com.my100.microhappy;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopserver.Screens;
import shopserver.ShopServer;

/** A test against a fresh shop server that the app points at, with nobody logged in. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopCase {

	protected ShopServer shop;

	@Before
	public void startShop() throws Exception {
		shop = Screens.shop();
	}

	@After
	public void stopShop() {
		shop.stop();
	}
}
