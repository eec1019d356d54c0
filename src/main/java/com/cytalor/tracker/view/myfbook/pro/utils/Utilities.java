/*
 * Static helpers for screens: alert and progress dialogs, toasts, date and timestamp strings, a
 * connectivity check, and typed preference reads and writes on one private file. One static
 * progress dialog is shared by showDialogBox and dismissDialog, so these calls keep at most one on
 * screen, and dismissDialog closes the latest. Other helpers turn a JSON array into strings and
 * delete the app's data directories recursively.
 */
package com.cytalor.tracker.view.myfbook.pro.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.util.Patterns;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class Utilities {

	private static ProgressDialog dialog = null;
	/**
	 * Each typed get and put uses this file, and a key written as one type and read as another
	 * throws ClassCastException.
	 */
	private static String FILENAME = "OPENKEY";
	
	private Utilities() {		
	}
	
	public static void AlertDialogBox(String title, String message, Context context){
		// The OK button has no listener, so it only closes the dialog.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
		.setPositiveButton(android.R.string.ok, null).show();		
	}

	public static void showAlertDialogBox(String title, String message,
			Context context, int resource) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null)
				.setIcon(resource).show();
	}
	
	public static boolean isEmailValid(String email){
		// matches requires the whole string to fit the pattern, not just part of it.
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
	
	/**
	 * Formats now with a SimpleDateFormat pattern. For example, "yyyy-MM-dd" gives today's
	 * date.
	 */
	public static String getDateTime(String pattern) {		
		// Locale.ENGLISH keeps month and day names in English whatever the device locale.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ENGLISH);		
		return sdf.format(new Date());
	}
	
	public static void showDialogBox(Context context, String message, boolean canceledOnTouchOutside, boolean cancelable) {		
		// The previous dialog is dismissed first, because after the field is replaced it could no
		// longer be closed here.
		if(dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setIndeterminate(true);		
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		dialog.setCancelable(cancelable);
		if(dialog != null) {			
			dialog.show();
		}
	}
	
	public static void dismissDialog() {
		if(dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	public static String getCurrentTimeStamp() {
		try {			
			// Seconds are truncated, so 1234567999 ms gives "1234567".
			long ts = System.currentTimeMillis() / 1000;
			return Long.valueOf(ts).toString();
		}
		catch(Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	public static void saveValueToSharedPreference(String key, String value, Context mContext) {
		// commit writes synchronously.
		SharedPreferences.Editor editor = mContext.getSharedPreferences(FILENAME, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public static void saveValueToSharedPreference(String key, int value, Context mContext) {
		SharedPreferences.Editor editor = mContext.getSharedPreferences(FILENAME, Context.MODE_PRIVATE).edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	public static void saveValueToSharedPreference(String key, boolean value, Context mContext) {
		SharedPreferences.Editor editor = mContext.getSharedPreferences(FILENAME, Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public static String getValueFromSharedPreference(String key, String defaultValue, Context mContext) {
		SharedPreferences prefs = mContext.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
		return prefs.getString(key, defaultValue);
	}
	
	public static int getValueFromSharedPreference(String key, int defaultValue, Context mContext) {
		SharedPreferences prefs = mContext.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
		return prefs.getInt(key, defaultValue);
	}
	
	public static boolean getValueFromSharedPreference(String key, boolean defaultValue, Context mContext) {
		SharedPreferences prefs = mContext.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
		return prefs.getBoolean(key, defaultValue);
	}
	
	public static Toast showToast(Context context, String message) {
		// The toast is returned so the caller can cancel it before its long duration ends.
		Toast msg = Toast.makeText(context, message, Toast.LENGTH_LONG);
		msg.show();
		return msg;
	}
	
	public static void cleardata() {
	     try {
	      Runtime.getRuntime().exec("pm clear com.debut.openhotel"); 
	    } catch (Exception e) {
	      e.printStackTrace();    
	    }
	}
	
	public static void clearValuesOfSharedPreference(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
		// Removes every key in the FILENAME file, including every value the helpers above store.
		preferences.edit().clear().commit();
	}
	
	public static String[] getStringArray(JSONArray array) {		
		String[] options = null;		
		// A null array gives null, not an empty array.
		if(array != null) {
			int arrSize = array.length();		
			options = new String[arrSize];			
			for(int i = 0; i < arrSize; i++) {
				try {
					// Each element must be an object with a "room_number" string. If an element
					// fails, its index stays null and the loop goes on.
					options[i] = array.getJSONObject(i).getString("room_number");					
				} catch (JSONException e) {
					e.printStackTrace();
				}				
			}			
		}		
		return options;	
	}
	
	public static final boolean containsDigit(String s) {
		boolean containsDigit = false;
		// Null or empty input gives false. The loop stops at the first digit, so "ab3c" returns
		// true after three characters.
		if (s != null && !s.isEmpty()) {
			for(char c : s.toCharArray()) {
				if(Character.isDigit(c)) {
					containsDigit = true;
					break;
				}
			}
		}
		return containsDigit;
	}
	
	public static void clearApplicationData(Context context) {
	    // The parent of the cache directory is the app's data directory, so every entry in it
	    // except "lib" is deleted.
	    File cacheDirectory = new File(context.getCacheDir().getParent());
	    if(cacheDirectory.exists()){
	        String[] fileNames = cacheDirectory.list();
	        
	        for (String fileName : fileNames) {
	            if(!fileName.equals("lib")){
	                deleteDir(new File(cacheDirectory, fileName));
	                Log.i("TAG", "**************** File /data/data/APP_PACKAGE/" + fileName + " DELETED *******************");
	            }
	        }
	    }
	}
	
	private static boolean deleteDir(File dir) {
	    // Children are deleted first because File.delete removes only empty directories. The first
	    // child that fails stops the walk and returns false.
	    if (dir != null && dir.isDirectory()) {
	        String[] children = dir.list();
	        for (int i = 0; i < children.length; i++) {
	            boolean success = deleteDir(new File(dir, children[i]));
	            if (!success) {
	                return false;
	            }
	        }
	    }
	    return dir.delete();
	}
	
	public static boolean isOnline(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// isConnectedOrConnecting also counts a network that is still being set up as online.
		return (networkInfo != null && networkInfo.isConnectedOrConnecting());
	}
}
