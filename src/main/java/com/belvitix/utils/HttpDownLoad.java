/*
 * Downloads a URL with an HTTP GET into a directory, naming the local file after the last path
 * segment of the URL. The body is first written to a ".tmp" file beside the target and renamed
 * over it only after the whole body has been read, so a partial download never replaces the
 * target. It returns the stored file name. It returns null for a short or malformed URL, a non-200
 * status, a missing entity, an I/O error or a failed rename. Once the request is built, the
 * connection manager is shut down on every later path.
 */
package com.belvitix.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * @category 下载http文件的模块，相当于自己制作的http模块
 * 
 */
public class HttpDownLoad {

	private final static String THIS_FILE = "HttpDownLoad";

	/**
	 * Downloads a file from an internet URL and Stores it in a local directory.
	 * 
	 * @param srcUrl
	 *            the source url from where the file is to be picked
	 * @param destDir
	 *            the destination directory where the file is to be stored
	 * @param fileName
	 *            not used
	 * @return the name of the stored file, or null if nothing was stored.
	 */
	public static String downloadFileByhttp(String srcUrl, String destDir,
			String fileName) {
		// URLs shorter than 10 characters are rejected before any network work, and this check
		// also catches null.
		if (srcUrl == null || srcUrl.length() < 10)
			return null;
		Log.d(THIS_FILE, "downloadFileByhttp srcUrl:" + srcUrl);

		HttpParams httpParameters = new BasicHttpParams();
		// Connecting may take 2 seconds; a read waits up to 30 seconds of silence before it fails.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 2000);
		HttpConnectionParams.setSoTimeout(httpParameters, 30000);

		HttpClient client = new DefaultHttpClient(httpParameters);
		HttpGet request;
		// HttpGet throws IllegalArgumentException for text that is not a valid URI, and that
		// becomes a null result here.
		try {
			request = new HttpGet(srcUrl);
		} catch (IllegalArgumentException e) {
			return null;
		}
		try {
			HttpResponse response = null;
			InputStream in = null;
			FileOutputStream out = null;
			String outfilename = null;
			try {
				File parfileroot = new File(destDir);
				if (!parfileroot.exists())
					parfileroot.mkdirs();
				String filename = null;
				String filesec = null;
				String retfilename = null;
				// The name is the text after the last "/", so a query string stays part of it.
				String[] filenamearr = srcUrl.split("\\/");
				filename = filenamearr[filenamearr.length - 1];
				filenamearr = filename.split("\\.");
				// Only a name with exactly one dot is split into base and extension. "a.tar.gz"
				// and "readme" are kept whole, and either branch builds the same path.
				if (filenamearr.length == 2) {
					retfilename = filenamearr[0];
					filesec = filenamearr[1];
				} else {
					retfilename = filename;
					filesec = "";
				}
				File file;
				if (filesec.length() > 0) {
					// destDir is joined by plain concatenation, so it must end with a separator.
					file = new File(destDir + retfilename + "." + filesec);
				} else {
					file = new File(destDir + retfilename);
				}
				if (file.exists() == true) {
					if (filesec.length() > 0) {
						file = new File(destDir + retfilename + "." + filesec);
					} else {
						file = new File(destDir + retfilename);
					}
				}

				response = client.execute(request);

				final int statusCode = response.getStatusLine().getStatusCode();
				final HttpEntity entity = response.getEntity();
				// Only a 200 response with an entity is saved; any other response leaves
				// outfilename null.
				if (entity != null && statusCode == HttpStatus.SC_OK) {
					File tmpfile = new File(file.getPath() + ".tmp");
					out = new FileOutputStream(tmpfile);
					in = entity.getContent();
					byte buf[] = new byte[2048];
					int len;
					while ((len = in.read(buf)) != -1) {
						out.write(buf, 0, len);
					}
					out.close();
					out = null;
					// The old file is deleted first because File.renameTo can fail on some
					// platforms when the target exists.
					file.delete();
					if (!tmpfile.renameTo(file)) {
						return null;
					}
					if (filesec.length() > 0) {
						outfilename = retfilename + "." + filesec;
					} else {
						outfilename = retfilename;
					}
				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) { e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			Log.d(THIS_FILE, "downloadFileByhttp: end outfilename:"+ outfilename);
			return outfilename;

		} finally { 
			// Runs after every return inside the outer try, including the null return after a
			// failed rename.
			client.getConnectionManager().shutdown();
		}
	}

}
