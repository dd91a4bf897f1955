/*
 * Picks a Jackson property filter for each object being serialized. It looks up the object's class
 * in a map from class to excluded property names. Hibernate proxies are unwrapped first, so that a
 * lazily loaded entity matches the entry for its entity class.
 */
package com.norbebex.jax.rs.provider.se;

import com.fasterxml.jackson.databind.ser.BeanPropertyFilter;
import com.fasterxml.jackson.databind.ser.FilterProvider;
import com.fasterxml.jackson.databind.ser.PropertyFilter;
import com.fasterxml.jackson.databind.ser.impl.SimpleBeanPropertyFilter;

import java.util.Map;
import java.util.Set;

import org.hibernate.proxy.HibernateProxy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HibernateExclusionFilterProvider extends FilterProvider {

	private Logger logger = LoggerFactory.getLogger(HibernateExclusionFilterProvider.class);

	private Map<Class<?>, Set<String>> exclusions;

	public HibernateExclusionFilterProvider(Map<Class<?>, Set<String>> exclusions) {
		this.exclusions = exclusions;
	}

	@Override
	public PropertyFilter findPropertyFilter(Object filterId, Object object) {
		Class<?> clazz = classOf(object);
		logger.debug("exclusion for clazz {}", clazz);
		// The lookup uses the exact class, so a subclass does not get its superclass's entry. A
		// class with no entry has all its properties written.
		Set<String> excludes = exclusions.get(clazz);
		if (excludes != null) {
			return SimpleBeanPropertyFilter.serializeAllExcept(excludes);
		}
		return SimpleBeanPropertyFilter.serializeAll();
	}

	@Override
	public BeanPropertyFilter findFilter(Object filterId) {
		return null;
	}

	private Class<?> classOf(Object object) {
		if (isProxy(object)) {
			logger.debug("Object {} is an hibernate proxy, removing it ... ", object);
			// A proxy's runtime class is a generated subclass, so the persistent class from its
			// lazy initializer is used as the map key instead.
			return persistentClass(object);
		} else {
			logger.debug("Object {} is not an hibernate proxy, nothing to do ..", object);
			return object.getClass();
		}
	}

	private boolean isProxy(Object object) {
		return HibernateProxy.class.isAssignableFrom(object.getClass());
	}

	private Class<?> persistentClass(Object object) {
		return ((HibernateProxy) object).getHibernateLazyInitializer().getPersistentClass();
	}
}
