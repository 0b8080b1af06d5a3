/*
 * Tests MyMain's download against a local HTTP server that it reaches by pointing strFmt at that
 * server. download clicks the button and polls the main looper until the status shows an outcome.
 * The server cuts off the first reply for s03.mp3 and answers 404 for s05.mp3, so one run fails
 * and a second completes. The test then checks which files were written, that an existing file was
 * left alone, and that a fresh start sees the recordings.
 */
package Zendalio.gotousaen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageTaskTest {

	private static byte[] recording(String name) {
		return ("recording " + name).getBytes(StandardCharsets.UTF_8);
	}

	/** Serves every recording but s05.mp3, which answers 404; the first answer for s03.mp3 breaks off mid-file. */
	private static HttpServer server() throws Exception {
		// Port 0 lets the system choose a free port, which is read back when strFmt is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		AtomicBoolean cut = new AtomicBoolean(true);
		server.createContext("/", exchange -> {
			String name = exchange.getRequestURI().getPath().substring(1);
			byte[] body = recording(name);
			// Only the first s03.mp3 request claims 100 bytes more than it sends; getAndSet(false)
			// makes every later request whole.
			int missing = name.equals("s03.mp3") && cut.getAndSet(false) ? 100 : 0;
			// The declared length exceeds the bytes written, so the client sees the stream end
			// early.
			exchange.sendResponseHeaders(name.equals("s05.mp3") ? 404 : 200, body.length + missing);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	/** Clicks download and idles the main looper until PageTask shows how it ended. */
	private static String download(MyMain main) throws InterruptedException {
		main.findViewById(R.id.ButtonDownload).performClick();
		assertEquals("开始下载...", MyMainTest.status(main));
		// Polls up to 200 times, 50 ms apart, which is about 10 s. It stops as soon as the status
		// starts with "下载", as both the success and the failure messages do.
		for (int i = 0; i < 200 && !MyMainTest.status(main).startsWith("下载"); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return MyMainTest.status(main);
	}

	@Test
	public void downloadFetchesMissingRecordingsOnce() throws Exception {
		HttpServer server = server();
		try {
			MyMain main = MyMainTest.start();
			main.strFmt = "http://127.0.0.1:" + server.getAddress().getPort() + "/s%02d.mp3";
			File kept = new File(main.File_Dir, "s02.mp3");
			Files.write(kept.toPath(), "kept".getBytes(StandardCharsets.UTF_8));

			assertEquals("下载失败,请重新下载。", download(main));
			// The broken transfer must not leave a partial s03.mp3 behind.
			assertFalse(new File(main.File_Dir, "s03.mp3").exists());
			assertEquals("下载完成,重新启动程序以便加载语音。", download(main));
			assertArrayEquals(recording("s03.mp3"), Files.readAllBytes(new File(main.File_Dir, "s03.mp3").toPath()));

			assertArrayEquals(recording("s01.mp3"), Files.readAllBytes(new File(main.File_Dir, "s01.mp3").toPath()));
			assertArrayEquals(recording("s29.mp3"), Files.readAllBytes(new File(main.File_Dir, "s29.mp3").toPath()));
			// s02.mp3 existed beforehand, so download must not overwrite it.
			assertEquals("kept", new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8));
			assertFalse(new File(main.File_Dir, "s05.mp3").exists());
			// 28 matches s01 through s29 without the 404 file s05, and it counts the kept s02.
			assertEquals(28, new File(main.File_Dir).list().length);

			MyMain restarted = MyMainTest.start();
			restarted.findViewById(R.id.ButtonDownload).performClick();
			// A new activity finds the recordings already in place and declines to download.
			assertEquals("语音文件已存在,无须下载。", MyMainTest.status(restarted));
		} finally {
			server.stop(0);
		}
	}
}
