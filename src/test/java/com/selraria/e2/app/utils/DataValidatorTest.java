/*
 * Checks firmware versions as six-digit year-month-day codes.
 */
package com.selraria.e2.app.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DataValidatorTest {

    @Test
    public void firmwareVersionIsAYymmddCode() {
        assertTrue(DataValidator.isFirmwareVersionValid(190315));
        // 111111 has a real month and day yet is refused, so more than the calendar decides; the
        // others fail by length, month 13 or day 32.
        assertFalse(DataValidator.isFirmwareVersionValid(111111));
        assertFalse(DataValidator.isFirmwareVersionValid(1903150));
        assertFalse(DataValidator.isFirmwareVersionValid(241301));
        assertFalse(DataValidator.isFirmwareVersionValid(191301));
        assertFalse(DataValidator.isFirmwareVersionValid(190332));
    }
}
