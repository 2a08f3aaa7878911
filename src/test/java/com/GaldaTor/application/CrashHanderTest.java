/*
 * Robolectric tests that app start makes CrashHander the JVM default handler, and that an uncaught
 * exception is form-posted to a configured URL while still reaching the previously installed
 * handler.
 */
package com.GaldaTor.application;

import static org.junit.Assert.*;

import android.app.Activity;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashHanderTest {
	@Test
	public void appStartInstallsHandler() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof CrashApplication);
		assertSame(CrashHander.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
	}

	@Test
	public void crashIsPostedToUrl() throws Exception {
		BlockingQueue<String> bodies = new ArrayBlockingQueue<>(1);
		BlockingQueue<Throwable> handed = new ArrayBlockingQueue<>(1);
		// Port 0 lets the OS pick a free port, which is read back for the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			bodies.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		try {
			// Set before InitDirct; the last assertion expects the throwable to reach this handler
			// too.
			Thread.setDefaultUncaughtExceptionHandler((t, e) -> handed.add(e));
			CrashHander.InitDirct(Robolectric.buildActivity(Activity.class).create().get(), "http://127.0.0.1:" + server.getAddress().getPort() + "/crash");
			Thread crashing = new Thread(() -> { throw new IllegalStateException("boom ä"); });
			crashing.start();
			crashing.join();
			// poll does not wait, so the post must finish before join returns; the message is
			// UTF-8 form-encoded, with the space as plus and ä as %C3%A4.
			assertEquals("server=1&info=boom+%C3%A4", bodies.poll());
			assertNotNull(handed.poll());
		} finally {
			server.stop(0);
		}
	}
}
