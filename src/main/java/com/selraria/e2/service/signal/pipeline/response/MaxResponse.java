/*
 * Response that setValue accepts only when its first line parses to 3.
 */
package com.selraria.e2.service.signal.pipeline.response;

import com.selraria.e2.service.signal.pipeline.CommandType;

public final class MaxResponse extends ParsedResponse {

    @Override
    public CommandType getType() {
        return CommandType.T_MAX;
    }
}
