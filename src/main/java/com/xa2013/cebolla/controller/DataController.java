/*
 * Keeps the drinks list in one process-wide instance, created lazily on the first getInstance
 * call. The list stays null until setDrinks is called, and getDrinks hands back that same
 * reference.
 */
package com.xa2013.cebolla.controller;

import com.xa2013.cebolla.model.Coctel;

import java.util.List;

public class DataController {
	private static DataController INSTANCE;
	private List<Coctel> drinks;

	private DataController() {

	}

	public static DataController getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new DataController();
		}
		return INSTANCE;
	}

	public List<Coctel> getDrinks() {
		return this.drinks;
	}

	public void setDrinks(List<Coctel> drinks) {
		this.drinks = drinks;
	}
}
