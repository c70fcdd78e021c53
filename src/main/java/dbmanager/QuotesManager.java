/*
 * Fixes ItemManager to QuotesPojo rows so that DataManager can hand out a typed store.
 */
package dbmanager;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import pojo.QuotesPojo;

public class QuotesManager extends ItemManager<QuotesPojo> {

    QuotesManager(RuntimeExceptionDao<QuotesPojo, String> dao) {
        super(dao);
    }
}
