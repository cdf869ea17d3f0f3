/*
 * Robolectric tests of the screens and tasks that make HTTP requests, run against a local
 * HttpServer that MakerServer starts on the port in StaticData.SERVER. Background work runs inline
 * at execute(), while results wait for the main looper, so each test idles the looper before it
 * checks toasts, dialogs or started activities. MakerServer.advice collects the feedback that
 * reached the server.
 */
package com.solrano.mosquitoes;

import static com.solrano.mosquitoes.DriveMosquitoesActivityTest.find;
import static com.solrano.mosquitoes.DriveMosquitoesActivityTest.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.view.View;
import android.widget.*;

import com.solrano.mosquitoes.task.CheckUpdateTask;
import com.solrano.mosquitoes.util.StaticData;
import com.sun.net.httpserver.HttpServer;

import java.net.URI;

import makerserver.MakerServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** The jobs that talk to the maker's server, against the stand-in in stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		// doInBackground runs at execute(); onPostExecute waits for the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The port is taken from the same address the tasks use, so their requests land on this
		// server.
		server = MakerServer.start(URI.create(StaticData.SERVER).getPort());
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private static void send(Activity propose, String text) {
		((EditText) propose.findViewById(R.id.proposal_edittext)).setText(text);
		propose.findViewById(R.id.proposal_text).performClick();
		// Runs what the click posted to the main looper, so the send's outcome is visible before
		// the asserts.
		idle(0);
	}

	@Test
	public void feedbackRefusesEmptyAndLongTextAndSendsGoodText() {
		Activity propose = Robolectric.setupActivity(ProposeAct.class);
		send(propose, "");
		assertEquals("内容不能为空!", ShadowToast.getTextOfLatestToast());
		// 101 characters are refused; since advice is still empty afterwards, neither refusal
		// reached the server.
		send(propose, "蚊".repeat(101));
		assertEquals("字数必须小于100字!", ShadowToast.getTextOfLatestToast());
		assertTrue(MakerServer.advice.isEmpty());
		send(propose, "蚊子太多了 & OK");
		// The server records appid:content, and 101 is the app's own id. The & arrives intact even
		// though the server splits the query on &, so the text must be URL-encoded before it is
		// sent.
		assertEquals("101:蚊子太多了 & OK", MakerServer.advice.get(0));
		assertEquals("您的建议已提交，非常感觉您的支持！", ShadowToast.getTextOfLatestToast());
		assertTrue(propose.isFinishing());
	}

	@Test
	public void serverDownFailsFeedbackKeepingDraftAndUpdateCheckSaysSo() {
		// With the server stopped, every request in this test fails to connect.
		server.stop(0);
		send(Robolectric.setupActivity(ProposeAct.class), "晚上声音太小");
		assertEquals("提交失败!", ShadowToast.getTextOfLatestToast());
		// A fresh ProposeAct shows the unsent text again, so the draft survives the failed send.
		EditText again = Robolectric.setupActivity(ProposeAct.class).findViewById(R.id.proposal_edittext);
		assertEquals("晚上声音太小", again.getText().toString());
		// The failure toast appears, and CheckUpdateTask only shows it when showAll is set.
		Robolectric.setupActivity(MoreAct.class).findViewById(R.id.checkupdate).performClick();
		idle(0);
		assertEquals("网络连接失败!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updateCheckOffersNewerVersion() {
		Activity act = Robolectric.setupActivity(MoreAct.class);
		// With id 102, the reply's entry is newer than the installed build, so the dialog shows,
		// and its positive button opens the entry's url.
		new CheckUpdateTask(act, "102", true).execute();
		idle(0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本 2.1", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals("http://127.0.0.1:18765/download/flashlight.apk", shadowOf(act).getNextStartedActivity().getDataString());
	}

	@Test
	public void adsStripShowsTheOtherApps() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Activity act = Robolectric.setupActivity(DriveMosquitoesActivity.class);
		idle(0);
		LinearLayout ads = act.findViewById(R.id.adsLl);
		// The row for this app's own id is left out by GeTAdsDifferentFrom, so only the other apps
		// remain.
		assertEquals(2, ads.getChildCount());
		assertEquals("强光手电筒", ((TextView) ads.getChildAt(0)).getText().toString());
		assertEquals("指南针", ((TextView) ads.getChildAt(1)).getText().toString());
		ads.getChildAt(1).performClick();
		assertEquals("http://127.0.0.1:18765/download/compass.apk", shadowOf(act).getNextStartedActivity().getDataString());
	}

	@Test
	public void moreScreenEntries() {
		Activity more = Robolectric.setupActivity(MoreAct.class);
		assertEquals("多功能驱蚊器\n版本:1.3", ((TextView) more.findViewById(R.id.text_info)).getText().toString());
		assertEquals(View.VISIBLE, more.findViewById(R.id.more).getVisibility());
		more.findViewById(R.id.checkupdate).performClick();
		idle(0);
		// With the app's own id, the server's entry is not newer, so the showAll message appears.
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
		more.findViewById(R.id.feedback).performClick();
		assertEquals(ProposeAct.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
		more.findViewById(R.id.more).performClick();
		Intent ads = shadowOf(more).getNextStartedActivity();
		assertEquals(MyAdsAct.class.getName(), ads.getComponent().getClassName());
		Activity adsAct = Robolectric.buildActivity(MyAdsAct.class, ads).setup().get();
		assertEquals(0xFF31b2e7, find(adsAct.getWindow().getDecorView(), "下载管理").getCurrentTextColor());
	}
}
