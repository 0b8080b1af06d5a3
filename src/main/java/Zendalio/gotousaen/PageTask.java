/*
 * Downloads a list of URLs one after another on a background thread into the activity's File_Dir,
 * and reports progress in the activity's status text. doInBackground walks the URLs and sums the
 * sizes each DownloadFile call returns. onProgressUpdate runs on the UI thread and reads curr and
 * max, which the worker sets, to label the percentage with the file number. A file that fails sets
 * failed, and onPostExecute uses that flag to choose its closing message.
 */
package Zendalio.gotousaen;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class PageTask extends AsyncTask<String, Integer, Long> { 
	String FilePath = "";
	MyMain main_act = null;
	int max = 0;
	int curr = 0;
	boolean failed = false;

	public PageTask(MyMain main) {
		main_act = main;
	}

	@Override 
	protected Long doInBackground(String... params) { 
		long totalSize = 0; 
		int count = params.length; 
		max = count;
		// 循环下载各文件 
		for (int i = 0; i < count; i++) { 
			curr = i + 1;
			totalSize += DownloadFile(params[i]); 
		} 
		return totalSize; 
	} 

	@Override 
	protected void onPreExecute() { 
		// 下载开始前的准备工作 
		main_act.tv_Status.setText("开始下载...");
	} 

	/** 
	 * doInBackground 方法执行时可以调该方法 
	 */ 
	@Override 
	protected void onProgressUpdate(Integer... values) { 
		// 更新进度 
		String msg= "当前进度("+curr+"/"+max+"):"+values[0]+"%";
		main_act.tv_Status.setText(msg);
	} 

	@Override 
	protected void onPostExecute(Long result) { 
		// 下载完成后显示信息; a file that failed is reported so the user downloads again.
		main_act.tv_Status.setText(failed ? "下载失败,请重新下载。" : "下载完成,重新启动程序以便加载语音。");
	} 

	/** 
	 * 下载单个文件 
	 */ 
	private long DownloadFile(String strURL) { 
		File fileOut = null;
		try { 
			// 获取到文件名
			String fileName=strURL.substring(strURL.lastIndexOf("/"));
			FilePath = main_act.File_Dir+fileName; 
			fileOut = new File(FilePath);
			// Existing files are skipped and add 0 to the total, so a later run fetches only the
			// missing ones.
			if (fileOut.exists())
				return 0;

			HttpClient client = new DefaultHttpClient(); 
			HttpGet get = new HttpGet(strURL); 
			HttpResponse response = client.execute(get); 

			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) return 0; 

			HttpEntity entity = response.getEntity(); 
			long length = entity.getContentLength(); 
			InputStream is = entity.getContent(); 
			if (is != null) { 
				try (is; FileOutputStream fileOutput = new FileOutputStream(fileOut)) {
					byte[] buf = new byte[1024];//从流中取数据，每个数据大小为1024字节
					long total = 0; 
					int ch = 0;//存储实际读取的字节数
					while ((ch = is.read(buf)) != -1) { 
						fileOutput.write(buf, 0, ch); 
						total += ch; 
						// Percent of the current file: 512 of 2048 bytes gives 25.
						publishProgress((int) ((total / (float) length) * 100)); 
					} 
				}
			}	

			return length; 
		} 
		catch (Exception e) 
		{ 
			e.printStackTrace(); 
			// A file cut short is removed, so the next run fetches it again.
			if (fileOut != null)
				fileOut.delete();
			failed = true;
		} 

		return 0; 
	} 

	@Override 
	protected void onCancelled() { 
		super.onCancelled(); 
	}

}
