/*
 * Holds the model object to change and gives its upload pointer as the key; subclasses apply the
 * change to local storage in modifyLocale.
 */
package com.selraria.e2.service.manager.helper.modify;

import com.selraria.e2.model.ModifyAble;
import com.selraria.e2.service.manager.helper.upload.ManagerUpload;

public abstract class ManagerModify<E extends ModifyAble> extends ManagerUpload {
    protected E data;

    public ManagerModify(E dataToModify) {
        this.data = dataToModify;
    }

    public String getPointer() {
        return data.getUploadPointer();
    }

    public abstract void modifyLocale();
}
