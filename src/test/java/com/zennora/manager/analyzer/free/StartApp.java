package com.zennora.manager.analyzer.free;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command, left out of the test run: launches NetworkList as Android would,
 * on the networks NetworkListTest gives Robolectric's Wi-Fi shadow, and prints the rows it lists.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		NetworkListTest networks = new NetworkListTest();
		networks.setUp();
		for (String row : NetworkListTest.rows(networks.launch())) {
			System.out.println(row);
		}
	}
}
