/*
 * Drives the app under Robolectric from the real launcher intent. launch builds GameActivity, tap
 * clicks a list row and returns the intent that click started, and openGame and openServer chain
 * those two so that ServerActivity and DetailActivity are built from the extras the app itself
 * wrote. waitFor sleeps and idles the main looper so that updates posted by the background tasks
 * run before anything is asserted. field and setField reach private fields of activities and list
 * items by reflection to read hosts or plant results. The helpers are static so that RulesTest can
 * reuse them.
 */
package com.sr.willilag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

/**
 * One test for each thing the app does, through the launcher intent and the intents that its taps
 * start. This machine has no network, so the app's ICMP check against a public host fails.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * Expected values are read from the app's own Variables tables, so a change to a game or
	 * server list moves the tests with it instead of breaking copied literals.
	 */
	static final Variables vars = new Variables();

	/** The launcher activity, started from the manifest's MAIN/LAUNCHER intent. */
	static GameActivity launch() {
		Context context = RuntimeEnvironment.getApplication();
		// Resolving the intent from the manifest, and asserting its class below, makes a changed
		// launcher activity fail here rather than quietly test another screen.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
		// setup() takes the activity through create, start and resume, so the adapter and the
		// click listener that onCreate sets are in place before any tap.
		return Robolectric.buildActivity(GameActivity.class, intent).setup().get();
	}

	/** Taps a row of a list and returns the intent that the tap started. */
	static Intent tap(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		// The row passed to performItemClick is built fresh by the adapter, and the position
		// doubles as the id. GameActivity's listener sends the position on as the game extra.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// Robolectric records the intent that startActivity was given instead of launching it;
		// this returns null if the tap started nothing.
		return shadowOf(activity).getNextStartedActivity();
	}

	static ActivityController<ServerActivity> openGame(int game) {
		// For example, game 2 produces an intent whose "game" extra is "2", exactly as
		// GameActivity's listener writes it.
		return Robolectric.buildActivity(ServerActivity.class, tap(launch(), R.id.gameListView, game)).setup();
	}

	static ActivityController<DetailActivity> openServer(int game, int server) {
		// The tapped intent carries both the "server" and the "game" extra, as
		// pickingAServerOpensItsDetail checks.
		Intent intent = tap(openGame(game).get(), R.id.serverListView, server);
		return Robolectric.buildActivity(DetailActivity.class, intent).setup();
	}

	static void noNetwork() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, the app's connectivity check sees no connection. It must
		// run before the activity is opened, because only checks made after it see the change.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** Runs the main looper until the background tasks have brought the condition about. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls at most 200 times at 50 ms, so about ten seconds. Each round idles the main
		// looper, which runs the task callbacks posted since the last round.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails the test if the condition never came true within the polls.
		assertTrue(condition.getAsBoolean());
	}

	static View row(ServerActivity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.serverListView);
		// No recycled view is passed, so the row reflects the item's current state, such as a
		// result just planted with setField, and not whatever the ListView last drew.
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The drawable that a shown image was decoded from. */
	static int image(View view, int id) {
		// Robolectric's bitmap shadow keeps the resource id the bitmap was decoded from, so this
		// compares directly with ids in vars. It throws if the view holds no drawable or one that
		// is not a BitmapDrawable.
		return shadowOf(((BitmapDrawable) ((ImageView) view.findViewById(id)).getDrawable()).getBitmap())
				.getCreatedFromResId();
	}

	static String title(AppCompatActivity activity) {
		// Both screens put their title in a custom action bar view, so the title is read from that
		// view's text and not from the action bar's own title.
		return text(activity.getSupportActionBar().getCustomView(), R.id.absActionBarTitle);
	}

	static boolean allRowsFailed(ServerActivity activity) {
		// Returns true for an empty list, because the loop then checks nothing.
		for (int i = 0; i < activity.items.size(); i++)
			if (!text(row(activity, i), R.id.LatencyTextView).equals("FAILED")) return false;
		return true;
	}

	@Test
	public void gameListShowsEveryGameStriped() {
		GameActivity activity = launch();
		ListView list = (ListView) activity.findViewById(R.id.gameListView);
		assertEquals(6, list.getAdapter().getCount());
		for (int i = 0; i < 6; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(vars.games[i], text(row, R.id.gameTextView));
			assertEquals(vars.gamesImages[i], image(row, R.id.gameImageView));
			// Row 0 gets 0xFFE6E6EF, row 1 gets 0xFFF2F2F2, and the two alternate from there.
			int stripe = i % 2 == 1 ? 0xFFF2F2F2 : 0xFFE6E6EF;
			assertEquals(stripe, ((ColorDrawable) row.getBackground()).getColor());
		}
	}

	@Test
	public void pickingAGameListsItsServers() {
		Intent intent = tap(launch(), R.id.gameListView, 2);
		assertEquals(ServerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("2", intent.getStringExtra("game"));
		ServerActivity activity = Robolectric.buildActivity(ServerActivity.class, intent).setup().get();
		// Game 2's title is its short name, and its rows are the first column of each lolServerIPS
		// entry.
		assertEquals(vars.gamesShort[2], title(activity));
		assertEquals(vars.lolServerIPS.length, activity.items.size());
		for (int i = 0; i < vars.lolServerIPS.length; i++)
			assertEquals(vars.lolServerIPS[i][0], text(row(activity, i), R.id.ServerTextView));
	}

	@Test
	public void pingingFailsWithoutTheIcmpCheck() throws Exception {
		// Game 4 is opened here, so the image expected below is band 4, the same band RulesTest
		// expects for a failed row.
		ServerActivity activity = openGame(4).get();
		waitFor(() -> "Error Connecting, Swipe to Refresh".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(allRowsFailed(activity));
		View row = row(activity, 0);
		// Once a row holds a result, its progress bar is hidden.
		assertEquals(View.GONE, row.findViewById(R.id.LatencyBar).getVisibility());
		assertEquals(vars.latencyImages[4], image(row, R.id.LatencyImageView));
		// Europe and North America are separate servers, so their rows ping separate hosts.
		assertNotEquals(field(activity.items.get(0), "hostname"), field(activity.items.get(1), "hostname"));

		// A host that gives no reply: ping's sixth line is then no round-trip summary. Only this
		// reserved address is pinged.
		for (Object item : activity.items)
			setField(item, "ia", null);
		setField(activity.items.get(0), "ia", InetAddress.getByName("240.0.0.1"));
		setField(activity, "PingICMPRunning", true);
		// Calling doInBackground directly runs the ping on the test thread, so the item's result
		// is ready as soon as it returns.
		activity.new PingICMP().doInBackground();
		// A result of 0 is what a row shows as FAILED, as RulesTest's bands confirm.
		assertEquals(0L, field(activity.items.get(0), "result"));
	}

	static Object field(Object owner, String name) throws ReflectiveOperationException {
		// getDeclaredField looks only at the object's own class, so a field inherited from a
		// superclass throws NoSuchFieldException.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	static void setField(Object owner, String name, Object value) throws ReflectiveOperationException {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(owner, value);
	}

	@Test
	public void swipeToRefreshStopsTheChainAndPingsAgain() throws Exception {
		ServerActivity activity = openGame(2).get();
		waitFor(() -> allRowsFailed(activity));
		// The check task that has already run is kept, so the refresh can be shown to cancel it
		// and to replace it with a new one.
		AsyncTask<?, ?, ?> ranCheck = activity.CATask;
		assertEquals(AsyncTask.Status.FINISHED, ranCheck.getStatus());

		SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipeContainer);
		// SwipeRefreshLayout keeps its listener in a private field. Calling that listener's
		// onRefresh stands for a swipe without simulating touch, but it depends on the support
		// library's field name.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();

		// The check task had already finished, yet the refresh still cancels it, and isCancelled
		// then reports true.
		assertTrue(ranCheck.isCancelled());
		assertEquals(vars.lolServerIPS.length, activity.items.size());
		// Right after the refresh, the rows are pending again and show their progress bars before
		// any new result arrives.
		assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.LatencyBar).getVisibility());
		// Waiting for a different CATask object proves that a new check ran, not just that the old
		// rows stayed failed.
		waitFor(() -> activity.CATask != ranCheck && allRowsFailed(activity));
	}

	@Test
	public void backStopsAll() throws InterruptedException {
		ServerActivity activity = openGame(2).get();
		waitFor(() -> allRowsFailed(activity));
		// Back cancels both the ping task and the check task and finishes the activity, all within
		// this call.
		activity.onBackPressed();
		assertTrue(activity.NRTask.isCancelled());
		assertTrue(activity.CATask.isCancelled());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pickingAServerOpensItsDetail() {
		Intent intent = tap(openGame(2).get(), R.id.serverListView, 3);
		assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
		// The server extra is the tapped row's position, and the game extra carries on the one
		// that ServerActivity received.
		assertEquals("3", intent.getStringExtra("server"));
		assertEquals("2", intent.getStringExtra("game"));
		DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
		assertEquals(vars.lolServerIPS[3][0], title(activity));
	}

	@Test
	public void followingAServerFailsWithoutTheIcmpCheck() throws InterruptedException {
		DetailActivity activity = openServer(2, 0).get();
		waitFor(() -> "Error Connecting to the internet".equals(ShadowToast.getTextOfLatestToast()));
		// Both the current slot and the oldest history slot show FAILED, while Sent stays at 0 and
		// the average at 0 ms.
		assertEquals("FAILED", activity.pingText.getText().toString());
		assertEquals("FAILED", activity.pppPingText.getText().toString());
		assertEquals("0", activity.SentCounter.getText().toString());
		assertEquals("AVERAGE: 0 ms", activity.Average.getText().toString());
		// The missing reading is no latency: a later one of 20 ms averages alone.
		RulesTest.reading(activity, 20);
		// The FAILED reading has shifted into the previous slot.
		assertEquals("FAILED", activity.pPingText.getText().toString());
		assertEquals("AVERAGE: 20 ms", activity.Average.getText().toString());
	}

	@Test
	public void leavingStopsTheLoopAndReturningGoesOn() throws InterruptedException {
		ActivityController<DetailActivity> controller = openServer(2, 0);
		DetailActivity activity = controller.get();
		// Two readings show that the loop is running before the activity is left.
		waitFor(() -> activity.sCounter == 2);
		AsyncTask<?, ?, ?> loop = activity.NRTask;
		// Stopping the activity cancels the loop and resets sCounter to 0.
		controller.pause().stop();
		assertTrue(loop.isCancelled());
		assertEquals(0, activity.sCounter);

		controller.restart().resume();
		// Returning to the activity starts a new task object instead of resuming the cancelled
		// one.
		assertNotSame(loop, activity.NRTask);
		// The new loop's first update is reading 2, not a fresh reading 1.
		waitFor(() -> activity.sCounter == 3);
	}

	@Test
	public void adsLoadShowAndReload() {
		// The layout's ad slot inflates to an AdView.
		assertTrue(openGame(2).get().findViewById(R.id.adViewServer) instanceof AdView);
		noNetwork();
		DetailActivity activity = openServer(2, 0).get();
		assertTrue(activity.findViewById(R.id.adViewDetail) instanceof AdView);
		// The interstitial has already been loaded by the end of setup.
		assertTrue(activity.interstitial.isLoaded());
		// The spy keeps the original's fields, including its listener. It is put back into the
		// activity's field so that the activity's later calls go through it and can be verified.
		InterstitialAd ad = spy(activity.interstitial);
		activity.interstitial = ad;
		for (int i = 0; i < 5; i++)
			activity.NRTask.onProgressUpdate("lost");
		// verify with no count expects exactly one call. Five lost readings lead to a single show,
		// and show() reports the close to the listener at once.
		verify(ad).show();
		// Exactly one reload follows that close, so the ad ends up loaded again.
		verify(ad).loadAd(any());
		assertTrue(ad.isLoaded());
	}
}
