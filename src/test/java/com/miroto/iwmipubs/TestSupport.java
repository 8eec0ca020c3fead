/*
 * Shared by the tests that need the service on port 8983 or results delivered to the main thread.
 */
package com.miroto.iwmipubs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.Socket;
import java.util.function.BooleanSupplier;

/** Starts and ends the service's stand-in from stubs/, and runs the main looper while tasks finish. */
final class TestSupport {
	private static Process service;

	static void startService() throws Exception {
		service = new ProcessBuilder("python3", "stubs/service.py").inheritIO().start();
		// Tries to connect up to 100 times at 100 ms apart, about ten seconds. The first accepted
		// connection is closed by try-with-resources and ends the wait.
		for (int i = 0; i < 100; i++) {
			try (Socket socket = new Socket("127.0.0.1", 8983)) {
				return;
			} catch (IOException e) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("the stand-in service did not start");
	}

	static void stopService() throws InterruptedException {
		if (service != null) {
			service.destroy();
			service.waitFor();
			service = null;
		}
	}

	static void waitUntil(BooleanSupplier done) throws InterruptedException {
		// Up to 1000 rounds of 10 ms, about ten seconds plus the looper's own work. The final
		// check makes a condition that is still false fail with "timed out".
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("timed out", done.getAsBoolean());
	}
}
