/*
 * Adds an edit flag to the pointer so the upload step can tell an edit from a new record.
 */
package com.selraria.e2.service.manager.helper.modify;

import com.selraria.e2.model.ModifyAble;

public abstract class ManagerModifyEditable<E extends ModifyAble> extends ManagerModify<E> {
    protected boolean isEdit;

    public ManagerModifyEditable(E dataToModify) {
        super(dataToModify);
    }

    /**
     * Any pointer containing "true" counts as an edit, e.g. "7+true".
     */
    protected boolean getIsEditFromPointer(String pointer) {
        return pointer.contains("true");
    }

    // Pointer format: <uploadPointer>+<isEdit>
    @Override
    public String getPointer() {
        return data.getUploadPointer() + "+" + isEdit;
    }

    /**
     * Keeps the text before the first '+', e.g. "7+false" gives "7"; a pointer without '+' comes
     * back whole.
     */
    protected String removeEditPointer(String pointer) {
        String[] parts = pointer.split("\\+");
        return parts[0];
    }
}
