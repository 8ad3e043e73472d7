// Stand-in for the object-storage upload service: "uploads" a file by copying it under the app's
// files/oss/<remoteDir>, and answers with that copy's address (a file: URI) and its object key.
// Runs on the caller's thread.
package cn.uc.gamesdk.oss;

import android.net.Uri;

import cn.uc.gamesdk.utils.base.AppContextHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class DiabloOssClient {
	private static final DiabloOssClient sInstance = new DiabloOssClient();

	public interface UploadSingleFileListener {
		void onProgressChanged(File file, int percent);

		void onSuccess(File file, String remoteUrl, String objectKey);

		void onFailed(File file, String code, String errorMessage);
	}

	public static DiabloOssClient instance() {
		return sInstance;
	}

	public void uploadFile(String localPath, String remoteDir, UploadSingleFileListener listener) {
		File file = new File(localPath);
		if (!file.isFile()) {
			listener.onFailed(file, "file_not_found", "file not found: " + localPath);
			return;
		}
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		String objectKey = (remoteDir == null ? "" : remoteDir.replaceAll("^/+|/+$", "") + "/")
				+ UUID.randomUUID().toString().replace("-", "") + (dot > 0 ? name.substring(dot) : "");
		File target = new File(new File(AppContextHelper.appContext().getFilesDir(), "oss"), objectKey);
		InputStream in = null;
		OutputStream out = null;
		try {
			target.getParentFile().mkdirs();
			in = new FileInputStream(file);
			out = new FileOutputStream(target);
			long total = Math.max(1, file.length());
			long done = 0;
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
				done += n;
				listener.onProgressChanged(file, (int) (done * 100 / total));
			}
		} catch (Exception e) {
			listener.onFailed(file, "upload_failed", e.getMessage());
			return;
		} finally {
			close(in);
			close(out);
		}
		listener.onSuccess(file, Uri.fromFile(target).toString(), objectKey);
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception ignored) {
			}
		}
	}
}
