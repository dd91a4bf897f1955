/*
 * Holds only a Jackson filter id, KEY, for the types it is mixed into.
 */
package com.norbebex.jax.rs.provider.se;

import com.fasterxml.jackson.annotation.JsonFilter;

@JsonFilter(JsonExcludeMixIn.KEY)
public class JsonExcludeMixIn {
	public static final String KEY = "JsonExcludeMixIn";
}
