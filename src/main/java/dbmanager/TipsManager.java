/*
 * Fixes ItemManager to TipsPojo rows so that DataManager can hand out a typed store.
 */
package dbmanager;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import pojo.TipsPojo;

public class TipsManager extends ItemManager<TipsPojo> {

    TipsManager(RuntimeExceptionDao<TipsPojo, String> dao) {
        super(dao);
    }
}
