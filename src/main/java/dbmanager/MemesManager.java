/*
 * Fixes ItemManager to MemesPojo rows so that DataManager can hand out a typed store.
 */
package dbmanager;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import pojo.MemesPojo;

public class MemesManager extends ItemManager<MemesPojo> {

    MemesManager(RuntimeExceptionDao<MemesPojo, String> dao) {
        super(dao);
    }
}
