/*
 * Checks that a Hibernate lazy proxy is filtered by its entity's exclusions: a Book is saved to an
 * in-memory H2 database in one session, reloaded as an uninitialized proxy in a second, and
 * serialized with the library's ObjectMapper under exclusions keyed by Book.class.
 */
package com.norbebex.jax.rs.provider.se;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import javax.persistence.Entity;
import javax.persistence.Id;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.proxy.HibernateProxy;
import org.junit.jupiter.api.Test;

public class HibernateProxyTest {

	@Entity(name = "Book")
	public static class Book {
		@Id
		private Long id;
		private String title;
		private String isbn;

		public Long getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getIsbn() {
			return isbn;
		}
	}

	@Test
	public void proxyIsFilteredByItsEntityClass() throws Exception {
		Book book = new Book();
		book.id = 1L;
		book.title = "Dune";
		book.isbn = "0441013597";
		// hbm2ddl create builds the Book table when the factory starts, so the empty in-memory
		// database needs no setup.
		try (SessionFactory factory = new Configuration().setProperty("hibernate.connection.url", "jdbc:h2:mem:books")
				.setProperty("hibernate.hbm2ddl.auto", "create").addAnnotatedClass(Book.class).buildSessionFactory()) {
			try (Session session = factory.openSession()) {
				session.beginTransaction();
				session.save(book);
				session.getTransaction().commit();
			}
			// A new session starts with an empty first-level cache, so load returns a proxy rather
			// than the saved instance.
			try (Session session = factory.openSession()) {
				Object proxy = session.load(Book.class, 1L);
				assertTrue(proxy instanceof HibernateProxy);
				// The proxy exposes a hibernateLazyInitializer getter, so it is excluded along
				// with isbn even though the object's runtime class is a generated subclass of
				// Book.
				String json = new ObjectMapper(ObjectMapperCreator.newCreator().build()).serialize(proxy,
						Collections.singletonMap(Book.class, new HashSet<>(Arrays.asList("isbn", "hibernateLazyInitializer"))));
				assertEquals("{\"id\":1,\"title\":\"Dune\"}", json);
			}
		}
	}
}
