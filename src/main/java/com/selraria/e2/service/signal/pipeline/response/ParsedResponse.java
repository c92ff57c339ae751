/*
 * Parses newline-separated replies whose first line is a numeric type code, the second a time and
 * the third a distance. setValue keeps the raw text and records the distance only when the code
 * matches, and encode reports that distance divided by 1,000,000. Subclasses choose the code and
 * may override the parse hooks.
 */
package com.selraria.e2.service.signal.pipeline.response;

import com.selraria.e2.app.log.AppLog;
import com.selraria.e2.service.signal.pipeline.BaseCommand;
import com.selraria.e2.service.signal.pipeline.LocationCodec;

public abstract class ParsedResponse extends BaseCommand {
    private double distance;

    String formatDouble(double number) {
        return LocationCodec.formatDouble(number);
    }

    // Returns the line before the given count of newlines, or the last line if fewer
    String getField(String value, int number) {
        // For "2\n1500\n250000", numbers 1, 2 and 3 give "2", "1500" and "250000".
        StringBuilder data = new StringBuilder();
        int offset = 0;
        for (int i = 0; i < value.length(); i++) {
            char symbol = value.charAt(i);
            if (symbol == '\n') {
                offset++;
                if (offset == number) {
                    break;
                } else {
                    data = new StringBuilder();
                }
            } else {
                data.append(symbol);
            }
        }
        return data.toString();
    }

    @Override
    public boolean setValue(String value) {
       // The raw text is kept even on a mismatch, so getResponse and getTime still see it.
       super.setValue(value);
       boolean success = false;
       try {
           if (Integer.valueOf(getType().toString()) == parseInt(value)) {
               distance = parseDistance(value);
               success = true;
           }
       } catch (NumberFormatException e) {
           AppLog.log("EXC", "", e);
       }
       return success;
    }

    protected int parseInt(String value) {
        return Integer.valueOf(getField(value, 1));
    }

    @Override
    public String encode() {
        // A parsed distance of 250000 encodes as "0.25"; before any match the result is "0.0".
        return formatDouble(distance / 1000000);
    }

    public String getResponse() {
        return value;
    }

    public long getTime() {
        return value != null ? parseTime(value) : 0;
    }

    protected long parseTime(String value) {
        return Long.valueOf(getField(value, 2));
    }

    protected long parseDistance(String value) {
        return Long.valueOf(getField(value, 3));
    }
}
