/*
 * Fixes ItemManager to FactsPojo rows so that DataManager can hand out a typed store.
 */
package dbmanager;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import pojo.FactsPojo;

public class FactsManager extends ItemManager<FactsPojo> {

    FactsManager(RuntimeExceptionDao<FactsPojo, String> dao) {
        super(dao);
    }
}
