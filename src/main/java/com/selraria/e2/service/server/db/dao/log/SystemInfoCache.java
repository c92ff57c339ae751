/*
 * Keeps system information records in their own table, adding a record only when no stored one
 * equals it and dropping records older than thirty days. Rows are read in timestamp order by
 * queryWhere and converted with SystemInfoMapper. The other methods reuse the inherited database
 * handle and BaseDao's query and insert.
 */
package com.selraria.e2.service.server.db.dao.log;

import android.content.ContentValues;
import android.database.Cursor;

import com.selraria.e2.model.log.SystemInfo;
import com.selraria.e2.service.server.database.mapping.SystemInfoMapper;
import com.selraria.e2.service.server.db.dao.BaseDao;

import java.util.ArrayList;
import java.util.List;

public class SystemInfoCache extends BaseDao<SystemInfo> {

  private static SystemInfoCache instance;

  private SystemInfoCache() {
  }

  public static SystemInfoCache getInstance() {
    if(instance == null) {
      instance = new SystemInfoCache();
    }
    return instance;
  }

  public void insertIfAbsent(SystemInfo info) {
    boolean insert = true;
    // Loads the whole table and compares each row with equals, so every call costs one full read;
    // an empty table yields null here and the record is inserted.
    List<SystemInfo> infos = query(null);
    if(infos != null) {
      for(SystemInfo curInfo : infos) {
        if(curInfo.equals(info)) {
          insert = false;
          break;
        }
      }
    }
    if(insert) {
      insert(info);
    }
  }

  @Override
  protected SystemInfo fromCursor(Cursor cursor) {
    return readSystemInfo(cursor);
  }

  @Override
  public int delete(String whereClause) {
    return database.delete(tableName(), whereClause, null);
  }

  protected ContentValues systemInfoToValues(SystemInfo value) {
    return SystemInfoMapper.toContentValues(value);
  }

  @Override
  protected ContentValues toValues(SystemInfo object) {
    return systemInfoToValues(object);
  }

  protected SystemInfo readSystemInfo(Cursor cursor) {
    return SystemInfoMapper.fromCursor(cursor);
  }

  @Override
  protected String tableName() {
    return "system_info_table";
  }

  @Override
  protected ArrayList<SystemInfo> queryWhere(String whereClause) {
    ArrayList<SystemInfo> infoList = null;
    Cursor cursor = queryInfos(whereClause);
    // An empty result gives null rather than an empty list, which is why insertIfAbsent checks for
    // null.
    if(cursor.getCount() > 0) {
      infoList = new ArrayList<SystemInfo>();
      while(cursor.moveToNext()) {
        SystemInfo info = readSystemInfo(cursor);
        infoList.add(info);
      }
    }
    cursor.close();
    return infoList;
  }

  @Override
  protected String[] columns() {
    return SystemInfoMapper.getColumns();
  }

  @Override
  protected String idColumn() {
    return "timestamp";
  }

  private Cursor queryInfos(String selectionClause) {
    return database.query(
        tableName(),
        columns(),
        selectionClause,
        null,
        null,
        null,
        idColumn()
    );
  }

  public void trimOld() {
    // Removes every row whose timestamp is below the cutoff that daysAgoMillis returns for 30
    // days; the clause is built from a number, so no quoting is needed.
    String clause = "timestamp < " + daysAgoMillis(30L);
    delete(clause);
  }
}
