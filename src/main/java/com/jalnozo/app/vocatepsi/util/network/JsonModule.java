/*
 * Fetches JSON text over HTTP and parses it into index-aligned arrays for two lists: recommended
 * entries (icon, add-icon, link, up to four store links) and book purchase entries (names and
 * URLs). Callers run recommand or buyBook first, then read the arrays by index. setMarketUrl
 * splits a chosen link at "^" into the shared str_store_name and str_store_url fields, which
 * getMarketName and getMarketUrl return. Both loaders replace b_link, so isConnetLink reflects
 * whichever ran last. If a download fails, parsing fails too and the fields keep their earlier
 * values.
 */
package com.jalnozo.app.vocatepsi.util.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonModule {

	/**
	 * Set from the array size as soon as recommand parses its JSON, before any element is read.
	 */
	public int length = 0;
	public int length_book = 0;
	boolean[] b_link;
	String[] str_icon_url, str_add_url, str_book_url, str_link_url, str_book_name;
	String[][] str_market_url = null;
	String str_store_name = "", str_store_url = "";

	/**
	 * buyBook appends the numeric code to this address, e.g. code 12 gives "...code=12".
	 */
	private static String STR_BUYBOOK_DEFAULT = "https://www.vocabulary.example/app/url/books_url_new.php?code=";

	public JsonModule() {
		// Lifts StrictMode thread checks on the constructing thread so the blocking downloads
		// below can run there; the call runs only above API level 9.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
	}

	public void recommand(String str_recommand_url) {

		JSONArray json_tmp_array, json_tmp_array2;
		JSONObject json_tmp;

		// An empty result makes the JSONArray constructor throw, which is caught below, leaving
		// every field unchanged.
		String jsonString = DownloadHtml(str_recommand_url);

		try {
			json_tmp_array = new JSONArray(jsonString);

			length = json_tmp_array.length();

			str_icon_url = new String[length];
			str_add_url = new String[length];
			str_link_url = new String[length];
			// Each row always has four slots; slots with no link stay null, which
			// setMarketUrl(int, int) turns into an empty name and URL.
			str_market_url = new String[length][4];
			b_link = new boolean[length];

			/*
			 * b_link 내 값 - 단일 링크의 경우 : false - 장터/스토어 분기 : true
			 */

			for (int i = 0; i < length; i++) {
				json_tmp = json_tmp_array.getJSONObject(i);

				str_icon_url[i] = json_tmp.getString("icon_img");
				str_add_url[i] = json_tmp.getString("add_icon");
				str_link_url[i] = json_tmp.getString("link");

				// getString on an array "link" returns its JSON text, so a comma there means
				// several entries. Each row of str_market_url holds the first 4 of them.
				if (str_link_url[i].indexOf(",") > 0) {
					b_link[i] = true;
					json_tmp_array2 = json_tmp.getJSONArray("link");

					for (int j = 0; j < json_tmp_array2.length() && j < str_market_url[i].length; j++) {
						str_market_url[i][j] = json_tmp_array2.getString(j);
					}
				} else {
					b_link[i] = false;
				}
			}
		} catch (JSONException e) {
			// If a later element fails, length and the arrays are already replaced, so entries
			// from the failing one onward stay null.
			e.toString();
		}
	}

	/**
	 * Copies the object's key names in the order json.names() returns them.
	 */
	public static String[] getKeyName(JSONObject json) {
		JSONArray names = json.names();
		String[] strings = new String[names.length()];
		for (int i = 0; i < names.length(); i++) {
			try {
				strings[i] = names.get(i).toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return strings;
	}

	/*
	 * '장터/스토어 연결'시 사용 시 각 스토어별 링크 분리
	 */
	public void setMarketUrl(int i_index, int j_index) {
		try {
			String url;
			url = str_market_url[i_index][j_index];
			if (url != null) {
				int tmp_idx = url.indexOf("^");
				str_store_name = url.substring(0, tmp_idx);
				str_store_url = url.substring(tmp_idx + 1);
			} else {
				str_store_name = "";
				str_store_url = "";
			}
		} catch (Exception e) {

		}
	}

	/*
	 * '단일 링크'로 사용 시 링크 분리
	 */
	public void setMarketUrl(int i_index) {
		try {
			String url;
			url = str_link_url[i_index];
			if (url != null) {
				if (url.indexOf("^") > 0) {
					String url_tmp = url.replace("\\", "").replace("[\"", "").replace("\"]","");

					int tmp_idx = url_tmp.indexOf("^");
					str_store_name = url_tmp.substring(0, tmp_idx);
					str_store_url = url_tmp.substring(tmp_idx + 1);
				} else {
					// A link with no "^" after its first character is used whole as the URL with
					// no store name.
					str_store_name = "";
					str_store_url = url;
				}
			} else {
				str_store_name = "";
				str_store_url = "";
			}
		} catch (Exception e) {

		}
	}

	public String getMarketName() {
		return str_store_name;
	}

	public String getMarketUrl() {
		return str_store_url;
	}

	public int getLength() {
		return length;
	}

	public boolean isConnetLink(int index) {
		// Only the upper bound is checked; after buyBook the array has length_book entries.
		if (b_link.length > index) {
			return b_link[index];
		} else {
			return false;
		}

	}

	public String getIconUrl(int index) {
		return str_icon_url[index];
	}

	public String getIconAddUrl(int index) {
		return str_add_url[index];
	}

	/**
	 * Reads the response line by line, adding '\n' after each, so non-empty output ends with a
	 * newline; a non-200 status or any exception returns whatever was read so far, often "".
	 */
	public static String DownloadHtml(String addr) {
		StringBuilder html = new StringBuilder();
		try {
			URL url = new URL(addr);
			HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
			if (conn != null) {
				try {
					conn.setConnectTimeout(10000);
					conn.setUseCaches(false);
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
						try {
							for (;;) {
								String line = br.readLine();
								if (line == null)
									break;
								html.append(line + '\n');
							}
						} finally {
							br.close();
						}
					}
				} finally {
					// Runs after the reader is closed, whether or not reading succeeded.
					conn.disconnect();
				}
			}
		} catch (Exception ex) {
		}
		return html.toString();
	}

	public static Bitmap getBitmapImage(Context context, String str_url) {
		Bitmap mBitmap = null;
		try {
			// 웹에서 이미지를 다운 받음
			URL mUrl = new URL(str_url);
			InputStream is = FirebasePerfUrlConnection.openStream(mUrl);

			// Drawable로 변환하지 않고 바로 Bitmap으로 변환
			mBitmap = BitmapFactory.decodeStream(is);

			if (mBitmap == null) {
				// 파일 이름만 추출
				String str_file_name = str_url.substring(str_url.lastIndexOf('/') + 1);

				// 앱 내부 files 디렉터리의 파일 경로
				mBitmap = BitmapFactory.decodeFile(Environment.getDataDirectory().getAbsolutePath()
						+ "/data/" + context.getPackageName() + "/files/" + str_file_name);

			}
			is.close();

		} catch (Exception e) {
			// If opening the stream throws, the file fallback is skipped and null is returned.
			Log.i("test", e.toString());
			e.printStackTrace();
		}
		return mBitmap;
	}

	public void buyBook(int url_num) {

		String str_buy_book_url;

		JSONArray json_tmp_array;

		str_buy_book_url = DownloadHtml(STR_BUYBOOK_DEFAULT + url_num);

		try {
			json_tmp_array = new JSONArray(str_buy_book_url);

			length_book = json_tmp_array.length();

			// Entries alternate name, URL. For example, 6 entries give 3 names and 3 URLs, and 5
			// give 3 names and 2 URLs.
			str_book_name = new String[(length_book + 1) / 2];
			str_book_url = new String[length_book / 2];
			// Replaces the recommand flags with all-false entries, so isConnetLink returns false
			// for every index until recommand runs again.
			b_link = new boolean[length_book];

			int count1 = 0, count2 = 0;

			// 짝수 인덱스는 책 이름, 홀수 인덱스는 구매 링크
			for (int i = 0; i < length_book; i++) {
				if (i % 2 == 0) {
					str_book_name[count1] = json_tmp_array.getString(i);
					count1++;
				} else {
					str_book_url[count2] = json_tmp_array.getString(i);
					count2++;
				}
			}
		} catch (JSONException e) {
			Log.i("test", e.toString());
		}
	}

	public int getLength_Book() {
		return length_book;
	}

	public String getBookName(int index) {
		return str_book_name[index];
	}

	public String getBookUrl(int index) {
		return str_book_url[index];
	}
}
