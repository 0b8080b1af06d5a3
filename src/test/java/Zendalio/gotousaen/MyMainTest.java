package Zendalio.gotousaen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.Spinner;
import android.widget.TabWidget;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyMainTest {

	/** Starts MyMain as the app starts, with storage mounted. */
	@Test
	public void startBuildsTabsFolderAndMenu() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MyMain main = Robolectric.buildActivity(MyMain.class).setup().get();

		TabWidget tabs = main.getTabHost().getTabWidget();
		assertEquals(3, tabs.getTabCount());
		assertEquals("主页", ((TextView) tabs.getChildTabViewAt(0).findViewById(android.R.id.title)).getText().toString());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Examplesoft/gotousaen").isDirectory());
		Spinner menu = (Spinner) main.findViewById(R.id.Spinnerzdi);
		assertEquals(5, menu.getCount());
		assertEquals("[下载]", menu.getItemAtPosition(3));
		assertEquals(main.help_message, ((TextView) main.findViewById(R.id.TextViewSt)).getText().toString());
	}
}
