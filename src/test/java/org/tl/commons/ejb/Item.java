package org.tl.commons.ejb;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

/** The caller's annotated entity (META-INF/persistence.xml). */
@Entity
public class Item {
	@Id
	@GeneratedValue
	private Long id;
	private String code;
	private String name;

	public Item() {
	}

	public Item(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public Long getId() { return id; }
	public String getCode() { return code; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
