/*
 * Marks an object that exposes a Serializable upload pointer of type E.
 */
package com.selraria.e2.model;

import java.io.Serializable;

public interface UploadAble<E extends Serializable> {
	public E getUploadPointer();
}
