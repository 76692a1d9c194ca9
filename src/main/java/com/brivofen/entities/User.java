package com.brivofen.entities;

/**
 * Credentials of the signed-in member. The token is null until a sign-in succeeds.
 */
public class User {

	String email;
	String password;
	String token;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
