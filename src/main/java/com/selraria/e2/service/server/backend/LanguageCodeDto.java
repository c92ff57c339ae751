package com.selraria.e2.service.server.backend;

/**
 * Wraps a language code as a JSON object with one languageCode key.
 */
public class LanguageCodeDto {
    private String languageCode;

    public LanguageCodeDto(String languageCode) {
        this.languageCode = languageCode;
    }
}
