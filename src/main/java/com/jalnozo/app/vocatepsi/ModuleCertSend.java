/*
 * Builds a JSON insert request that records a certification number along with app and device
 * details for the log table. getCrtNumber pairs each FIELD_IDS entry with the value at the same
 * index and wraps the list in an object that carries the table name and query type. The static
 * helpers format the OS version, model and screen resolution. The Context saved by the constructor
 * or iniModule is used only for the resolution.
 */
package com.jalnozo.app.vocatepsi;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModuleCertSend
{
	// Constants
	public static final String KEY_ID_TABLE = "Table";
	public static final String KEY_ID_QUERY = "Query";
	public static final String KEY_ID_MSG = "MSG";
	public static final String KEY_ID_FIELD = "Field";
	public static final String KEY_ID_VALUE = "Value";
	public static final String KEY_ID_WHERE = "Where";
	public static final String KEY_ID_ORDER = "Order";
	public static final String KEY_ID_LIMIT = "Limit";
	public static final String KEY_ID_FIELD_LIST = "Field_list";

	public static final String TABLE_NAME_CRT_NUMBER = "hc_app_log";

	public static final String QUERY_ID_INSERT = "insert";
	public static final String QUERY_ID_DELETE = "delete";
	public static final String QUERY_ID_UPDATE = "update";

	public static final String FIELD_ID_CATEGORY = "category";
	public static final String FIELD_ID_APP_CODE = "app_code";
	public static final String FIELD_ID_APP_VERSION = "app_version";
	public static final String FIELD_ID_OS_NAME = "os_name";
	public static final String FIELD_ID_OS_VERSION = "os_version";
	public static final String FIELD_ID_OS_MODEL = "model";
	public static final String FIELD_ID_OS_RESOLUTION = "resolution";
	public static final String FIELD_ID_OS_CONTENT = "content";
	public static final String FIELD_ID_OS_WDATE = "wdate";

	public static final String OS_NAME = "Android";

	public static final String PK = "__PK__";
	
	/**
	 * The positions in this array are the indices getCrtNumber fills in FIELD_VALUES, from 0 for
	 * the category to 8 for the timestamp; reordering one requires reordering the other.
	 */
	public static final String[] FIELD_IDS = 
		{ 
			FIELD_ID_CATEGORY, FIELD_ID_APP_CODE, FIELD_ID_APP_VERSION, FIELD_ID_OS_NAME, FIELD_ID_OS_VERSION, FIELD_ID_OS_MODEL, FIELD_ID_OS_RESOLUTION, FIELD_ID_OS_CONTENT, FIELD_ID_OS_WDATE 
		};

	// Data
	// Objects
	private Context context;
	private String mStore;

	public ModuleCertSend(Context context)
	{
		iniModule(context);
	}

	// 모듈 초기화
	public void iniModule(Context context)
	{
		this.context = context;
	}

	// 서버로 날릴데이터 만들기
	public JSONArray getCrtNumber(String app_version, String crt_number)
	{
		int j;
		JSONArray jsonArray_mgs = new JSONArray();

		final JSONArray jsonArray = null;

		// Fixed locale keeps the timestamp digits independent of the device language; the device's
		// default time zone still applies.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
		String time = dateFormat.format(new Date());

		String app_code = "VocaTepsI";
		String os_model = getModelData();
		String os_version = getOsVersion();
		String resolution = getResolution(context);

		String[] FIELD_VALUES = new String[FIELD_IDS.length];
		FIELD_VALUES[0] = "VocaTepsI_authenticode";
		FIELD_VALUES[1] = app_code;
		FIELD_VALUES[2] = app_version;
		FIELD_VALUES[3] = OS_NAME;
		FIELD_VALUES[4] = os_version;
		FIELD_VALUES[5] = os_model;
		FIELD_VALUES[6] = resolution;
		FIELD_VALUES[7] = crt_number;
		FIELD_VALUES[8] = time;

		try
		{
			jsonArray_mgs = new JSONArray();
			for (j = 0; j < FIELD_IDS.length; j++)
			{
				JSONObject jsonObject_info = new JSONObject();
				jsonObject_info.put(KEY_ID_FIELD, FIELD_IDS[j]);
				jsonObject_info.put(KEY_ID_VALUE, FIELD_VALUES[j]);
				jsonArray_mgs.put(jsonObject_info);
			}

			JSONObject jsonObject_mgs = new JSONObject();
			jsonObject_mgs.put(KEY_ID_TABLE, TABLE_NAME_CRT_NUMBER);
			jsonObject_mgs.put(KEY_ID_QUERY, QUERY_ID_INSERT);
			jsonObject_mgs.put(KEY_ID_MSG, jsonArray_mgs);

			JSONArray jsonArray_info = new JSONArray();
			jsonArray_info.put(jsonObject_mgs);

			return jsonArray_info;
		}
		catch (Exception e)
		{
			return jsonArray;
		}
	}

	public static String getOsVersion()
	{
		// Joins the codename, release and SDK level with slashes; release builds report "REL" as
		// the codename.
		return Build.VERSION.CODENAME + "/" + Build.VERSION.RELEASE + "/" + Build.VERSION.SDK;
	}

	public static String getModelData()
	{
		return Build.MODEL + "/" + Build.DEVICE + "/" + Build.BOARD;
	}

	/**
	 * Puts the larger dimension first, so a 1080-wide, 2340-high display gives "2340x1080" in
	 * either orientation.
	 */
	public static String getResolution(Context context)
	{
		String device_resolution = "";
		WindowManager lWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = lWindowManager.getDefaultDisplay().getWidth();
		int height = lWindowManager.getDefaultDisplay().getHeight();
		if (width > height)
		{
			device_resolution = "" + width + "x" + height;
		}
		else
		{
			device_resolution = "" + height + "x" + width;
		}
		return device_resolution;
	}
}
