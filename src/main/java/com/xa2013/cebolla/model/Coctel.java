/*
 * Holds one drink read-only. Nothing here writes a field, so a field absent from the JSON keeps
 * its Java default (0, 0.0, null or false), and the getters only expose the values.
 */
package com.xa2013.cebolla.model;

/**
 * A drink as the backend's getBebidas sends it; Gson fills the fields by name.
 */
public class Coctel {
	private int id;
	private String nombre;
	private String bar;
	private double precio;
	private double precioOriginal;
	private String foto;
	private boolean oferta;

	public int getId() {
		return id;
	}

	public String getNombre() {
		return nombre;
	}

	public String getBar() {
		return bar;
	}

	public double getPrecio() {
		return precio;
	}

	public double getPrecioOriginal() {
		return precioOriginal;
	}

	public String getFoto() {
		return foto;
	}

	public boolean isOferta() {
		return oferta;
	}
}
