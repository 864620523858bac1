/*
 * Performs plain-HTTP GET requests that follow the JVM's proxy properties, and reads a byte stream
 * into a UTF-8 string. The two methods share no state. sendGet hands back the response without
 * reading it. getHtml takes any stream, such as a response entity's content, drains it and closes
 * it.
 */
package com.xa2013.cebolla.controller;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.NoConnectionReuseStrategy;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

public class ConnectionController {

	/**
	 * GET through the JVM's proxy settings (http.proxyHost, http.proxyPort). Only "http" is
	 * registered: the SSL factory does not load beside Android's own org.apache.http classes.
	 */
	public static HttpResponse sendGet(String url) throws IOException {
		// Each call gets its own single-connection manager that knows only the http scheme, so an
		// https URL is rejected when executed instead of being given a socket.
		BasicHttpClientConnectionManager manager = new BasicHttpClientConnectionManager(RegistryBuilder
				.<ConnectionSocketFactory> create().register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
		// useSystemProperties is what makes http.proxyHost and http.proxyPort apply. With the
		// no-reuse strategy the connection is not kept alive after the exchange, so calls never
		// share a connection.
		return HttpClientBuilder.create().useSystemProperties().setConnectionManager(manager)
				.setConnectionReuseStrategy(NoConnectionReuseStrategy.INSTANCE).build().execute(new HttpGet(url));
	}

	/**
	 * Reads the whole stream as UTF-8 text and closes it.
	 */
	public static String getHtml(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads in 4096-byte chunks. read returns -1 only at end of stream, and otherwise the
		// count to copy.
		byte[] buffer = new byte[4096];
		int read;
		try {
			while ((read = in.read(buffer)) != -1)
				out.write(buffer, 0, read);
		} finally {
			// Closing in finally means the stream is closed even when a read throws, so the caller
			// must not reuse it.
			in.close();
		}
		// Decoding happens only once every byte is in, so a multi-byte character split across two
		// reads stays whole; an empty stream gives "".
		return out.toString("UTF-8");
	}
}
