/*
 * Request body for registration and user update. It holds credentials, profile data, unit
 * preferences and optional Google and Facebook ids. All values are fixed by the one constructor
 * and read through getters, and there are no setters. With Gson's default naming, each field name
 * becomes the JSON key, so renaming a field changes the wire format.
 */
package com.selraria.e2.service.server.backend;

public class UserDto {
    private String username;
    private String password;
    private String firstName;
    private String lastName;
    private String email;
    private double bodyWeight;
    private String club;
    private String country;
    private long birthDate;
    private String gender;
    private String artOfPaddling;
    private String unitWeight;
    private String unitDistance;
    private String unitPace;
    private String googleId;
    private String facebookId;

    /**
     * The argument order differs from the field order. It starts lastName, firstName, email,
     * bodyWeight, gender, birthDate, then club, country, artOfPaddling, password, username, then
     * the three units, googleId and facebookId. Most arguments are Strings, so swapped arguments
     * still compile: passing username where password belongs would send each in the other's field.
     * Check every call site against this order when adding or moving a parameter.
     */
    public UserDto(String lastName, String firstName, String email, double bodyWeight, String gender,
                   long birthDate, String club, String country, String artOfPaddling, String password,
                   String username, String unitWeight, String unitDistance, String unitPace, String googleId, String facebookId) {

        this.lastName = lastName;
        this.firstName = firstName;
        this.email = email;
        this.bodyWeight = bodyWeight;
        this.gender = gender;
        this.birthDate = birthDate;
        this.club = club;
        this.country = country;
        this.artOfPaddling = artOfPaddling;
        this.password = password;
        this.username = username;
        this.unitWeight = unitWeight;
        this.unitDistance = unitDistance;
        this.unitPace = unitPace;
        this.googleId = googleId;
        this.facebookId = facebookId;
    }

    /**
     * Getters only read the constructor values back. None of them derives or converts anything.
     */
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

    public String getFacebookId() {
        return facebookId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    public String getGoogleId() {
        return googleId;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPassword() {
        return password;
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

    public String getUsername() {
        return username;
    }

}
