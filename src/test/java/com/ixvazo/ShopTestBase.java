package com.ixvazo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import shop.ShopServer;

/**
 * Serves the sample shop (stubs/shop/data) for a test class, and waits on the main Looper for
 * results that arrive from background threads.
 */
public abstract class ShopTestBase {
	public static final File SHOP_DATA = new File("stubs/shop/data");
	/** Main-Looper time let pass per wait step, so that delayed posts (Volley's image batches) run. */
	private static final Duration STEP = Duration.ofMillis(25);
	private static ShopServer server;

	@BeforeClass
	public static void startShop() throws Exception {
		serve(SHOP_DATA);
	}

	@AfterClass
	public static void stopShop() {
		server.stop();
	}

	/** Serves another folder in place of the sample shop. */
	public static void serve(File root) throws Exception {
		if (server != null) {
			server.stop();
		}
		server = ShopServer.start(root);
	}

	/** A shop that holds only the given files, as path, body, path, body... */
	public static File shopWith(String... pathsAndBodies) throws Exception {
		File root = Files.createTempDirectory("shop").toFile();
		for (int i = 0; i < pathsAndBodies.length; i += 2) {
			File file = new File(root, pathsAndBodies[i]);
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), pathsAndBodies[i + 1].getBytes(StandardCharsets.UTF_8));
		}
		return root;
	}

	/** Lets answers that should change nothing arrive. */
	public static void settle() throws Exception {
		for (int i = 0; i < 60; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(STEP);
		}
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 400 && !condition.call(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(STEP);
		}
		assertTrue(condition.call());
	}
}
