/*
 * Tags each command and response kind with the code string returned by toString; codes repeat,
 * such as "1" for T_MIN, NEW_RESET and UPDATE_REQUEST, so a code alone does not identify a
 * constant.
 */
package com.selraria.e2.service.signal.pipeline;

public enum CommandType {
    T_MIN("1"),
    T_H("2"),
    T_MAX("3"),
    T_V("4"),
    RESET("9"),
    NEW_RESET("1"),
    HAND_SHAKE("2"),
    PRESET("5"),
    DATA_STREAM("6"),
    TRAINING_SCREEN("9"),

    UPDATE_BOOTLOADER("0"),
    UPDATE_REQUEST("1"),
    UPDATE_DATA("3"),
    UPDATE_PROGRAMMING("5"),
    UPDATE_NORMAL("6"),

    LOCATION("location"),
    STROKE("stroke");
    ;

    private final String code;
    CommandType(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return code;
    }
}
