/*
 * Serializable brand record holding a display name, a code and a sort order. BrandListAdapter
 * builds its letter headers from the first character of the code, so a brand shown there needs a
 * non-empty code.
 */
package model;

import java.io.Serializable;

public class Brand implements Serializable {
	
	private String name = "";
	private String code = "";
	private int sortOrder = 0;
	
	public Brand() {
		super();
	}
	
	public Brand(String name, String code, int sortOrder) {
		super();
		this.name = name;
		this.code = code;
		this.sortOrder = sortOrder;
	}
	
	public String getName() {
		return name;
	}
	
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getCode() {
		return code;
	}
	
	public void setCode(String code) {
		this.code = code;
	}

	public int getSortOrder() {
		return sortOrder;
	}
}
