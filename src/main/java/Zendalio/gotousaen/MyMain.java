/*
 * Runs a three-tab audio player that plays MP3 files kept in a folder on external storage, and
 * fetches those files when the folder is empty. onCreate builds the tabs and creates the storage
 * folders, then finds the views, fills the spinner from the folder listing and wires the
 * listeners, in that order. The spinner's first five entries are commands and the rest are the
 * files found; their names are kept in MusicList in the same order, and VoiceIndex picks the one
 * to play. Play and stop share one MediaPlayer. While a file plays, a background ticker posts
 * messages to a UI-thread handler that shows the percentage played. Downloads are handed to
 * PageTask, which writes into File_Dir.
 */
package Zendalio.gotousaen;

import android.app.TabActivity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class MyMain extends TabActivity implements
		TabHost.OnTabChangeListener {
	TabHost myTabhost = null;
	TextView tv_Memo = null;
	TextView tv_Status = null;
	TextView tv_Product = null;
	TextView tvDevice = null;
	TextView tvVer = null;
	TextView tvDoc = null;
	Button ButtonExitOrPlay = null;
	Button ButtonReturn = null;
	Button ButtonDownload = null;
	Spinner SpinnerMenu = null;
	ImageView imageMain = null;
	int screenWidth = 0;
	int screenHeight = 0;

	/**
	 * Spinner position last chosen; positions from 5 on map to MusicList index position minus 5.
	 */
	int SelectedIndex = 0;
	/**
	 * Filled only by ResultData, with TextItemCount texts read from consecutive raw resource IDs.
	 */
	String[] myText = new String[100];
	String prod_name = "走遍美国";
	String help_message = "点击下载按钮下载语音库;点击播放按钮播放语音;选定菜单项[退出]关闭程序;";
	String Read_message = "点击下载按钮下载语音库;点击播放按钮播放语音;选定菜单项文件名称(在退出下面)，可播放指定的文件;选定菜单项[退出]关闭程序。";
	String warning_message = "请插入SD卡。";
	String down_message_no = "语音文件不存在，请下载语音库（单击下载按钮或到网站下载）。";
	String down_message_yes = "语音文件已存在,无须下载。";
	String verText = "1.00";// 版本号
	String dateText = "2011/7/3";// 发布日期
	String corp_name = "Examplesoft";
	String prod_enname = "gotousaen";
	/**
	 * Formatted with the 1-based file number; %02d pads it to two digits, so 1 gives "01" and 29
	 * gives "29".
	 */
	String strFmt ="http://www.examplesoft.example/DownLoad/gotousaen/base/s%02d.mp3";// 文件名格式
	/**
	 * Also bounds the file entries MenuItem accepts: positions 5 up to TextItemCount + 4.
	 */
	int TextItemCount = 29;
	/**
	 * Number of files Downloadfile requests, numbered 1 to WaveItemCount.
	 */
	int WaveItemCount = 29;
	int ResTxtID = R.drawable.tran_tab;
	int ResImgID = R.drawable.qq_btn_normal;
	int VoiceIndex = 0;
	String SD_Dir;
	String Corp_Dir;
	String File_Dir;
	String File_Path;
	/**
	 * At most one ticker runs: PlayThread starts one only when this is null, and StopMusic and
	 * onDestroy interrupt it.
	 */
	DelayThread dThread = null;
	/**
	 * Filled once by TitleData during onCreate, so files downloaded later are not listed until the
	 * activity is created again.
	 */
	List<String> MusicList = new ArrayList<String>();
	MediaPlayer MPX = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 创建TabHost
		myTabhost = getTabHost();
		// 装载Tab内容布局
		LayoutInflater.from(this).inflate(R.layout.main,
				myTabhost.getTabContentView(), true);
		// 添加第一个Tab(标签风格的Tab页,setContent()为Tab内容)
        myTabhost.addTab(myTabhost.newTabSpec("One")
               .setIndicator(getResources().getString(R.string.tab_1),getResources().getDrawable(R.drawable.dict_tab_icon))
               .setContent(R.id.widget_layout_Blue));
       // 添加第二个Tab
       myTabhost.addTab(myTabhost
            .newTabSpec("Two")
            .setIndicator(getResources().getString(R.string.tab_2),  getResources().getDrawable(R.drawable.tran_tab_icon)) 
            .setContent(R.id.widget_layout_red));
       // 添加第三个Tab
       myTabhost.addTab(myTabhost
            .newTabSpec("Three")
            .setIndicator(getResources().getString(R.string.tab_3),  getResources().getDrawable(R.drawable.wiki_tab_icon)) 
            .setContent(R.id.widget_layout_green));
		SD_Dir = Environment.getExternalStorageDirectory().getPath(); // 取SD卡路径
		Corp_Dir = SD_Dir + "/" + corp_name;
		File_Dir = Corp_Dir + "/" + prod_enname;
		// The folders are only created while external storage is mounted.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File pacFile = new File(Corp_Dir);
			// mkdir makes a single level, so the outer folder must exist before the inner one; a
			// folder that already exists is left as it is.
			pacFile.mkdir();
			File progFile = new File(File_Dir);
			progFile.mkdir();
		} else {
			// 视图尚未查找，先取状态栏
			tv_Status = findViewById(R.id.TextViewSt);
			tv_Status.setText(warning_message);
		}
		// Created before setListeners, because any listener may reach the player.
		MPX = new MediaPlayer();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;


		// findViews must run before setListeners, which attaches to those views; File_Dir must
		// already be set, because setListeners lists that folder.
		findViews();
		setListeners();
		MainDlg();

		tv_Status.setText(help_message);

	}

	private void findViews() {
		SpinnerMenu = findViewById(R.id.Spinnerzdi);
		imageMain = findViewById(R.id.ImageView01);
		tv_Product = findViewById(R.id.TextViewProduct);
		tv_Status = findViewById(R.id.TextViewSt);
		tv_Memo = findViewById(R.id.TextViewMemo);
		ButtonDownload = findViewById(R.id.ButtonDownload);
		ButtonExitOrPlay = findViewById(R.id.ButtonExitOrPlay);
		ButtonReturn = findViewById(R.id.ButtonReturn);
		tvDoc = findViewById(R.id.TextViewDoc);
		tvVer = findViewById(R.id.TextViewVer);
		tvDevice = findViewById(R.id.TextViewDevice);
	}

	private void setListeners() {
		myTabhost.setOnTabChangedListener(this);
		ButtonExitOrPlay.setOnClickListener(btnPlay_Click);
		ButtonReturn.setOnClickListener(returnClick);
		ButtonDownload.setOnClickListener(downloadClick);
		SpinnerMenu.setOnItemSelectedListener(MenuItemSelected);
		// TitleData fills MusicList as a side effect, so the spinner entries and the playable
		// files are built together.
		ArrayAdapter<String> Lst_Adp = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, TitleData());
		Lst_Adp
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		SpinnerMenu.setAdapter(Lst_Adp);
	}

	private AdapterView.OnItemSelectedListener MenuItemSelected = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			SelectedIndex = position;
			if (SelectedIndex != -1) {
				MenuItem(SelectedIndex);
			} else {
				tv_Status.setText(help_message);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
	private View.OnClickListener downloadClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Downloadfile();
		}
	};
	private View.OnClickListener returnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			myTabhost.setCurrentTab(0);// 选定第一个选项卡
		}
	};
	private View.OnClickListener btnPlay_Click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (MusicList.size() > 0){
				// The button label carries the play state: PlayMusic sets it to "停止" and StopMusic
				// sets it back to "播放".
				if (ButtonExitOrPlay.getText().equals("播放"))
					PlayMusic();
				else
					StopMusic();
			}
			else {
				tv_Status.setText(down_message_no);
			}
		}
	};

	private void MenuItem(int position) {
		switch (position) {
		// The placeholder entry does nothing.
		case 0:
			break;
		case 1:
			if (MusicList.size() > 0) {
				// Restarts from the first file; if something is already playing, PlayMusic stops
				// it instead.
				VoiceIndex = 0;
				PlayMusic();
			}
			break;
		case 2:
			StopMusic();
			break;
		case 3:
			Downloadfile();
			break;
		case 4:
			System.exit(0);
			break;
		default:
			// Example: position 7 gives VoiceIndex 2, the third file in MusicList.
			if (position > 4 && position < TextItemCount + 5) {
				if (MusicList.size() > 0) {
					VoiceIndex = position - 5;
					PlayMusic();
				}
			}
			break;
		}
	}

	private List<String> TitleData() {
		List<String> textTitle = new ArrayList<String>();
		textTitle.add("[请选择]");
		textTitle.add("[播放]");
		textTitle.add("[停止] ");
		textTitle.add("[下载]");
		textTitle.add("[退出]");
		File MyFile = new File(File_Dir);
		String[] fileNames = MyFile.list();
		// list() returns null when the folder is missing or unreadable; that case is treated as an
		// empty folder.
		int FileItemCount = fileNames == null ? 0 : fileNames.length;
		for (int i = 0; i < FileItemCount; i++) {
			File MyMp3 = new File(File_Dir, fileNames[i]);
			// Only regular files are added, to both lists at once, which keeps spinner position
			// minus 5 equal to the MusicList index; the shown number is taken from the full
			// listing.
			if (MyMp3.isFile()) {
				String itemChoose = MyMp3.getName();
				MusicList.add(itemChoose);
				textTitle.add((i + 1) + ".[" + itemChoose + "]");
			}
		}

		return textTitle;
	}

	private void ResultData() {
		for (int i = 0; i < TextItemCount; i++) {
			// Reads resources with consecutive IDs, starting at ResTxtID.
			myText[i] = ReadResText(ResTxtID + i);
		}
	}

	private void Downloadfile() {
		try {
			// Downloads only when no file is listed.
			if (MusicList.size() <= 0) {
				PageTask pt = new PageTask(MyMain.this);
				String[] urls = new String[WaveItemCount];
				for (int i = 0; i < WaveItemCount; i++) {
					urls[i] =String.format(strFmt, i+1);
				}
				// The downloads run in PageTask's background work, not on this thread.
				pt.execute(urls);
			}
			else{
				tv_Status.setText(down_message_yes);
			}
		} catch (Exception e) {
			DisplayToast("程序异常，请联系Examplesoft" + e.getMessage());
		}
	}

	private void PlayMusic() {
		// Acts as a toggle: a call made while playing stops the player.
		if (MPX.isPlaying()) {
			StopMusic();
		} else {
			tv_Status.setText("正在播放...");
			ButtonExitOrPlay.setText("停止");
			PlayThread();
			// PlayThread catches its own errors, so a file that fails to load leaves the player
			// stopped; this check then puts the label and status back.
			if (!MPX.isPlaying())
				StopMusic();
		}
	}

	private Handler mHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Ticks that arrive while nothing plays do nothing; this includes ticks after a file
			// ends, since the ticker keeps running until it is interrupted.
			if (MPX.isPlaying()) {
				int curr = MPX.getCurrentPosition();
				int max = MPX.getDuration();
				// Multiplying before dividing keeps integer precision: 30000 ms of 120000 ms gives
				// 25.
				tv_Status.setText("播放进度:" + curr * 100 / max + "%");
			}
		};
	};

	private void StopMusic() {
		if (MPX.isPlaying()) {
			tv_Status.setText("已停止。");
			ButtonExitOrPlay.setText("播放");
			// reset returns the player to its idle state, so PlayThread can give it a new source.
			MPX.reset();
			if (dThread != null) {
				dThread.interrupt();
				dThread = null;
			}
		} else {
			tv_Status.setText("已停止。");
			ButtonExitOrPlay.setText("播放");
		}
	}

	private void PlayThread() {
		try {
			// setDataSource needs the idle state, so the player is reset even when a previous file
			// is still loaded.
			MPX.reset();
			File_Path = File_Dir + "/" + MusicList.get(VoiceIndex);
			MPX.setDataSource(File_Path);
			// prepare is synchronous and blocks the UI thread until the file is ready.
			MPX.prepare();
			MPX.start();
			if (dThread == null) {
				dThread = new DelayThread(100);
				dThread.start();
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			DisplayToast("程序异常，请联系Examplesoft" + e.getMessage());
		}
	}

	@Override
	public void onTabChanged(String tagString) {
		// The tags match those given to newTabSpec in onCreate.
		if (tagString.equals("One"))
			MainDlg();
		if (tagString.equals("Two"))
			ToolDlg();
		if (tagString.equals("Three"))
			AboutDlg();
	}

	private void MainDlg() {
	}

	private void ToolDlg() {
		tvDoc.setText("方法:\n\n" + Read_message);
	}

	private void AboutDlg() {
		tv_Product.setText(prod_name);
		tvVer.setText("版本:" + verText + ",发布于" + dateText);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Measured again on each visit to the tab.
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		tvDevice.setText("屏幕宽度：" + screenWidth + "\n屏幕高度：" + screenHeight);

	}

	public class DelayThread extends Thread {
		int milliseconds;

		public DelayThread(int i) {
			milliseconds = i;
		}

		@Override
		public void run() {
			// Loops until interrupted from outside. mHandle was created on the UI thread, so
			// handleMessage runs there.
			while (true) {
				try {
					// A 100 ms pause gives about ten status updates a second.
					sleep(milliseconds);
				} catch (InterruptedException e) {
					return;
				}
				mHandle.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * Ends the ticker, and waits for it, before the player is released, so no tick reaches a
	 * released player.
	 */
	@Override
	protected void onDestroy() {
		if (dThread != null) {
			dThread.interrupt();
			try {
				dThread.join();
			} catch (InterruptedException e) {
			}
		}
		// Drops ticks that were already queued before the ticker ended.
		mHandle.removeMessages(0);
		MPX.release();
		super.onDestroy();
	}

	public void DisplayToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_LONG).show();
	}

	private String ReadResText(int ResId) {
		// Returns the whole resource with each line ending in '\n'; if reading fails partway, it
		// returns the text read so far.
		InputStream ins = getResources().openRawResource(ResId);
		BufferedReader reader = new BufferedReader(new InputStreamReader(ins));
		String str = "";
		String strDoc = "";
		try {
			while ((str = reader.readLine()) != null) {
				strDoc += str + '\n';
			}
		} catch (IOException e) {
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
			}
		}
		return strDoc;
	}
}
