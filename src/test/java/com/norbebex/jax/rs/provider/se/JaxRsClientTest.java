/*
 * Runs a JDK HttpServer on a free loopback port that echoes each request body, or a fixed Pet
 * object when the body is empty, and builds one client target shared by all tests. start must run
 * before any test, and stop shuts the server down after them.
 */
package com.norbebex.jax.rs.provider.se;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.annotation.JsonFilter;
import com.fasterxml.jackson.jaxrs.json.JacksonJsonProvider;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;

import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A Jersey client with the library's providers, against a server that answers JSON without a
 * Content-Type, except on /text.
 */
public class JaxRsClientTest {

	// Carries the filter id outright, so only a mapper with a filter provider for it can write Pet.
	@JsonFilter(JsonExcludeMixIn.KEY)
	public static class Pet {
		public String name;
	}

	private static HttpServer server;

	private static WebTarget target;

	@BeforeAll
	public static void start() throws Exception {
		// Port 0 lets the system pick a free port, which is read back when building the target.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = exchange.getRequestBody();
			for (int b; (b = in.read()) >= 0;) {
				body.write(b);
			}
			// A request with no body, such as a GET, gets the fixed Pet JSON, and any other body
			// is echoed unchanged.
			if (body.size() == 0) {
				body.write("{\"name\":\"Rex\"}".getBytes("UTF-8"));
			}
			if (exchange.getRequestURI().getPath().equals("/text")) {
				exchange.getResponseHeaders().add("Content-Type", "text/plain");
			}
			exchange.sendResponseHeaders(200, body.size());
			body.writeTo(exchange.getResponseBody());
			exchange.close();
		});
		server.start();
		target = ClientBuilder.newClient().register(JacksonJsonProvider.class).register(JaxRsObjectMapper.class)
				.register(JsonContentTypeResponseFilter.class).target("http://127.0.0.1:" + server.getAddress().getPort());
	}

	@AfterAll
	public static void stop() {
		server.stop(0);
	}

	@Test
	public void getReadsJsonWithoutContentType() {
		// This path sends no Content-Type, so reading the response as Pet relies on the registered
		// response filter.
		assertEquals("Rex", target.request().get(Pet.class).name);
	}

	@Test
	public void postWritesThroughResolverMapperAndReadsEcho() {
		Pet pet = new Pet();
		pet.name = "Tom";
		// Pet names the filter id itself, so the write succeeds only through a mapper that has a
		// filter provider, and the server's echo brings the same name back.
		assertEquals("Tom", target.request().post(Entity.json(pet), Pet.class).name);
	}

	@Test
	public void existingContentTypeIsKept() {
		Response response = target.path("text").request().get();
		assertEquals(MediaType.TEXT_PLAIN_TYPE, response.getMediaType());
		assertEquals("{\"name\":\"Rex\"}", response.readEntity(String.class));
	}
}
