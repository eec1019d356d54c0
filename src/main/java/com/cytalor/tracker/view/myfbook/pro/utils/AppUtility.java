/*
 * Static string and stream helpers: they take an access token from a redirect URL, pull an id from
 * a list entry, read a stream into text or a Gson model, and classify URLs by prefix. isProfileURL
 * builds on isGoogleURL.
 */
package com.cytalor.tracker.view.myfbook.pro.utils;

import com.google.gson.Gson;
import com.cytalor.tracker.view.myfbook.pro.model.WhData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtility {

	public static String accessToken(String redirectURL){

		String accessToken = null;
		// The greedy group runs to the last "&", so "x#access_token=T&a=1&b=2" gives "T&a=1". With
		// no "&" after the token, the result is null.
		Matcher accessTkMatcher = Pattern.compile("access_token=(.*)&").matcher(redirectURL);

		if(accessTkMatcher.find()){
			accessToken = accessTkMatcher.group(1);
		}else{
			System.out.println("NO MATCH");
		}
		return accessToken;
	}

	public static String getUserId(String id){

		String userID = null;

		Matcher userIdMatcher = Pattern.compile("(.-*)(\\d*)").matcher(id);

		if(userIdMatcher.find()){
			userID = userIdMatcher.group(0);
		}else{
			System.out.println("NO MATCH");
		}
		return userID;
	}

	private static  IOException ioException;
	public static WhData inputStreamToModel(InputStream inputStream, Class<?> aClass) {
		// The result is cast to WhData, so aClass must be WhData or a subtype, or the cast throws
		// ClassCastException.
		return (WhData) new Gson().fromJson(new InputStreamReader(inputStream), aClass);
	}

	public static String inputStreamToString(InputStream inputStream) throws IOException {
		StringBuilder stringBuilder = new StringBuilder();
		String line;
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		// A failed read ends the read with its error.
		while ((line = reader.readLine()) != null) {
			// readLine drops line breaks, so the lines are joined with nothing between them.
			stringBuilder.append(line);
		}
		try {
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return stringBuilder.toString();
	}

	public static boolean isGoogleURL(String url) {
		return url.startsWith("https://www.google");
	}

	public static boolean isProfileURL(String url) {

		if(!isGoogleURL(url)){

			String tURL = null;

			Matcher matcher = Pattern.compile("https://m.facebook.com/(.*)").matcher(url);

			if(matcher.find()){
				tURL = matcher.group(1);
			}else{
				return false;
			}

			// A URL that is only the prefix gives an empty group and counts as not a profile.
			return tURL.length() != 0;
		}
		return false;
	}

}
