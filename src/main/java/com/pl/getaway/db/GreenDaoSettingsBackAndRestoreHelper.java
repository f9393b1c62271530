/*
 * Copies chosen settings tables between the app's live database and a separate database file named
 * "settings-backup-db" in the app's databases folder. backupSettings deletes that file, reopens it
 * through GreenDaoOpenHelper, empties every listed table in it and fills the tables the Config
 * enables from the live AppDatabase. restoreSettings runs the copy the other way, emptying and
 * refilling only the enabled live tables, then calls AppDatabase.clearSession. Both match DAOs by
 * exact class against daoClasses and call prepareDataToUse on each row before inserting it.
 */
package com.pl.getaway.db;

import android.content.Context;

import androidx.annotation.Keep;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.util.FileUtil;

import app.shared.AppDatabase;
import app.shared.DataPreparable;
import app.shared.GreenDaoOpenHelper;
import app.shared.TableManager;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GreenDaoSettingsBackAndRestoreHelper {
    // DAOs whose tables take part in the settings backup
    public static List<Class<? extends AbstractDao>> daoClasses;
    static {
        // Membership is tested with contains(dao.getClass()), which is exact class equality, so a
        // DAO left out of this list is neither cleared nor copied by either method, even when its
        // Config flag is set.
        daoClasses = new ArrayList<>();
        daoClasses.add(PomoHandlerSaverDao.class);
        daoClasses.add(PunishHandlerSaverDao.class);
        daoClasses.add(AppMonitorHandlerSaverDao.class);
        daoClasses.add(SleepHandlerSaverDao.class);
        daoClasses.add(PunishWhiteListSaverDao.class);
        daoClasses.add(MonitorBlackListSaverDao.class);
        daoClasses.add(WhiteNoiseListSaverDao.class);
        daoClasses.add(TargetSaverDao.class);
        daoClasses.add(MottoSaverDao.class);
        daoClasses.add(DiyUninstallSaverDao.class);
        daoClasses.add(PageUninstallListSaverDao.class);
        daoClasses.add(AppCategorySaverDao.class);
    }

    /**
     * The context is used only to locate the file; the helper itself is opened on the application
     * instance.
     */
    public static File backupSettings(final Context context, final Config config) {
        File cacheDir = context.getFilesDir();
        // The databases folder is a sibling of the files folder: for a files dir of <data>/files
        // the path becomes <data>/databases/settings-backup-db, the same path getBackupDbFile
        // builds.
        File dbFolder = new File(cacheDir.getParentFile(), "databases");
        File dbFile = new File(dbFolder, "settings-backup-db");
        // Removes any earlier backup before the helper opens a database under the same name.
        FileUtil.delete(dbFile);
        final GreenDaoOpenHelper helper = new GreenDaoOpenHelper(GetAwayApplication.getInstance(), "settings-backup-db", null);

        final Database db = helper.getWritableDb();
        final AbstractDaoSession liveDaoSession = new TableManager(db).newSession();
        final Collection<AbstractDao<?, ?>> allDaos = liveDaoSession.getAllDaos();
        for(AbstractDao dao : allDaos){
            if(daoClasses.contains(dao.getClass())) {
                // Every listed table is emptied even when its flag is off, so a disabled table
                // ends up present but empty in the backup.
                dao.deleteAll();
                if (config.needRestoreDao(dao)) {
                    // The live DAO of the same class is the source; the backup DAO from the outer
                    // loop is the destination.
                    Collection<AbstractDao<?, ?>> targetDaoList = AppDatabase.getInstance().getAllDaos();
                    for (AbstractDao targetDao : targetDaoList) {
                        if (targetDao.getClass().equals(dao.getClass())) {
                            // The raw loadAll result is read as DataPreparable, so each listed
                            // entity type has to implement that interface or the loop throws
                            // ClassCastException.
                            List<DataPreparable> datas = targetDao.loadAll();
                            for(DataPreparable data : datas){
                                data.prepareDataToUse();
                            }
                            // insertInTx writes the whole list in one transaction.
                            dao.insertInTx(datas);
                        }
                    }
                }
            }
        }
        // The helper is closed before the file is returned, so this method leaves no connection
        // open on it.
        helper.close();
        return dbFile;
    }

    /**
     * Builds the same path as backupSettings without creating, deleting or checking the file.
     */
    public static File getBackupDbFile(){
        Context context = GetAwayApplication.getInstance();
        File cacheDir = context.getFilesDir();
        File dbFolder = new File(cacheDir.getParentFile(), "databases");
        return new File(dbFolder, "settings-backup-db");
    }

    /**
     * Reads from the backup file as its source and writes into the live AppDatabase tables.
     */
    public static boolean restoreSettings(Config config) {
        final GreenDaoOpenHelper helper = new GreenDaoOpenHelper(GetAwayApplication.getInstance(), "settings-backup-db", null);
        final Database db = helper.getWritableDb();
        final AbstractDaoSession liveDaoSession = new TableManager(db).newSession();

        final Collection<AbstractDao<?, ?>> allDaos = AppDatabase.getInstance().getAllDaos();
        for(AbstractDao dao : allDaos){
            if(daoClasses.contains(dao.getClass())) {
                if (config.needRestoreDao(dao)) {
                    // Unlike backup, only enabled tables are emptied here. If a table was disabled
                    // at backup time its backup copy is empty, so restoring it with the flag on
                    // leaves the live table empty.
                    dao.deleteAll();
                    Collection<AbstractDao<?, ?>> targetDaoList = liveDaoSession.getAllDaos();
                    for (AbstractDao targetDao : targetDaoList) {
                        if (targetDao.getClass().equals(dao.getClass())) {
                            // 备份表
                            List<DataPreparable> datas = targetDao.loadAll();
                            for(DataPreparable data : datas){
                                data.prepareDataToUse();
                            }
                            dao.insertInTx(datas);
                        }
                    }
                }
            }
        }
        // Runs after all copies have finished and before the helper is closed.
        AppDatabase.clearSession();
        helper.close();
        // Returns true whenever it completes; any exception thrown during the copy propagates
        // instead.
        return true;
    }

    @Keep
    static public class Config{
        public boolean pomoHandler;
        public boolean punishHandler;
        public boolean appMonitorHandler;
        public boolean sleepHandler;
        public boolean punishWhiteList;
        public boolean monitorBlackList;
        public boolean whiteNoiseList;
        public boolean diyUninstall;
        public boolean floatViewSaver;
        public boolean punishViewSaver;
        public boolean settingSaver;
        public boolean doubleAppListSaver;
        public boolean usageWhiteListSaver;
        public boolean target;
        public boolean motto;
        public boolean appCategory;


        /**
         * Checks the DAO's type against each enabled flag in turn and returns true on the first
         * match. In this class only the flags tested here affect which tables are copied.
         */
        public boolean needRestoreDao(AbstractDao dao){
            if(dao instanceof PomoHandlerSaverDao && pomoHandler){
                return true;
            }
            if(dao instanceof PunishHandlerSaverDao && punishHandler){
                return true;
            }
            if(dao instanceof AppMonitorHandlerSaverDao && appMonitorHandler){
                return true;
            }
            if(dao instanceof SleepHandlerSaverDao && sleepHandler){
                return true;
            }
            if(dao instanceof PunishWhiteListSaverDao && punishWhiteList){
                return true;
            }
            if(dao instanceof AppCategorySaverDao && appCategory){
                return true;
            }
            if(dao instanceof MonitorBlackListSaverDao && monitorBlackList){
                return true;
            }
            if(dao instanceof WhiteNoiseListSaverDao && whiteNoiseList){
                return true;
            }
            if(dao instanceof TargetSaverDao && target){
                return true;
            }
            if(dao instanceof MottoSaverDao && motto){
                return true;
            }
            if(dao instanceof DiyUninstallSaverDao && diyUninstall){
                return true;
            }
            // the page uninstall list follows the diyUninstall switch
            if(dao instanceof PageUninstallListSaverDao && diyUninstall){
                return true;
            }
            return false;
        }
    }
}
