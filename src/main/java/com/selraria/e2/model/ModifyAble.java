/*
 * UploadAble specialised to a String upload pointer.
 */
package com.selraria.e2.model;

public interface ModifyAble extends UploadAble<String> {
}
