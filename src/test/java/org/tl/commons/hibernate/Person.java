package org.tl.commons.hibernate;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

/** The caller's entity: mapped by Person.hbm.xml for Hibernate, by its annotations for JPA (META-INF/persistence.xml). */
@Entity
public class Person {
	/**
	 * Generated on save; the tests read it back through getId.
	 */
	@Id
	@GeneratedValue
	private Long id;
	private String code;
	private String name;

	/**
	 * JPA and Hibernate need a no-argument constructor.
	 */
	public Person() {
	}

	public Person(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
