/*
 * Fetches the ad configuration with one Volley POST to WorkoutHelper's API base URL and hands the
 * reply body to AdsConfig.parseAds. The result goes to AdsCallback: onSuccess for a non-empty
 * list, otherwise onError. parseAds returns items only when Google ads are on, so a reply that
 * selects another provider or blocks the app still ends in onError, after its settings have been
 * applied.
 */
package com.selnevia.breastWorkout03.ads;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.selnevia.breastWorkout03.modle.WorkoutHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdsLoader {
	/**
	 * Created lazily on the first call and shared by all instances.
	 */
	private static RequestQueue queue;
	private List<cls_varAds> ads;


	public void loadAds(final Context context, final AdsCallback callback) {
		ads = new ArrayList<>();
		// A POST, so getParams is sent as a form-encoded body.
		Request<String> request = new StringRequest(Request.Method.POST, WorkoutHelper.getApiBaseUrl(), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				ads = AdsConfig.parseAds(response);
				if (ads != null && ads.size() > 0)
					callback.onSuccess(ads);
				else callback.onError("null parse in volley.java");

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				callback.onError("" + error);
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<>();
				map.put("token", WorkoutHelper.appSecretId);
				map.put("packageName", context.getPackageName());
				map.put("V2", "ok");
				return map;
			}
		};
		// Every call shares one request queue and skips the cache, so every call reaches the
		// server.
		request.setShouldCache(false);
		// The queue is built from the application context, so the static field does not hold on to
		// the caller's Activity.
		if (queue == null)
			queue = Volley.newRequestQueue(context.getApplicationContext());
		queue.add(request);
	}

	public interface AdsCallback {
		void onSuccess(List<cls_varAds> items);

		void onError(String error);
	}

}
