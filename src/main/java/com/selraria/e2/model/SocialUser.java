/*
 * Immutable holder for a user's social sign-in data: first and last name, email, Facebook id and
 * token, and Google id.
 */
package com.selraria.e2.model;

public class SocialUser {
	private String facebookId;
	private String facebookToken;
	private String googleId;
	private String socialEmail;
	private String socialFirstName;
	private String socialLastName;

	/**
	 * Argument order differs from field order: names and email come first, then Facebook id,
	 * Facebook token and Google id. All values are stored as given, null included.
	 */
	public SocialUser(String socialFirstName, String socialLastName, String socialEmail, String facebookId, String facebookToken, String googleId) {
		this.socialFirstName = socialFirstName;
		this.socialLastName = socialLastName;
		this.socialEmail = socialEmail;
		this.facebookId = facebookId;
		this.facebookToken = facebookToken;
		this.googleId = googleId;
	}

	public String getFacebookId() {
		return facebookId;
	}

	public String getFacebookToken() {
		return facebookToken;
	}

	public String getGoogleId() {
		return googleId;
	}

	public String getSocialEmail() {
		return socialEmail;
	}

	public String getSocialFirstName() {
		return socialFirstName;
	}

	public String getSocialLastName() {
		return socialLastName;
	}
}
