/*
 * Training operations that show progress from UPLOAD_TRAINING_AVG (ordinal 3) onward, so the first
 * three constants return false, and inserting a constant earlier shifts that boundary.
 */
package com.selraria.e2.service.manager.manager_type;

public enum TrainingManagerType implements BaseManagerType {

    DOWNLOAD_TRAINING_DAYS(),
    UPLOAD_TRAINING(),
    UPLOAD_TRAINING_SUM(),
    UPLOAD_TRAINING_AVG(),
    DELETE_TRAINING(),
    DELETE_TRAINING_AVG(),
    DOWNLOAD_TRAINING(),
    DOWNLOAD_TRAINING_AVG(),
    DOWNLOAD_TRAINING_SUM();

    @Override
    public boolean isProgressShown() {
        return ordinal() >= UPLOAD_TRAINING_AVG.ordinal();
    }
}
