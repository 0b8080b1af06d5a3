/*
 * Robolectric tests that drive MyMain through its tabs, its play button and its menu spinner. They
 * check each result by reading the status TextView. launch prepares mounted external storage,
 * creates empty recording files in the app folder and makes every media source report a fixed
 * length before running the activity through setup. The playback test moves the main looper's
 * clock to drive progress and completion. PageTaskTest reuses the static helpers launch, start and
 * status.
 */
package Zendalio.gotousaen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TabWidget;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.Permission;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MyMainTest {

	private static File storageFolder() {
		return new File(Environment.getExternalStorageDirectory(), "Examplesoft/gotousaen");
	}

	/** Mounts storage, puts the given recordings in the app's folder, each 180 s long, and starts MyMain. */
	static ActivityController<MyMain> launch(String... files) throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		storageFolder().mkdirs();
		for (String name : files) {
			// Zero-byte files are enough, because the media info provider below supplies the
			// duration rather than the file contents.
			new FileOutputStream(new File(storageFolder(), name)).close();
		}
		// MediaInfo takes a duration of 180000 ms and a preparation delay of 0, so each track is
		// 180 s long and ready at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
		return Robolectric.buildActivity(MyMain.class).setup();
	}

	static MyMain start(String... files) throws IOException {
		return launch(files).get();
	}

	static String status(MyMain main) {
		return ((TextView) main.findViewById(R.id.TextViewSt)).getText().toString();
	}

	/** Starts MyMain as the app starts, with storage mounted. */
	@Test
	public void startBuildsTabsFolderAndMenu() throws IOException {
		MyMain main = start();

		TabWidget tabs = main.getTabHost().getTabWidget();
		assertEquals(3, tabs.getTabCount());
		assertEquals("主页", ((TextView) tabs.getChildTabViewAt(0).findViewById(android.R.id.title)).getText().toString());
		assertTrue(storageFolder().isDirectory());
		Spinner menu = (Spinner) main.findViewById(R.id.Spinnerzdi);
		// With no recordings the menu has 5 fixed entries; the menu test expects 8 with three
		// files, one entry per recording.
		assertEquals(5, menu.getCount());
		assertEquals("[下载]", menu.getItemAtPosition(3));
		assertEquals(main.help_message, status(main));
	}

	@Test
	public void startWithoutStorageMakesNoFolder() {
		// Unlike launch, this leaves the storage state unset, so no Examplesoft folder should be
		// created.
		MyMain main = Robolectric.buildActivity(MyMain.class).setup().get();

		assertFalse(new File(Environment.getExternalStorageDirectory(), "Examplesoft").exists());
		assertEquals(main.help_message, status(main));
	}

	@Test
	public void playButtonPlaysShowsProgressAndStops() throws Exception {
		MyMain empty = start();
		Button play = (Button) empty.findViewById(R.id.ButtonExitOrPlay);
		play.performClick();
		// With no recordings in the folder, play only reports the down_message_no text.
		assertEquals(empty.down_message_no, status(empty));

		ActivityController<MyMain> screen = launch("s01.mp3");
		MyMain main = screen.get();
		play = (Button) main.findViewById(R.id.ButtonExitOrPlay);
		play.performClick();
		assertEquals("正在播放...", status(main));
		assertEquals("停止", play.getText().toString());

		// 45 s of looper time out of a 180 s track gives the expected 25%.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
		// The ticker is its own thread (dThread), so a short real sleep lets it run before the
		// looper is drained again.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("播放进度:25%", status(main));

		play.performClick();
		assertEquals("已停止。", status(main));
		assertEquals("播放", play.getText().toString());
		assertFalse(main.MPX.isPlaying());

		// A track that ends by itself leaves the button able to play again.
		play.performClick();
		// 181 s passes the 180 s duration, so the track finishes by itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
		assertFalse(main.MPX.isPlaying());
		// After the track ends, the first click only returns the button to 播放, and the second
		// click starts playback again.
		play.performClick();
		assertEquals("播放", play.getText().toString());
		play.performClick();
		assertEquals("正在播放...", status(main));

		// Leaving the screen ends the ticker.
		MyMain.DelayThread ticker = main.dThread;
		screen.pause().stop().destroy();
		// Waits at most 2 s for the ticker thread to exit after destroy.
		ticker.join(2000);
		assertFalse(ticker.isAlive());
	}

	private static void select(Spinner menu, int position) {
		menu.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Builds the path the same way the player is expected to receive it, as File_Dir, a slash and
	 * the list entry, so it compares equal to the shadow's data source.
	 */
	private static DataSource source(MyMain main, int index) {
		return DataSource.toDataSource(main.File_Dir + "/" + main.MusicList.get(index));
	}

	@Test
	public void menuEntriesPlayStopDownloadAndPickFiles() throws IOException {
		MyMain main = start("s01.mp3", "s02.mp3", "s03.mp3");
		Spinner menu = (Spinner) main.findViewById(R.id.Spinnerzdi);
		assertEquals(8, menu.getCount());

		// Position 1 plays the first recording, 2 stops, 3 reports on download, 4 exits, and
		// positions 5 onward pick a single recording.
		select(menu, 1);
		assertTrue(main.MPX.isPlaying());
		assertEquals(source(main, 0), shadowOf(main.MPX).getDataSource());

		select(menu, 2);
		assertFalse(main.MPX.isPlaying());
		assertEquals("已停止。", status(main));

		select(menu, 3);
		// The folder already holds recordings, so download answers with down_message_yes.
		assertEquals(main.down_message_yes, status(main));

		select(menu, 7);
		assertTrue(main.MPX.isPlaying());
		assertEquals(source(main, 2), shadowOf(main.MPX).getDataSource());
		assertTrue(((String) menu.getItemAtPosition(7)).endsWith("[" + main.MusicList.get(2) + "]"));
		// Stops playback before the exit check.
		select(menu, 2);

		SecurityManager before = System.getSecurityManager();
		// checkPermission allows everything, while checkExit throws, so System.exit surfaces as an
		// exception carrying its status instead of ending the test JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			SecurityException exit = assertThrows(SecurityException.class, () -> select(menu, 4));
			assertEquals("exit 0", exit.getMessage());
		} finally {
			// Restores the previous manager even if the assertion fails.
			System.setSecurityManager(before);
		}
	}

	@Test
	public void helpAndAboutTabs() throws IOException {
		MyMain main = start();

		main.getTabHost().setCurrentTab(1);
		assertEquals("方法:\n\n" + main.Read_message,
				((TextView) main.findViewById(R.id.TextViewDoc)).getText().toString());

		main.getTabHost().setCurrentTab(2);
		assertEquals(main.prod_name, ((TextView) main.findViewById(R.id.TextViewProduct)).getText().toString());
		assertEquals("版本:1.00,发布于2011/7/3", ((TextView) main.findViewById(R.id.TextViewVer)).getText().toString());
		assertEquals("屏幕宽度：" + main.screenWidth + "\n屏幕高度：" + main.screenHeight,
				((TextView) main.findViewById(R.id.TextViewDevice)).getText().toString());

		// The return button brings the tab host back to the home tab, index 0.
		main.findViewById(R.id.ButtonReturn).performClick();
		assertEquals(0, main.getTabHost().getCurrentTab());
	}
}
