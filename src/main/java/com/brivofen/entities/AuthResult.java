package com.brivofen.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Sign-in reply. Only "token" is kept; "result", "message" and any other key are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthResult {

	@JsonProperty("token")
	String token;

	public String getToken() {
		return token;
	}
}
