/*
 * Stores Splash rows through the shared EntityManager and picks which splash to show next. The
 * CRUD methods forward to EntityManager with Splash.class. findByTime queries rows whose start and
 * end times bracket the given moment and inserts an ad placeholder at position 1. It then steps
 * through that list using a position kept in SharedPreferences, so successive calls return
 * successive entries.
 */
package com.pf.babytingrapidly.database.sql;

import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.Splash;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

import java.util.ArrayList;

public class SplashSql implements EntitySql {

    private static SplashSql splashSql;

    /**
     * Lazily creates the single instance on the first call; later calls return the same object.
     */
    public static SplashSql getInstance() {
        if (splashSql == null) {
            splashSql = new SplashSql();
        }
        return splashSql;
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
        EntityManager.getInstance().removeAll(Splash.class);
    }

    @Override
    public boolean drop() {
        return EntityManager.getInstance().dropTable(Splash.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public ArrayList<Splash> findAll() {
        return (ArrayList<Splash>) EntityManager.getInstance().findAll(
                Splash.class);
    }

    /**
     * Returns the next splash active at currentTime; when none is active it returns an ad
     * placeholder if withAD is true, otherwise null. With two active rows [A, B] the list becomes
     * [A, ad, B]. A stored position of -1 then yields A, 0 yields the ad (or B when withAD is
     * false), and 2 wraps round to A.
     */
    public Splash findByTime(long currentTime, boolean withAD) {
        ArrayList<Splash> spl = (ArrayList<Splash>) EntityManager.getInstance().query(Splash.class, null,
                "startTime < ? and endTime > ? ",
                new String[]{String.valueOf(currentTime), String.valueOf(currentTime)},
                null, null, null);

        int splashId = SharedPreferencesUtil.getInt("key_last_SPLASH_ID", -1);
        Splash splash = null;
        if (spl != null && spl.size() > 0) {
            Splash ad = new Splash();
            ad.flag = 1;
            spl.add(1, ad);

            do {
                // Wraps to 0 when the stored position is at or past the last index, which also
                // covers a list that has shrunk since the position was saved.
                if (spl.size() > splashId + 1)
                    splashId += 1;
                else
                    splashId = 0;
                splash = spl.get(splashId);
            } while (!withAD && splash.isAD());

            SharedPreferencesUtil.putInt("key_last_SPLASH_ID", splashId);
            if (!splash.isAD())
                splash.index = spl.indexOf(splash);
            return splash;
        }

        if (withAD) {
            splash = new Splash();
            splash.flag = 1;
        }
        return splash;
    }
}
