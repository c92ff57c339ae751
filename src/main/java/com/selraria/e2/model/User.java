/*
 * Immutable user profile holding id, identity, personal data and preferred units, all set once in
 * the constructor and read through getters. The class also defines shared string keys for user,
 * token and unit settings, and the two unit values imperial and metric.
 */
package com.selraria.e2.model;

public class User {
	public static final String KEY_IS_SOCIAL = "is_social";
	public static final String KEY_REFRESH_TOKEN = "refresh_token";

	public static final String KEY_UNIT_PACE = "unit_pace";
	public static final String KEY_UNIT_WEIGHT = "unit_weight";
	public static final String KEY_UNIT_SPEED = "unit_speed";

	public static final String KEY_USER_EMAIL = "user_email";
	public static final String KEY_USER_ART_OF_PADDLING = "user_art_of_paddling";
	public static final String KEY_USER_NAME = "user_name";
	public static final String KEY_USER_BIRTH_DATE = "user_birth_date";
	public static final String KEY_USER_BODY_WEIGHT = "user_body_weight";
	public static final String KEY_USER_CLUB = "user_club";
	public static final String KEY_USER_FIRST_NAME = "user_first_name";
	public static final String KEY_USER_LAST_NAME = "user_last_name";
	public static final String KEY_USER_COUNTRY = "user_country";
	public static final String KEY_USER_GENDER = "user_gender";
	public static final String KEY_USER_ID = "user_id";
	public static final String KEY_USER_TOKEN = "user_token";

	/**
	 * The unit fields store plain strings, and nothing in this class restricts them to these two
	 * values.
	 */
	public static final String UNIT_IMPERIAL = "imperial";
	public static final String UNIT_METRIC = "metric";

	/**
	 * No field has a setter, so a changed profile means constructing a new User.
	 */
	private long id;
	private String username;
	private String email;
	private String firstName;
	private String lastName;
	private long birthDate;
	private String club;
	private double bodyWeight;
	private String country;
	private String gender;
	private String artOfPaddling;
	private String unitWeight;
	private String unitDistance;
	private String unitPace;

	/**
	 * Fourteen parameters, many of them Strings, so swapped arguments compile silently. Keep this
	 * order: id, username, email, first and last name, birth date, club, body weight, country,
	 * gender, art of paddling, then unit weight, distance and pace.
	 */
	public User(long id, String username, String email, String firstName, String lastName, long birthDate, String club, double bodyWeight,
	            String country, String gender, String artOfPaddling, String unitWeight, String unitDistance, String unitPace) {
		super();
		this.id = id;
		this.username = username;
		this.email = email;
		this.firstName = firstName;
		this.lastName = lastName;
		this.birthDate = birthDate;
		this.club = club;
		this.bodyWeight = bodyWeight;
		this.country = country;
		this.gender = gender;
		this.artOfPaddling = artOfPaddling;
		this.unitWeight = unitWeight;
		this.unitDistance = unitDistance;
		this.unitPace = unitPace;
	}

	public String getArtOfPaddling() {
		return artOfPaddling;
	}

	public long getBirthDate() {
		return birthDate;
	}

	public double getBodyWeight() {
		return bodyWeight;
	}

	public String getClub() {
		return club;
	}

	public String getCountry() {
		return country;
	}

	public String getEmail() {
		return email;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getGender() {
		return gender;
	}

	public String getLastName() {
		return lastName;
	}

	public String getUnitDistance() {
		return unitDistance;
	}

	public String getUnitPace() {
		return unitPace;
	}

	public String getUnitWeight() {
		return unitWeight;
	}

	/**
	 * Returns the id field under the getUserId name.
	 */
	public long getUserId() {
		return id;
	}

	public String getUsername() {
		return username;
	}
}
