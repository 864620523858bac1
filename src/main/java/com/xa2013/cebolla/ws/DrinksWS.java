/*
 * Downloads the drinks list as JSON with one GET request and turns it into Coctel objects with
 * Gson.
 */
package com.xa2013.cebolla.ws;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xa2013.cebolla.controller.ConnectionController;
import com.xa2013.cebolla.model.Coctel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.HttpEntity;

public class DrinksWS {
	public static ArrayList<Coctel> getDrinks() throws IllegalStateException, IOException, Exception {
		HttpEntity entity = ConnectionController.sendGet("http://backend.example/__ajax__/Cebolla/getBebidas").getEntity();
		String response = ConnectionController.getHtml(entity.getContent());
		Gson gson = new Gson();
		// The anonymous TypeToken subclass keeps the generic element type, so Gson builds Coctel
		// objects rather than untyped maps. An empty body makes fromJson return null.
		Type collectionType = new TypeToken<ArrayList<Coctel>>() {
		}.getType();
		ArrayList<Coctel> drinks = gson.fromJson(response, collectionType);
		return drinks;
	}
}
