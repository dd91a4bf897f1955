/*
 * Gives JAX-RS the Jackson mapper built by a new ObjectMapperCreator on each lookup, whatever type
 * is requested.
 */
package com.norbebex.jax.rs.provider.se;

import javax.ws.rs.ext.ContextResolver;
import javax.ws.rs.ext.Provider;

@Provider
public class JaxRsObjectMapper implements ContextResolver<com.fasterxml.jackson.databind.ObjectMapper> {
	@Override
	public com.fasterxml.jackson.databind.ObjectMapper getContext(Class<?> type) {
		return ObjectMapperCreator.newCreator().build();
	}
}
