/*
 * Narrows BaseDao to element types that implement UploadAble.
 */
package com.selraria.e2.service.server.db.dao;

import com.selraria.e2.model.UploadAble;

public abstract class UploadableDao<IN extends UploadAble> extends BaseDao<IN> {

}
