/*
 * Posts one file to a URL as multipart/form-data with extra text fields. The file is sent either
 * as read from disk or first shrunk into a JPEG. Each upload runs on a new thread, which builds
 * the request around the file bytes held in memory. That thread calls initUpload with the file
 * size, then onUploadProcess after each 4096-byte chunk, then onUploadDone with one of the three
 * codes. A missing file is reported on the caller's thread before any thread starts. The one
 * shared instance holds a single listener, and every report is dropped while no listener is set.
 */
package com.obroza.live.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.UUID;

/**
 * Uploads a picture as multipart/form-data on a background thread. The outcome is reported to
 * the OnUploadProcessListener from that thread.
 */
public class UploadUtil {

	/** 上传成功; the message is the reply of the server */
	public static final int UPLOAD_SUCCESS_CODE = 1;
	/** 文件不存在 */
	public static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
	/** 服务器出错 (no reply or not HTTP 2xx) */
	public static final int UPLOAD_SERVER_ERROR_CODE = 3;

	/**
	 * Fifteen seconds, used as both the connect timeout and the read timeout.
	 */
	private static final int TIMEOUT = 15 * 1000;
	/**
	 * Each multipart line ends with CRLF; a boundary line is PREFIX + boundary, and the closing
	 * line adds PREFIX again.
	 */
	private static final String LINE_END = "\r\n";
	private static final String PREFIX = "--";

	private static UploadUtil uploadUtil;

	/**
	 * All uploads of the single instance share this listener, and it is read at each report.
	 * Setting a new one also redirects the reports of uploads already running.
	 */
	private OnUploadProcessListener onUploadProcessListener;

	private UploadUtil() {
	}

	/**
	 * Creates the one instance on first use; synchronized, so two first callers cannot create two
	 * instances.
	 */
	public static synchronized UploadUtil getInstance() {
		if (uploadUtil == null) {
			uploadUtil = new UploadUtil();
		}
		return uploadUtil;
	}

	public void setOnUploadProcessListener(OnUploadProcessListener onUploadProcessListener) {
		this.onUploadProcessListener = onUploadProcessListener;
	}

	public void uploadFile(String filePath, String fileKey, String requestURL,
			Map<String, String> param) {
		uploadFile(new File(filePath), fileKey, requestURL, param);
	}

	public void uploadFile(final File file, final String fileKey, final String requestURL,
			final Map<String, String> param) {
		// A null or missing file is reported at once on the calling thread, and no thread is
		// started.
		if (file == null || !file.exists()) {
			sendMessage(UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在");
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The whole file is read into memory first, because the fixed-length request
					// below needs the exact body size before sending.
					byte[] data = readFile(file);
					toUploadFile(data, file.getName(), fileKey, requestURL, param);
				} catch (Exception e) {
					e.printStackTrace();
					sendMessage(UPLOAD_SERVER_ERROR_CODE, "上传失败: " + e.getMessage());
				}
			}
		}).start();
	}

	/**
	 * Shrinks the picture so that it fits maxW x maxH (never enlarged), sends it as JPEG.
	 */
	public void uploadFile(final String filePath, final String fileKey, final String requestURL,
			final Map<String, String> param, final int maxW, final int maxH) {
		final File file = new File(filePath);
		if (!file.exists()) {
			sendMessage(UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在");
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// null means the size or the pixels could not be decoded; this is reported as
					// UPLOAD_FILE_NOT_EXISTS_CODE, not as a server error.
					byte[] data = scaleToJpeg(filePath, maxW, maxH);
					if (data == null) {
						sendMessage(UPLOAD_FILE_NOT_EXISTS_CODE, "图片无法读取");
						return;
					}
					String name = file.getName();
					int dot = name.lastIndexOf('.');
					// The sent name always ends in .jpg to match the JPEG bytes: "a.png" becomes
					// "a.jpg" and "photo" becomes "photo.jpg". ".hidden" has its dot at index 0,
					// so it becomes ".hidden.jpg".
					name = (dot > 0 ? name.substring(0, dot) : name) + ".jpg";
					toUploadFile(data, name, fileKey, requestURL, param);
				} catch (Exception e) {
					e.printStackTrace();
					sendMessage(UPLOAD_SERVER_ERROR_CODE, "上传失败: " + e.getMessage());
				}
			}
		}).start();
	}

	/**
	 * Decodes with the largest power-of-two inSampleSize that keeps the picture at least the
	 * bound, then scales it exactly into the bound keeping its proportions.
	 */
	private static byte[] scaleToJpeg(String filePath, int maxW, int maxH) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// This first pass reads only the size from the header and allocates no pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, opts);
		int w = opts.outWidth, h = opts.outHeight;
		if (w <= 0 || h <= 0) {
			return null;
		}
		int sample = 1;
		// The sample halves the picture while both halved sides still reach the bound. For
		// 4000x3000 into 800x600, 2000x1500 and 1000x750 pass and 500x375 fails. So sample is 4,
		// and the decode gives about 1000x750.
		while (w / (sample * 2) >= maxW && h / (sample * 2) >= maxH) {
			sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, opts);
		if (bitmap == null) {
			return null;
		}
		// The smaller ratio makes both sides fit: 1000x750 into 800x600 gives min(0.8, 0.8) = 0.8,
		// so 800x600. A picture already within the bound has a scale of at least 1 and is left as
		// it is.
		float scale = Math.min((float) maxW / bitmap.getWidth(), (float) maxH / bitmap.getHeight());
		if (scale < 1f) {
			// Math.max(1, ...) stops a very thin picture from rounding a side down to 0, which
			// createScaledBitmap rejects.
			int dw = Math.max(1, Math.round(bitmap.getWidth() * scale));
			int dh = Math.max(1, Math.round(bitmap.getHeight() * scale));
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, dw, dh, true);
			// createScaledBitmap can return the same object when the size is unchanged, and
			// recycling it then would destroy the result.
			if (scaled != bitmap) {
				bitmap.recycle();
				bitmap = scaled;
			}
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// JPEG quality is 90 of 100; the bitmap is recycled right after, which frees its pixels
		// before the network transfer starts.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
		bitmap.recycle();
		return bos.toByteArray();
	}

	/**
	 * Reads in 4096-byte pieces until the end of the stream; the finally closes the file even when
	 * a read throws.
	 */
	private static byte[] readFile(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			return bos.toByteArray();
		} finally {
			in.close();
		}
	}

	private void toUploadFile(byte[] data, String fileName, String fileKey, String requestURL,
			Map<String, String> param) throws Exception {
		// A random UUID serves as the boundary, which makes it very unlikely to appear inside the
		// file bytes or the field values.
		String boundary = UUID.randomUUID().toString();

		StringBuilder head = new StringBuilder();
		if (param != null) {
			// Each text field becomes its own part: a boundary line, a Content-Disposition naming
			// the key, a blank line, then the value and CRLF. A null value is sent as empty.
			for (Map.Entry<String, String> e : param.entrySet()) {
				head.append(PREFIX).append(boundary).append(LINE_END);
				head.append("Content-Disposition: form-data; name=\"").append(e.getKey())
						.append("\"").append(LINE_END);
				head.append(LINE_END);
				head.append(e.getValue() == null ? "" : e.getValue()).append(LINE_END);
			}
		}
		// The type is guessed from the file name's extension, for example image/jpeg for .jpg. An
		// unknown extension falls back to application/octet-stream.
		String type = URLConnection.guessContentTypeFromName(fileName);
		if (type == null) {
			type = "application/octet-stream";
		}
		head.append(PREFIX).append(boundary).append(LINE_END);
		head.append("Content-Disposition: form-data; name=\"").append(fileKey)
				.append("\"; filename=\"").append(fileName).append("\"").append(LINE_END);
		head.append("Content-Type: ").append(type).append(LINE_END);
		head.append(LINE_END);
		// Head and end are encoded once, so their exact byte lengths are known for the fixed
		// length below. Non-ASCII keys, values or names count by their UTF-8 bytes.
		byte[] headBytes = head.toString().getBytes("UTF-8");
		// The closing delimiter: CRLF ends the file part, then "--" + boundary + "--".
		byte[] endBytes = (LINE_END + PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8");

		if (onUploadProcessListener != null) {
			// Only the file bytes are counted, not the head and end, matching the totals later
			// passed to onUploadProcess.
			onUploadProcessListener.initUpload(data.length);
		}

		HttpURLConnection conn = (HttpURLConnection) new URL(requestURL).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			// Fixed-length streaming sends the body without the connection buffering it all. The
			// bytes written below must add up to exactly this sum, or writing or closing the
			// stream fails.
			conn.setFixedLengthStreamingMode(headBytes.length + data.length + endBytes.length);

			OutputStream out = conn.getOutputStream();
			out.write(headBytes);
			int done = 0;
			while (done < data.length) {
				// Chunks of at most 4096 bytes set the progress steps: a 10000-byte file reports
				// 4096, 8192 and 10000.
				int n = Math.min(4096, data.length - done);
				out.write(data, done, n);
				done += n;
				if (onUploadProcessListener != null) {
					onUploadProcessListener.onUploadProcess(done);
				}
			}
			out.write(endBytes);
			out.flush();
			out.close();

			// getResponseCode blocks until the server replies, limited by the read timeout.
			int code = conn.getResponseCode();
			if (code >= 200 && code < 300) {
				// The body text of a 2xx reply becomes the success message.
				sendMessage(UPLOAD_SUCCESS_CODE, ApiUtil.readText(conn.getInputStream()));
			} else {
				sendMessage(UPLOAD_SERVER_ERROR_CODE, "上传失败: code=" + code);
			}
		} finally {
			// disconnect runs on every path. After an exception it still runs, and the exception
			// then reaches the catch in the upload thread.
			conn.disconnect();
		}
	}

	/**
	 * Every outcome passes through here; with no listener set, the result is lost.
	 */
	private void sendMessage(int responseCode, String message) {
		if (onUploadProcessListener != null) {
			onUploadProcessListener.onUploadDone(responseCode, message);
		}
	}

	/**
	 * 上传状态的回调
	 */
	public interface OnUploadProcessListener {
		/**
		 * 上传完成: responseCode 1 (UPLOAD_SUCCESS_CODE) with the reply as message, other codes on
		 * failure.
		 */
		void onUploadDone(int responseCode, String message);

		/**
		 * 上传中: bytes of the picture sent so far.
		 */
		void onUploadProcess(int uploadSize);

		/**
		 * 准备上传: size of the picture in bytes.
		 */
		void initUpload(int fileSize);
	}
}
