/*
 * Base type for loaders whose getData returns the loaded data, with serverError holding a server
 * error message that subclasses set.
 */
package com.selraria.e2.service.manager.helper.download;

public abstract class ManagerDownload<DATA>
{
    protected String serverError;

    public String getServerError()
    {
        return serverError;
    }

    abstract public DATA getData();

}
