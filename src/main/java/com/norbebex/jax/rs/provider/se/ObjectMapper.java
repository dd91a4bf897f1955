/*
 * Wraps a Jackson mapper to read JSON into a given class and to write objects to a string or a
 * stream. Writes can hide named properties for each class. Each write builds a new filter
 * provider: the Hibernate-aware one when an exclusion map is given, and otherwise one that writes
 * everything under the JsonExcludeMixIn id. The public mapper field must be set, by the
 * constructor or directly, before any call.
 */
package com.norbebex.jax.rs.provider.se;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ser.FilterProvider;
import com.fasterxml.jackson.databind.ser.impl.SimpleBeanPropertyFilter;
import com.fasterxml.jackson.databind.ser.impl.SimpleFilterProvider;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.Set;

import javax.enterprise.inject.Vetoed;

@Vetoed
public class ObjectMapper {

	public com.fasterxml.jackson.databind.ObjectMapper objectMapper;

	public ObjectMapper() {
	}

	public ObjectMapper(com.fasterxml.jackson.databind.ObjectMapper objectMapper) {
		super();
		this.objectMapper = objectMapper;
	}

	public void serialize(OutputStream outputStream, Object object, Map<Class<?>, Set<String>> exclusions) {
		try {
			objectMapper.writer(filterProvider(exclusions)).writeValue(outputStream, object);
		} catch (IOException e) {
			// Stream writes declare IOException, which is rethrown unchecked with the original as
			// its cause.
			throw new RuntimeException(e);
		}
	}
	
	public <T> T deserialize(String json,Class<T> clazz) throws JsonParseException, JsonMappingException, IOException {
		return objectMapper.readValue(json,clazz);
	}
	
	public String serialize(Object object) throws JsonProcessingException {
		// A null exclusion map selects the default provider, so nothing is filtered out.
		return serialize(object,null);
	}

	public String serialize(Object object, Map<Class<?>, Set<String>> exclusions) throws JsonProcessingException {
		return objectMapper.writer(filterProvider(exclusions)).writeValueAsString(object);
	}

	private FilterProvider filterProvider(Map<Class<?>, Set<String>> exclusions) {
		if (exclusions != null) {
			return hibernateFilterProvider(exclusions);
		} else {
			return defaultFilterProvider();
		}
	}

	private HibernateExclusionFilterProvider hibernateFilterProvider(Map<Class<?>, Set<String>> exclusions) {
		return new HibernateExclusionFilterProvider(exclusions);
	}

	/**
	 * Registering serializeAll under KEY gives types that carry that filter id a filter to find,
	 * instead of one that is missing.
	 */
	static FilterProvider defaultFilterProvider() {
		return new SimpleFilterProvider().addFilter(JsonExcludeMixIn.KEY, SimpleBeanPropertyFilter.serializeAll());
	}
	
}
