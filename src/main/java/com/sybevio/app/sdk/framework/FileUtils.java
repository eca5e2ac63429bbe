/*
 * Reads and writes files under the external storage root found at construction, and fetches HTTP
 * resources as streams or strings. Every file method prefixes SDPATH, so callers pass paths
 * relative to that root. downFile joins the two halves: it opens the URL through
 * getInputStreamFromUrl and hands the stream to write2SDFromInput for binary content, or to
 * write2SDFromString for .html, .js and .css URLs. Callers own any stream returned by
 * getInputStreamFromUrl and must close it themselves.
 */
package com.sybevio.app.sdk.framework;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * 文件操作类
 * 
 */
public class FileUtils {
	/**
	 * Storage root with a trailing slash. It is set only when external storage is mounted;
	 * otherwise it stays null.
	 */
	private String SDPATH;

	public FileUtils() {
		// 得到当前外部存储设备的目录
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			SDPATH = Environment.getExternalStorageDirectory() + "/";
		}
	}

	/**
	 * 在SD卡上创建文件
	 * 
	 * @throws IOException
	 */
	public File creatSDFile(String fileName) throws IOException {
		File file = new File(SDPATH + fileName);
		// createNewFile returns false without error when the file already exists, so an existing
		// file is reused and later truncated by FileOutputStream.
		file.createNewFile();
		return file;
	}

	/**
	 * 在SD卡上创建目录
	 * 
	 * @param dirName
	 */
	public File creatSDDir(String dirName) {
		File dir = new File(SDPATH + dirName);
		// mkdirs creates any missing parents and returns false when the directory already exists;
		// the result is ignored.
		dir.mkdirs();
		return dir;
	}

	/**
	 * 删除SD卡上的文件
	 * 
	 * @param fileName
	 */
	public void removeSDFile(String fileName) {
		try {
			File file = new File(SDPATH + fileName);
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断文件是否存在
	 * 
	 * @param fileName
	 * @return
	 */
	public boolean isFileExist(String fileName) {
		File file = new File(SDPATH + fileName);
		return file.exists();
	}

	/**
	 * 读取文件内容
	 * 
	 * @param fileName
	 * @return
	 */
	public String readSDFile(String fileName) {
		File file = new File(SDPATH + fileName);
		if (!file.exists()) {
			return null;
		}

		StringBuffer sb = new StringBuffer();
		InputStreamReader reader = null;
		try {
			// Decodes the file as UTF-8 in chunks of 1024 chars.
			reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
			char[] buffer = new char[1024];
			int c;
			while ((c = reader.read(buffer)) != -1) {
				sb.append(buffer, 0, c);
			}
		} catch (FileNotFoundException e) {
			// If the file vanishes between the exists check and the open, execution falls through
			// and returns whatever was appended, an empty string.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (reader != null) reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * 获取文件最后修改时间
	 * 
	 * @param fileName
	 * @return
	 */
	public Long getLastTime(String fileName) {
		File file = new File(SDPATH + fileName);

		if (!file.exists()) {
			// A missing file reports 0 rather than null.
			return 0L;
		}

		return file.lastModified();
	}

	/**
	 * 将一个InputStream里面的数据写入到SD卡中
	 * 
	 */
	public void write2SDFromInput(String path, String fileName, InputStream input) throws IOException {
		OutputStream output = null;
		try {
			// The directory is created first so that creatSDFile has a parent. path is joined
			// directly to fileName, so it must end with a separator.
			creatSDDir(path);
			File file = creatSDFile(path + fileName);
			Log.i("writeFile", file.getAbsolutePath());
			output = new FileOutputStream(file);
			/**
			 * 通过while循环实现写入的功能
			 */

			byte buffer[] = new byte[1024 * 4];
			int temp = 0;

			// Copies in 4 KB chunks until read returns -1. input is not closed here; the caller
			// keeps ownership of it.
			while ((temp = input.read(buffer)) != -1) {
				output.write(buffer, 0, temp);
			}

			// 将缓冲刷新
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// The exception is logged and rethrown so that downFile can return -1.
			throw e;
		} finally {
			try {
				output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void write2SDFromString(String path, String fileName, InputStream input) throws IOException {
		FileWriter fw = null;
		try {
			creatSDDir(path);
			fw = new FileWriter(SDPATH + path + fileName);
			String sLine = null;
			BufferedReader in = new BufferedReader(new InputStreamReader(input, "UTF-8"));

			// Writes U+FEFF, a byte-order mark, first. Each line is then written with "\n", so
			// \r\n endings become \n. FileWriter uses the platform default charset.
			fw.write(65279);
			while ((sLine = in.readLine()) != null) {
				fw.write(sLine + "\n");
			}

			fw.flush();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				fw.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Overwrites SDPATH + fileName with the whole string. Errors are only logged, so callers get
	 * no failure signal. No directory is created, so the parent must already exist.
	 */
	public void write2SDFromString(String fileName, String string) {
		FileWriter fw = null;
		try {
			fw = new FileWriter(SDPATH + fileName);
			fw.write(string);
			fw.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				fw.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @param urlStr   下载地址
	 * @param path     SD卡路径
	 * @param fileName 保存的文件名
	 * @return 下载结果 -1 失败 0 成功
	 */
	public int downFile(String urlStr, String path, String fileName) {

		InputStream inputStream = null;
		try {
			if (path == "" || fileName == "") {
				String tmpUrl = urlStr.split("\\?")[0].split("#")[0];
				String[] urlPart = tmpUrl.split("/");
				String tmpServerUrl = urlPart[2];
				fileName = urlPart[urlPart.length - 1];

				path = "9133" + tmpUrl.replace(urlPart[0] + "//" + tmpServerUrl, "").replace(fileName, "");

				Log.i("downFile", path + "|" + fileName);

				// Resolves canonical paths so that a name containing .. that leaves the 9133
				// directory is rejected, which ends in the -1 result.
				if (!isInsideDir(new File(SDPATH + "9133"), new File(SDPATH + path + fileName))) {
					throw new IOException("Invalid download path: " + path + fileName);
				}
			}

			inputStream = getInputStreamFromUrl(urlStr);
			Log.i("downFile", "finish download ,save file..." + path + "|" + fileName);
			// The substring test looks anywhere in the URL, so a query that contains .js also
			// selects the text writer.
			if (urlStr.indexOf(".html") == -1 && urlStr.indexOf(".js") == -1 && urlStr.indexOf(".css") == -1) {
				write2SDFromInput(path, fileName, inputStream);
			} else {
				write2SDFromString(path, fileName, inputStream);
			}

		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {
			try {
				// inputStream is null if the failure happened before the connection opened; the
				// exception that follows is caught here.
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Returns 0 on success and -1 on any exception above.
		return 0;
	}

	public int downFile(String urlStr) {
		return downFile(urlStr, "", "");
	}

	private boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String target = file.getCanonicalPath();
		// Appending the separator stops a sibling such as /sd/91330 from matching the base
		// /sd/9133.
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.startsWith(prefix);
	}

	public void testDown(String urlStr) {

		try {
			Map<String, String> header = new HashMap<String, String>();
			// Asks for byte 0 and the last byte only, so very little body is fetched before the
			// stream is closed.
			header.put("Range", "bytes=0-0,-1");

			getInputStreamFromUrl(urlStr, "", header).close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public InputStream getInputStreamFromUrl(String urlStr) throws Exception {
		return getInputStreamFromUrl(urlStr, "", null);
	}

	public InputStream getInputStreamFromUrl(String urlStr, String postParams) throws Exception {
		return getInputStreamFromUrl(urlStr, postParams, null);

	}

	public InputStream getInputStreamFromUrl(String urlStr, String postParams, Map<String, String> header) throws Exception {
		URL url;
		HttpURLConnection http;

		// 根据URL生成 URL对象
		urlStr = urlStr.split("#")[0];
		url = new URL(urlStr);

		// 根据 URL对象打开链接
		http = (HttpURLConnection) url.openConnection();
		// The 5000 ms limit covers only connecting. No read timeout is set.
		http.setConnectTimeout(5000);

		http.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
		http.setRequestProperty("Accept-Encoding", "gzip,deflate");
		http.setRequestProperty("Charset", "UTF-8");
		http.setRequestProperty("Connection", "Keep-Alive");
		// Sets the JVM-wide keep-alive property on every call, which affects all later connections
		// in the process.
		System.setProperty("http.keepAlive", "true");

		// Caller headers are applied after the defaults, so they replace any default header of the
		// same name.
		if (header != null) {
			for (String key : header.keySet()) {
				http.setRequestProperty(key, header.get(key));
			}

		}

		/** 根据是否有请求参数选择 GET/POST */
		if (postParams.equals("")) {
			http.setRequestMethod("GET");
		} else {
			http.setRequestMethod("POST");
			http.getOutputStream().write(postParams.getBytes());
			http.getOutputStream().flush();
			http.getOutputStream().close();
		}

		try {
			http.connect();
		} catch (SocketTimeoutException e) {
			// A connect timeout becomes an unchecked RuntimeException with no message.
			throw new RuntimeException();
		}

		InputStream result = http.getInputStream();

		// A gzip Content-Encoding wraps the body in a decompressing stream.
		if (http.getHeaderField("Content-Encoding") != null && http.getHeaderField("Content-Encoding").toLowerCase().indexOf("gzip") > -1) {
			Log.d("getInputStreamFromUrl", "got gzip stream");

			return new GZIPInputStream(http.getInputStream());
		}
		return result;
	}

	public String getSDPATH() {
		return SDPATH;
	}

	public String getStringFromUrl(String urlStr) throws Exception {
		return getStringFromUrl(urlStr, "");
	}

	public String getStringFromUrl(String urlStr, String postParams) throws Exception {
		InputStream input = getInputStreamFromUrl(urlStr, postParams);
		// Reads the whole response as UTF-8 lines and adds "\n" after each one, so a body without
		// a trailing newline gains one.
		BufferedReader in = new BufferedReader(new InputStreamReader(input, "UTF-8"));
		String sLine = null;
		StringBuilder sb = new StringBuilder();
		while ((sLine = in.readLine()) != null) {
			sb.append(sLine + "\n");
		}
		in.close();
		return sb.toString();
	}
}
