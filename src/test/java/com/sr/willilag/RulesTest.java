/*
 * Checks the app's rules with AppTest's helpers by planting values rather than waiting for pings.
 * setField writes a row item's result, and reading feeds DetailActivity a value through its loop's
 * progress update. noNetwork makes the first check fail with "No Internet Connection", so the
 * screens start from failed rows. Expected images are vars.latencyImages picked by band index.
 */
package com.sr.willilag;

import android.graphics.Bitmap;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.sr.willilag.AppTest.image;
import static com.sr.willilag.AppTest.noNetwork;
import static com.sr.willilag.AppTest.openGame;
import static com.sr.willilag.AppTest.openServer;
import static com.sr.willilag.AppTest.row;
import static com.sr.willilag.AppTest.setField;
import static com.sr.willilag.AppTest.text;
import static com.sr.willilag.AppTest.vars;
import static com.sr.willilag.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules that the app rests on: latency bands, the detail screen's history and counters, and the
 * error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void serverRowsFollowTheLatencyBands() throws Exception {
		noNetwork();
		ServerActivity activity = openGame(2).get();
		assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
		assertTrue(AppTest.allRowsFailed(activity));

		Object item = activity.items.get(0);
		// The bands are: under 100 is band 0, 100 to 199 is band 1, 200 to 999 is band 2, and both
		// 0 and 1000 or more show FAILED with band 4. For example, 199 shows "199ms" in band 1,
		// and 1000 shows FAILED.
		long[] results = {0, 99, 100, 199, 200, 999, 1000};
		String[] texts = {"FAILED", "99ms", "100ms", "199ms", "200ms", "999ms", "FAILED"};
		int[] bands = {4, 0, 1, 1, 2, 2, 4};
		for (int i = 0; i < results.length; i++) {
			setField(item, "result", results[i]);
			View row = row(activity, 0);
			assertEquals(texts[i], text(row, R.id.LatencyTextView));
			assertEquals(vars.latencyImages[bands[i]], image(row, R.id.LatencyImageView));
		}
		// A pending row shows its progress bar, also in a recycled row that showed a result.
		View shown = row(activity, 0);
		// A result of 100000 is shown as pending.
		setField(item, "result", 100000L);
		ListView list = (ListView) activity.findViewById(R.id.serverListView);
		// Passing a row that already showed a result as the recycled view checks that the adapter
		// brings the bar back, hides the text and clears the image.
		View row = list.getAdapter().getView(0, shown, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.LatencyBar).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.LatencyTextView).getVisibility());
		assertNull(((ImageView) row.findViewById(R.id.LatencyImageView)).getDrawable());
	}

	@Test
	public void theThirdFailedCheckSuggestsBlockedPings() throws InterruptedException {
		ServerActivity activity = openGame(2).get();
		// The first failure comes from the check that onCreate starts, and each refresh adds
		// another, so the toast count climbs 1, 2, 3 until the third message appears.
		for (int failures = 1; failures <= 3; failures++) {
			final int shown = failures;
			if (failures > 1) activity.refreshListView();
			waitFor(() -> ShadowToast.shownToastCount() == shown);
		}
		assertEquals("Your ICMP Ping Response Might Be Blocked", ShadowToast.getTextOfLatestToast());
		assertTrue(AppTest.allRowsFailed(activity));
	}

	static void reading(DetailActivity activity, long ms) {
		// result is written before the update because the update reads it. A 0 is sent as "lost",
		// and any other value as "received".
		activity.result = ms;
		activity.NRTask.onProgressUpdate(ms == 0 ? "lost" : "received");
	}

	static int shown(DetailActivity activity, int id) {
		// The detail images are not in a list, so they are found in the whole window's view tree.
		return image(activity.getWindow().getDecorView(), id);
	}

	@Test
	public void detailShiftsTheHistoryAndCounts() {
		noNetwork();
		DetailActivity activity = openServer(2, 0).get();
		assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
		assertEquals("FAILED", activity.pingText.getText().toString());
		assertEquals(vars.latencyImages[4], shown(activity, R.id.pingImageView));

		reading(activity, 20);
		reading(activity, 150);
		reading(activity, 0);
		assertEquals("FAILED", activity.pingText.getText().toString());
		assertEquals("150 ms", activity.pPingText.getText().toString());
		// The failed first check is not put into the history. After three readings the oldest slot
		// is still empty and shows " - " with the band 3 image.
		assertEquals("20 ms", activity.ppPingText.getText().toString());
		assertEquals(" - ", activity.pppPingText.getText().toString());
		assertEquals(vars.latencyImages[3], shown(activity, R.id.pppPingImageView));
		// One lost reading out of three sent gives 33.33 %.
		assertEquals("33.33 %", activity.LossPercentage.getText().toString());

		reading(activity, 300);
		reading(activity, 31);
		// After five readings the newest, 31, is in front, and the first one, 20, has dropped out
		// of the four slots.
		String[] texts = {"31 ms", "300 ms", "FAILED", "150 ms"};
		int[] ids = {R.id.pingImageView, R.id.pPingImageView, R.id.ppPingImageView, R.id.pppPingImageView};
		int[] bands = {0, 2, 4, 1};
		TextView[] views = {activity.pingText, activity.pPingText, activity.ppPingText, activity.pppPingText};
		for (int i = 0; i < 4; i++) {
			assertEquals(texts[i], views[i].getText().toString());
			assertEquals(vars.latencyImages[bands[i]], shown(activity, ids[i]));
		}
		// Only the five readings count as sent; the failed first check does not. One of five lost
		// gives 20 %.
		assertEquals("5", activity.SentCounter.getText().toString());
		assertEquals("4", activity.ReceivedCounter.getText().toString());
		assertEquals("1", activity.LostCounter.getText().toString());
		assertEquals("20 %", activity.LossPercentage.getText().toString());
		// Lost readings stay out of the average: (20 + 150 + 300 + 31) / 4.
		assertEquals("AVERAGE: 125 ms", activity.Average.getText().toString());
	}

	@Test
	public void imagesDecodeAtTheLargestSampleThatKeepsTheRequestedSize() {
		ImageResize resize = new ImageResize();
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int green = vars.latencyImages[0];
		// The results imply bounds of 140 by 140, so both halves are 70. For 70 by 70, sample 1
		// passes (70 ≥ 70) and sample 2 does not (35 < 70), so sample 2 is used and the width is
		// 70.
		assertEquals(70, resize.decodeSampledBitmapFromResource(res, green, 70, 70).getWidth());
		// Since 70 < 100, the sample stays 1 and the full width of 140 comes back.
		assertEquals(140, resize.decodeSampledBitmapFromResource(res, green, 100, 70).getWidth());
		Bitmap unmeasured = resize.decodeSampledBitmapFromResource(res, green, 0, 210);
		// A height of 210 cannot be met, so the image is decoded whole at 140.
		assertEquals(140, unmeasured.getHeight());
		// Halves of 70 and 35 both pass 35, but 17 does not, so sample 4 gives a height of 35.
		assertEquals(35, resize.decodeSampledBitmapFromResource(res, green, 0, 35).getHeight());
	}
}
