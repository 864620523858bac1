/*
 * Fetches a random banner with one GET request and returns the raw response body as a string;
 * network and read errors propagate to the caller.
 */
package com.xa2013.cebolla.ws;

import com.xa2013.cebolla.controller.ConnectionController;

import java.io.IOException;

import org.apache.http.HttpEntity;

public class BannerWS {
	public static String getBanner() throws IllegalStateException, IOException, Exception {
		HttpEntity entity = ConnectionController.sendGet("http://backend.example/__ajax__/CebollaAdmin/getRandomBanner")
				.getEntity();
		String response = ConnectionController.getHtml(entity.getContent());
		return response;
	}
}
