/*
 * Each build call returns a new, separate Jackson mapper, and the filter provider is needed
 * because Jackson refuses to write a type carrying a filter id when the mapper has no provider for
 * it.
 */
package com.norbebex.jax.rs.provider.se;

/**
 * Builds the library's Jackson mapper: every type carries the filter id of JsonExcludeMixIn, and a
 * plain write, with no filter provider of its own, serializes all properties.
 */
public class ObjectMapperCreator {

	public static ObjectMapperCreator newCreator() {
		return new ObjectMapperCreator();
	}

	public com.fasterxml.jackson.databind.ObjectMapper build() {
		com.fasterxml.jackson.databind.ObjectMapper objectMapper = new com.fasterxml.jackson.databind.ObjectMapper();
		objectMapper.addMixIn(Object.class, JsonExcludeMixIn.class);
		objectMapper.setFilterProvider(ObjectMapper.defaultFilterProvider());
		return objectMapper;
	}
}
