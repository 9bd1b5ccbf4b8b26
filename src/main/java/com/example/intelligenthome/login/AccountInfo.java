/*
 * Account name, user id and password, each starting as an empty string rather than null.
 */
package com.example.intelligenthome.login;

import java.io.Serializable;

public class AccountInfo implements Serializable{
	
	private static final long	serialVersionUID	= 1L;
	
	public String name = "";
	public String userId = "";
	public String password = "";

}
