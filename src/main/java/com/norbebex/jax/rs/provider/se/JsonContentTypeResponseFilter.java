/*
 * Client-side response filter that labels any response without a Content-Type header as JSON. This
 * lets a JSON body reader be chosen for it. A header that is already present is only logged and
 * kept as sent.
 */
package com.norbebex.jax.rs.provider.se;

import java.io.IOException;
import java.util.Arrays;

import javax.ws.rs.client.ClientRequestContext;
import javax.ws.rs.client.ClientResponseContext;
import javax.ws.rs.client.ClientResponseFilter;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.Provider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Provider
public class JsonContentTypeResponseFilter implements ClientResponseFilter {

	private static final Logger logger = LoggerFactory.getLogger(JsonContentTypeResponseFilter.class);

	@Override
    public void filter(ClientRequestContext clientRequestContext, ClientResponseContext clientResponseContext) throws IOException {
		MultivaluedMap<String,String> headers = clientResponseContext.getHeaders();
		logger.debug("headers from response {}",headers);
        if(!headers.containsKey("Content-Type")) {
			String contentType = "application/json";
			logger.debug("adding content type header {} ", contentType);
			// put replaces the key's entire value list. The single-element list holds the one
			// media type.
			headers.put("Content-Type", Arrays.asList(contentType));
		}
        else {
			logger.debug("content type header already exists {} ", headers.get("Content-Type"));
		}
    }

}
