/*
 * Exercises ReflectUtility on a class pair in which Child inherits name from Base. It covers
 * reading and writing fields by name, copying between objects and from maps with column-style
 * keys, field lookups, static properties, constructors and invoking methods by name.
 */
package org.tl.commons.util;

import static org.junit.Assert.*;

import java.util.Collections;

import org.junit.Test;

public class ReflectUtilityTest {

	/**
	 * Base declares a field that Child does not, so lookups that reach into superclasses can be
	 * told apart from lookups on the class alone.
	 */
	public static class Base {
		private String name;
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
	}

	public static class Child extends Base {
		private int age;
		private String userName;
		public int getAge() { return age; }
		public void setAge(int age) { this.age = age; }
		public String getUserName() { return userName; }
		public void setUserName(String userName) { this.userName = userName; }
	}

	@Test
	public void properties() throws Exception {
		Child child = new Child();
		// setProperty and getProperty reach the inherited private field name as well. The int age
		// comes back boxed as 3.
		ReflectUtility.setProperty(child, "name", "n");
		ReflectUtility.setProperty(child, "age", 3);
		assertEquals("n", ReflectUtility.getProperty(child, "name"));
		assertEquals(3, ReflectUtility.getProperty(child, "age"));
		// An unknown property name raises NoSuchFieldException.
		try {
			ReflectUtility.getProperty(child, "nothing");
			fail();
		} catch (NoSuchFieldException expected) {
		}
		Child copy = new Child();
		ReflectUtility.copyProperties(copy, child);
		assertEquals("n", copy.getName());
		assertEquals(3, copy.getAge());
		// Map keys in underscore form are turned into camel case before matching, so user_name
		// fills userName.
		ReflectUtility.copyPropertiesToPOJOFromDB(copy, Collections.<String, Object> singletonMap("user_name", "u"));
		assertEquals("u", copy.getUserName());
	}

	@Test
	public void fieldsAndMethods() throws Exception {
		assertTrue(ReflectUtility.hasField(Child.class, "age"));
		// hasField looks only at the class's own fields, while getFieldClass also finds inherited
		// ones and returns null when no field matches.
		assertFalse(ReflectUtility.hasField(Child.class, "name"));
		assertEquals(String.class, ReflectUtility.getFieldClass(Child.class, "name"));
		assertNull(ReflectUtility.getFieldClass(Child.class, "nothing"));
		// The expected order is the class's own fields first, then the inherited ones.
		assertEquals("[age, userName, name]", ReflectUtility.getFieldNames(Child.class).toString());
		ReflectUtility reflect = new ReflectUtility();
		assertEquals("English", reflect.getStaticProperty(AppUtility.class.getName(), "SYSTEM_LANGUAGE_ENGLISH"));
		// A null argument array calls the no-argument constructor; one argument picks the
		// constructor that takes it.
		assertEquals("", reflect.newInstance("java.lang.StringBuilder", null).toString());
		assertEquals("ab", reflect.newInstance("java.lang.StringBuilder", new Object[] { "ab" }).toString());
		assertEquals(2, reflect.getByArray(new int[] { 1, 2 }, 1));
		Child child = new Child();
		ReflectUtility.invokeObjectMethod(child, "setAge", new Class[] { int.class }, new Object[] { 5 });
		assertEquals(5, ReflectUtility.invokeObjectMethod(child, "getAge"));
		// An unknown method name yields null instead of an exception.
		assertNull(ReflectUtility.invokeObjectMethod(child, "nothing"));
	}
}
