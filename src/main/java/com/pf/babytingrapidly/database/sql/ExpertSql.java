/*
 * Singleton data access for Expert rows that forwards each operation to the shared EntityManager.
 * It adds a lookup by unique expert ID and an insertOrUpdate that combines the two write paths.
 */
package com.pf.babytingrapidly.database.sql;

import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.Expert;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;

public class ExpertSql implements EntitySql {

    private static ExpertSql instance;

    private ExpertSql() {
    }

    public static ExpertSql getInstance() {
        if (instance == null) {
            instance = new ExpertSql();
        }
        return instance;
    }

    @Override
    public long insert(Entity entity) {
        return EntityManager.getInstance().insert(entity);
    }

    @Override
    public long update(Entity entity) {
        return EntityManager.getInstance().update(entity);
    }

    @Override
    public boolean delete(Entity entity) {
        return EntityManager.getInstance().remove(entity);
    }

    @Override
    public void deleteAll() {
        EntityManager.getInstance().removeAll(Expert.class);
    }

    public Expert findByUnique(long iExpertID) {
        // The ID is handed to findByUnique as a string, and whatever comes back is cast to Expert.
        return (Expert) EntityManager.getInstance().findByUnique(Expert.class,
                String.valueOf(iExpertID));
    }

    @Override
    public ArrayList<Expert> findAll() {
        return (ArrayList<Expert>) EntityManager.getInstance().findAll(Expert.class);
    }

    public boolean insertOrUpdate(Expert iExpert) {
        boolean iResult = true;
        // Tries update first and inserts only when update reports 0 or less. The result is false
        // only when that insert returns a negative id; a successful update alone gives true.
        long iRow = update(iExpert);
        if (iRow <= 0) {
            long iID = insert(iExpert);
            if (iID < 0) {
                iResult = false;
            }
        }
        return iResult;
    }

    @Override
    public boolean drop() {
        return EntityManager.getInstance().dropTable(Expert.class);
    }
}
