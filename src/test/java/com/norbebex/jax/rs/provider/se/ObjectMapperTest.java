/*
 * Exercises the library's ObjectMapper built by ObjectMapperCreator: exclusion maps keyed by class
 * drop the named properties at every nesting level, the stream overload wraps write failures, and
 * deserialize rejects malformed JSON.
 */
package com.norbebex.jax.rs.provider.se;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

public class ObjectMapperTest {

	public static class Owner {
		public String name = "Ann";
		public String secret = "s";
		public Pet pet = new Pet();
	}

	public static class SpecialOwner extends Owner {
	}

	public static class Pet {
		public String name = "Rex";
		public int age = 3;
	}

	private final ObjectMapper mapper = new ObjectMapper(ObjectMapperCreator.newCreator().build());

	private final Map<Class<?>, Set<String>> exclusions = new HashMap<>();

	{
		// JUnit makes a new instance for each test, so this initializer refills the map every
		// time.
		exclusions.put(Owner.class, Collections.singleton("secret"));
		exclusions.put(Pet.class, Collections.singleton("age"));
	}

	@Test
	public void exclusionsApplyByExactClassOfEachObjectAndNullMapWritesAll() throws Exception {
		assertEquals("{\"name\":\"Ann\",\"pet\":{\"name\":\"Rex\"}}", mapper.serialize(new Owner(), exclusions));
		// SpecialOwner has no entry of its own and does not inherit Owner's, so secret stays while
		// the nested Pet still drops age.
		assertEquals("{\"name\":\"Ann\",\"secret\":\"s\",\"pet\":{\"name\":\"Rex\"}}",
				mapper.serialize(new SpecialOwner(), exclusions));
		// With no map, every property is written, including the Pet's age.
		assertEquals("{\"name\":\"Ann\",\"secret\":\"s\",\"pet\":{\"name\":\"Rex\",\"age\":3}}", mapper.serialize(new Owner()));
	}

	@Test
	public void streamOverloadWritesWithExclusionsAndRethrowsIOExceptionUnchecked() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		mapper.serialize(out, new Owner(), exclusions);
		assertEquals("{\"name\":\"Ann\",\"pet\":{\"name\":\"Rex\"}}", out.toString());
		// Every write throws, so serializing into this stream must fail.
		OutputStream failing = new OutputStream() {
			@Override
			public void write(int b) throws IOException {
				throw new IOException("closed");
			}
		};
		// The IOException arrives as the cause of an unchecked exception, so callers need no
		// throws clause.
		RuntimeException e = assertThrows(RuntimeException.class, () -> mapper.serialize(failing, new Owner(), exclusions));
		assertTrue(e.getCause() instanceof IOException);
	}

	@Test
	public void deserializeReadsJsonAndRejectsMalformed() throws Exception {
		assertEquals("Bo", mapper.deserialize("{\"name\":\"Bo\",\"age\":1}", Pet.class).name);
		// The JSON ends right after a key, so parsing fails with Jackson's checked
		// JsonProcessingException.
		assertThrows(JsonProcessingException.class, () -> mapper.deserialize("{\"name\":", Pet.class));
	}
}
