/*
 * JUnit rule and helpers that drive the shared test backend through reflection and keep tests in
 * step with the app's asynchronous requests. before points HTTP at the backend, resets its data
 * and clears the static tab fragments. after, waitFor, answered and unreachable all run the
 * Robolectric main looper, where BaseHttpUtil delivers answers, until a condition holds. settled
 * watches BaseHttpUtil's pool and the looper, so that a test ends only after its requests have
 * answered.
 */
package com.obveria.housealliance;

import static org.robolectric.Shadows.shadowOf;

import android.database.DataSetObserver;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.obveria.housealliance.activity.FirstActivity;
import com.obveria.housealliance.activity.MapShowActivity;
import com.obveria.housealliance.activity.MeActivity;
import com.obveria.housealliance.activity.MessageActivity;
import com.obveria.housealliance.activity.SendActivity;
import com.obveria.network.utils.BaseHttpUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.internal.bytecode.SandboxClassLoader;

/**
 * The backend stand-in (stubs/backend) for tests and the start program. It runs once per JVM on a
 * free loopback port, loaded outside Robolectric's sandboxes so every test class shares it, and
 * http.proxyHost/http.proxyPort point HTTP at it. As a rule
 * ({@code @Rule public final BackendRule backend = new BackendRule();}) it starts it and puts its
 * state back to the data file before each test.
 */
public class BackendRule extends ExternalResource {

	@Override
	protected void before() throws Exception {
		start();
		// Every call goes through reflection because the backend class comes from a loader outside
		// the sandbox, so the test's own loader has no matching class to call it through.
		backend().getClass().getMethod("reset").invoke(backend());
		// Each test starts as a new process would: MainActivity's tab pages are static singletons.
		for (Class<?> page : new Class<?>[] { FirstActivity.class, MapShowActivity.class, SendActivity.class,
				MeActivity.class, MessageActivity.class }) {
			// Only static fields whose type is a Fragment are cleared; any other static state in
			// these pages survives between tests.
			for (Field field : page.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) && Fragment.class.isAssignableFrom(field.getType())) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
	}

	/** Starts the stand-in if it is not running, points the proxy settings at it; its port. */
	public static int start() throws Exception {
		int port = (Integer) backend().getClass().getMethod("port").invoke(backend());
		// These system properties are read when a connection is opened, so every later app request
		// goes to the backend, whatever its host.
		System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(port));
		return port;
	}

	/**
	 * The stand-in's live state, as seed.json names it (agencies, listings, messages, keys, ...;
	 * lists of maps, all values strings), and "requests": each key's last form, decoded.
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> state() throws Exception {
		return (Map<String, Object>) backend().getClass().getMethod("state").invoke(backend());
	}

	/** A copy of one of state()'s rows, of the stand-in's own class (it lives outside the sandbox), to add to its list. */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> copy(Object row) throws Exception {
		return (Map<String, Object>) row.getClass().getConstructor(Map.class)
				.newInstance(new HashMap<String, Object>((Map<String, Object>) row));
	}

	/** Runs the main looper, where requests answer, until done holds; fails after 10 s. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// 2000 rounds with a 5 ms sleep give the 10 s limit; the looper is idled before each
		// check, so a condition that holds after one idle returns without sleeping.
		for (int i = 0; i < 2000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(5);
		}
		throw new AssertionError("no answer from the backend stand-in in 10 s");
	}

	/** Lets the app's requests on their way answer, so that none answers into the next test. */
	@Override
	protected void after() {
		try {
			// Resetting busy to now makes settled require a fresh 100 ms of quiet, counted from
			// the end of the test.
			busy = System.nanoTime();
			waitFor(BackendRule::settled);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** When the app last had a request on its way or work on the main looper. */
	private static long busy;

	/**
	 * Whether no request of the app's has been on its way, and the main looper has had nothing left
	 * to run, for 100 ms: a request just handed to a pool thread is not counted as active at once.
	 */
	private static boolean settled() {
		try {
			// The field is private, so it is read by reflection and cast to ThreadPoolExecutor,
			// which is what newCachedThreadPool returns.
			Field executor = BaseHttpUtil.class.getDeclaredField("EXECUTOR");
			executor.setAccessible(true);
			if (((ThreadPoolExecutor) executor.get(null)).getActiveCount() != 0 || !shadowOf(Looper.getMainLooper()).isIdle()) {
				busy = System.nanoTime();
			}
			// 100_000_000 ns is 100 ms; any activity moves the quiet window forward, so a reply
			// posted to the looper 50 ms in starts the wait over.
			return System.nanoTime() - busy > 100_000_000L;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Runs request with HTTP sent to a closed loopback port, so that it gets no answer, and waits until
	 * done holds. Requests already on their way answer first.
	 */
	public static void unreachable(Runnable request, BooleanSupplier done) throws Exception {
		busy = System.nanoTime();
		// Waiting first keeps an earlier request from being sent to the closed port or from
		// counting toward done.
		waitFor(BackendRule::settled);
		String port = System.getProperty("http.proxyPort");
		// Binding port 0 takes a free port from the system, and closing it at once leaves a port
		// nothing listens on, so connections there are refused.
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
		socket.close();
		try {
			request.run();
			waitFor(done);
		} finally {
			// The saved port is put back even when waitFor throws, so later requests reach the
			// backend again.
			System.setProperty("http.proxyPort", port);
		}
	}

	/** Runs request (a refresh or a next page), then waits until its answer changes the list's rows. */
	public static void answered(ListView list, Runnable request) throws InterruptedException {
		// A one-element array lets the anonymous observer set a flag that the lambda below reads.
		final boolean[] changed = { false };
		DataSetObserver observer = new DataSetObserver() {
			@Override
			public void onChanged() {
				changed[0] = true;
			}
		};
		// The observer is registered before the request runs, so no change to the rows can go
		// unseen.
		list.getAdapter().registerDataSetObserver(observer);
		request.run();
		waitFor(() -> changed[0]);
		list.getAdapter().unregisterDataSetObserver(observer);
	}

	private static Object backend() throws Exception {
		ClassLoader outer = BackendRule.class.getClassLoader();
		// Climbs past every Robolectric sandbox loader, so the backend class comes from the loader
		// above them and all test classes get the same shared instance.
		while (outer instanceof SandboxClassLoader) {
			outer = outer.getParent();
		}
		return Class.forName("backend.Backend", true, outer).getMethod("shared").invoke(null);
	}
}
