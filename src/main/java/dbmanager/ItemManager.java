/*
 * Wraps one ORMLite DAO keyed by String ids; the four subclasses only fix its type.
 */
package dbmanager;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.List;

/**
 * The stored items of one kind, keyed by their id.
 */
public class ItemManager<T> {

    private final RuntimeExceptionDao<T, String> dao;

    /**
     * Package-private, so only code in this package, such as DataManager's getters, makes stores.
     */
    ItemManager(RuntimeExceptionDao<T, String> dao) {
        this.dao = dao;
    }

    /**
     * Every stored item, in the order it was first stored.
     */
    public List<T> getAll() {
        return dao.queryForAll();
    }

    /**
     * Stores the item, or replaces the stored one with the same id.
     */
    public void createOrUpdate(T item) {
        dao.createOrUpdate(item);
    }
}
