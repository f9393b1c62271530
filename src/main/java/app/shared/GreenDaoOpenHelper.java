/*
 * Opens the app's greenDAO SQLite database at schema version 47 and brings older installs up to
 * date. On upgrade it first calls TableManager.recreateTables, then migrateFrom reads pre-database
 * local data into the public fields, then runMigrations applies the Migration steps chosen by the
 * old version. The loadOld* methods fill the shared fields on the calling thread. A background
 * HandlerThread later reads the same fields through the callSave* statics to write them to the
 * database and cloud, so the fields must be set before that task is posted. Downgrades are
 * ignored.
 */
package app.shared;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.DailyClickSaverDao;
import com.pl.getaway.db.MonitorDBHelper;
import com.pl.getaway.db.MonitorStatisticsSaver;
import com.pl.getaway.db.MottoSaver;
import com.pl.getaway.db.PunishStatisticsSaver;
import com.pl.getaway.db.StatisticsDBHelper;
import com.pl.getaway.db.TargetSaver;
import com.pl.getaway.db.WhiteNoiseDataDao;
import com.pl.getaway.db.WhiteNoiseListSaverDao;
import com.pl.getaway.db.setting.MonitorBlackListSaver;
import com.pl.getaway.db.setting.MonitorWhiteListSaver;
import com.pl.getaway.db.setting.PunishWhiteListSaver;
import com.pl.getaway.handler.MottoHelper;
import com.pl.getaway.handler.TargetPicker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

public class GreenDaoOpenHelper extends DatabaseOpenHelper {

    /**
     * Shared between the loadOld* methods, which fill them during migrateFrom, and the save*
     * methods, which read them on the "convert" thread. Each stays null when its loader is not
     * run, and mottos also stays null if reading the file throws.
     */
    public List<TargetSaver> targets;
    public List<MottoSaver> mottos;
    public List<PunishStatisticsSaver> punishStatistics;
    public List<MonitorStatisticsSaver> monitorStatistics;
    public PunishWhiteListSaver punishWhiteList;
    public MonitorBlackListSaver monitorBlackList;
    public MonitorWhiteListSaver monitorWhiteList;

    public GreenDaoOpenHelper(Context context, String name, DatabaseErrorHandler errorHandler) {
        // Passes schema version 47 to the base helper, so onUpgrade receives 47 as newVersion; no
        // cursor factory is given. On corruption, this handler sends a RuntimeException naming the
        // database to the application's error reporter.
        super(context, name, null, 47, new DatabaseErrorHandler() {
            @Override
            public void onCorruption(SQLiteDatabase database) {
                GetAwayApplication.getInstance().reportError(new RuntimeException("GreenDaoOpenHelper onCorruption " + database));
            }
        });
    }

    @Override
    public void onCreate(Database db) {
        // Base creation runs first, then recreateTables with false. migrateFrom(23) loads and
        // saves nothing, because 23 fails both the below-3 and below-5 checks, so a fresh database
        // gets no legacy data.
        super.onCreate(db);
        TableManager.recreateTables(db, false);
        //老版本数据进行迁移
        migrateFrom(23);
    }

    /**
     * The empty body leaves stored tables and data as they are when a newer database is opened
     * with version 47, instead of the platform default of throwing.
     */
    @Override
    public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {}

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // The order matters: tables first, then legacy local data, then schema changes keyed on
        // oldVersion. Example: an upgrade from 40 loads nothing in migrateFrom and runs four
        // steps: CouponForTotalFee, ClickAdTodayNeed, PauseAppMonitorCost and
        // PunishWhiteListFilterNotice.
        TableManager.recreateTables(db, true);
        //老版本本地数据进行迁移
        migrateFrom(oldVersion);
        //数据库更新本身进行迁移
        runMigrations(db, oldVersion, newVersion);
    }

    /**
     * Chooses legacy sources by old version. Below 3 it reads targets, mottos and both statistics
     * sets; below 5 it reads the three app lists. Example: oldVersion 4 loads only the lists, and
     * oldVersion 2 loads all seven sources.
     */
    public final void migrateFrom(int oldVersion){
        //迁移目标数据到数据库
        if (oldVersion < 3) {
            loadOldTargets();
            loadOldMottos();
            loadOldMonitorStatistics();
            loadOldPunishStatistics();
        }

        //迁移白名单&黑名单数据到数据库
        if (oldVersion < 5) {
            loadOldPunishWhiteList();
            loadOldMonitorBlackList();
            loadOldMonitorWhiteList();
        }

        //新线程包含网络读取 更新本地数据库
        if (oldVersion < 5 && (!CollectionUtil.isEmpty(targets) || !CollectionUtil.isEmpty(mottos) || !CollectionUtil.isEmpty(monitorStatistics)
                || !CollectionUtil.isEmpty(punishStatistics) || punishWhiteList != null
                || monitorWhiteList != null || monitorBlackList != null)) {
            // Runs only when oldVersion is below 5 and at least one field holds data. The saves go
            // to the database and the cloud, which may involve network access, so they run on
            // their own "convert" thread. The task reads the fields when it runs, not when it is
            // posted.
            final HandlerThread thread = new HandlerThread("convert");
            thread.start();
            new Handler(thread.getLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The seven saves run one after another in this fixed order on the one thread;
                    // an exception from one stops the rest of the task.
                    callSaveTargets(GreenDaoOpenHelper.this);
                    callSaveMottos(GreenDaoOpenHelper.this);
                    callSavePunishStatistics(GreenDaoOpenHelper.this);
                    callSaveMonitorStatistics(GreenDaoOpenHelper.this);
                    callSavePunishWhiteList(GreenDaoOpenHelper.this);
                    callSaveMonitorBlackList(GreenDaoOpenHelper.this);
                    callSaveMonitorWhiteList(GreenDaoOpenHelper.this);
                    // Stops the looper after this single task so the thread can end.
                    thread.quit();
                }
            });
        }
    }
    /**
     * Static pass-throughs that call the matching save* method on the given helper; the posted
     * task passes GreenDaoOpenHelper.this.
     */
    public static void callSaveTargets(GreenDaoOpenHelper sessionExtListener) {
        sessionExtListener.saveTargets();
    }
    public static void callSaveMottos(GreenDaoOpenHelper sessionExtListener) {
        sessionExtListener.saveMottos();
    }
    public static void callSavePunishStatistics(GreenDaoOpenHelper sessionExtListener) {
        sessionExtListener.savePunishStatistics();
    }
    public static void callSaveMonitorStatistics(GreenDaoOpenHelper sessionExtListener) { sessionExtListener.saveMonitorStatistics(); }
    public static void callSavePunishWhiteList(GreenDaoOpenHelper sessionExtListener) {
        sessionExtListener.savePunishWhiteList();
    }
    public static void callSaveMonitorWhiteList(GreenDaoOpenHelper sessionExtListener) {
        sessionExtListener.saveMonitorWhiteList();
    }
    public static void callSaveMonitorBlackList(GreenDaoOpenHelper sessionExtListener) {
        sessionExtListener.saveMonitorBlackList();
    }

    public final void loadOldTargets() {
        targets = TargetPicker.loadLegacyTargets();
    }
    public final void loadOldMottos() {
        try {
            // An IOException or JSONException is printed and swallowed, and mottos keeps its
            // earlier value. Migration of the other sources goes on either way.
            mottos = MottoHelper.loadMottosFromFile();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public final void loadOldMonitorStatistics() {
        MonitorDBHelper monitorDBHelper = new MonitorDBHelper(GetAwayApplication.getInstance());
        monitorStatistics = monitorDBHelper.readAllStatistics();
        // The old table is cleared right after it is read, so from here the rows exist only in
        // monitorStatistics until saveMonitorStatistics writes them. The same holds for the punish
        // statistics below.
        monitorDBHelper.clearTable();
    }
    public final void loadOldPunishStatistics() {
        StatisticsDBHelper statisticsDBHelper = new StatisticsDBHelper(GetAwayApplication.getInstance());
        punishStatistics = statisticsDBHelper.loadAll();
        statisticsDBHelper.clearRecords();
    }
    public final void loadOldPunishWhiteList() {
        // Each list loader stores one saver object, not a list. A null result is skipped both by
        // the thread condition in migrateFrom and by the matching save method.
        punishWhiteList = PunishWhiteListSaver.loadOldLocalData();
    }
    public final void loadOldMonitorWhiteList() {
        monitorWhiteList = MonitorWhiteListSaver.loadOldLocalData();
    }
    public final void loadOldMonitorBlackList() {
        monitorBlackList = MonitorBlackListSaver.loadOldLocalData();
    }

    public final void saveTargets() {
        TargetSaver.saveTargetsToDbAndCloud(targets);
    }
    public final void saveMottos() {
        MottoSaver.saveMottosToDbAndCloud(mottos);
    }
    public final void savePunishStatistics() {
        PunishStatisticsSaver.savePunishStatisticsToDbAndCloud(punishStatistics);
    }
    public final void saveMonitorStatistics() {
        MonitorStatisticsSaver.saveMonitorStatisticsToDbAndCloud(monitorStatistics);
    }
    public final void savePunishWhiteList(){
        if(punishWhiteList == null)
            return;
        // The single saver is wrapped in a one-element list because the bulk save takes a list. A
        // null whitelist returns early, so nothing is written.
        List<PunishWhiteListSaver> punishWhiteListSavers = new ArrayList<>(1);
        punishWhiteListSavers.add(punishWhiteList);
        PunishWhiteListSaver.savePunishWhiteListsToDbAndCloud(punishWhiteListSavers);
    }
    public final void saveMonitorWhiteList(){
        if(monitorWhiteList == null)
            return;
        // Same one-element wrapping and null guard as the punish whitelist.
        List<MonitorWhiteListSaver> monitorWhiteListSavers = new ArrayList<>(1);
        monitorWhiteListSavers.add(monitorWhiteList);
        MonitorWhiteListSaver.saveMonitorWhiteListsToDbAndCloud(monitorWhiteListSavers);
    }
    public final void saveMonitorBlackList(){
        if(monitorBlackList == null)
            return;
        // Same pattern for the black list, although the local variable is named for a whitelist.
        List<MonitorBlackListSaver> monitorWhiteListSavers = new ArrayList<>(1);
        monitorWhiteListSavers.add(monitorBlackList);
        MonitorBlackListSaver.saveMonitorBlackListsToDbAndCloud(monitorWhiteListSavers);
    }

    /**
     * One schema change on the open database. runMigrations collects these steps and runs them in
     * order.
     */
    public interface Migration{
        void migrate(Database db);
    }

    /**
     * The list builds up over the blocks: every block whose threshold is at or above oldVersion
     * adds its steps, so older databases also get all later steps, in ascending version order.
     * newVersion is not consulted. Example: oldVersion 35 queues PunishStatisticsTime plus one
     * step from each block from 36 to 46, nine in all.
     */
    public final void runMigrations(Database db, int oldVersion, int newVersion) {
        List<Migration> migrations = new ArrayList<>();

        if(oldVersion <= 10){
            // At version 10 or below, these three tables are dropped and created at once rather
            // than altered, which discards their rows. The eight column steps are only queued
            // here.
            WhiteNoiseDataDao.dropTable(db, true);
            WhiteNoiseDataDao.createTable(db, true);
            WhiteNoiseListSaverDao.dropTable(db, true);
            WhiteNoiseListSaverDao.createTable(db, true);
            DailyClickSaverDao.dropTable(db, true);
            DailyClickSaverDao.createTable(db, true);
            migrations.add(new PunishWhiteListNameMigration());
            migrations.add(new MonitorWhiteListNameMigration());
            migrations.add(new MonitorBlackListNameMigration());
            migrations.add(new MonitorBlackListAdvancedMigration());
            migrations.add(new ClickAdShareCountsMigration());
            migrations.add(new PunishWhiteListAdvancedMigration());
            migrations.add(new PunishStatisticsTagsMigration());
            migrations.add(new PunishStatisticsRestPunishMigration());
        }
        if(oldVersion <= 17) {
            migrations.add(new DiyUninstallRealClassNameMigration());
        }
        if(oldVersion <= 18) {
            migrations.add(new EnableFlagMigration());
        }

        if(oldVersion <= 20) {
            migrations.add(new DiyUninstallPunishUseMigration());
        }
        if(oldVersion <= 21) {
            migrations.add(new DiyUninstallMonitorUseMigration());
        }

        if(oldVersion <= 24) {
            migrations.add(new ReserveSettingSilentMigration());
        }
        if(oldVersion <= 25) {
            migrations.add(new ReserveSettingAutoDeleteMigration());
        }
        if(oldVersion <= 26) {
            migrations.add(new PointsHistoryTotalMigration());
        }

        if(oldVersion <= 31) {
            migrations.add(new DealPaymentDescMigration());
            migrations.add(new UsageStatisticsAccessMigration());
        }

        if(oldVersion <= 34) {
            migrations.add(new DiyUninstallPunishTypeMigration());
        }
        if(oldVersion <= 35) {
            migrations.add(new PunishStatisticsTimeMigration());
        }
        if(oldVersion <= 36) {
            migrations.add(new DiyUninstallRestMigration());
        }
        if(oldVersion <= 37) {
            migrations.add(new PunishWhiteListVpnMigration());
        }
        if(oldVersion <= 38) {
            migrations.add(new CouponDetailsMigration());
        }
        if(oldVersion <= 39) {
            migrations.add(new TargetSelfDisciplineMigration());
        }
        if(oldVersion <= 41) {
            migrations.add(new CouponForTotalFeeMigration());
        }
        if(oldVersion <= 43) {
            migrations.add(new ClickAdTodayNeedMigration());
        }
        if(oldVersion <= 45) {
            migrations.add(new PauseAppMonitorCostMigration());
        }
        if(oldVersion <= 46) {
            migrations.add(new PunishWhiteListFilterNoticeMigration());
        }
        for(Migration migration : migrations){
            // Each step gets its own try, so a failure that escapes a step goes to the error
            // reporter and the loop moves on to the next step.
            try{
                migration.migrate(db);
            }catch (Throwable throwable){
                GetAwayApplication.getInstance().reportError(new RuntimeException("Migration error", throwable));
            }
        }
    }
    public class PunishWhiteListNameMigration implements Migration{
        @Override
        public void migrate(Database db) {
            // NAME is added with no declared type, which SQLite allows. Any error, such as the
            // column already existing, is printed and swallowed here and never reaches the
            // reporter in runMigrations; the other wrapped steps behave the same way.
            try{
                db.execSQL("ALTER TABLE  PUNISH_WHITE_LIST_SAVER ADD COLUMN NAME");
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }
    public class MonitorWhiteListNameMigration implements Migration{
        @Override
        public void migrate(Database db) {
            try{
                db.execSQL("ALTER TABLE  MONITOR_WHITE_LIST_SAVER ADD COLUMN NAME");
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }
    public class MonitorBlackListNameMigration implements Migration{
        @Override
        public void migrate(Database db) {
            try{
                db.execSQL("ALTER TABLE  MONITOR_BLACK_LIST_SAVER ADD COLUMN NAME");
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }
    public class MonitorBlackListAdvancedMigration implements Migration{
        @Override
        public void migrate(Database db) {
            try{
                db.execSQL("ALTER TABLE  MONITOR_BLACK_LIST_SAVER ADD COLUMN ADVANCED_SETTING_LIST");
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }
    public class ClickAdShareCountsMigration implements Migration{
        @Override
        public void migrate(Database db) {
            try{
                // This table gets a second column later, in ClickAdTodayNeedMigration.
                db.execSQL("ALTER TABLE  CLICK_AD_MEMBERR ADD COLUMN SHARE_COUNTS INTEGER");
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }
    public class PunishWhiteListAdvancedMigration implements Migration{
        @Override
        public void migrate(Database db) {
            try{
                db.execSQL("ALTER TABLE  PUNISH_WHITE_LIST_SAVER ADD COLUMN ADVANCED_SETTING_LIST TEXT");
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }
    public class PunishStatisticsTagsMigration implements Migration{
        @Override
        public void migrate(Database db) {
            try{
                // The three ALTERs share one try, so if the first fails (for example SKIP_TAG
                // already exists) the other two are not attempted.
                db.execSQL("ALTER TABLE  PUNISH_STATISTICS_SAVER ADD COLUMN SKIP_TAG TEXT");
                db.execSQL("ALTER TABLE  PUNISH_STATISTICS_SAVER ADD COLUMN DELAY_TAG TEXT");
                db.execSQL("ALTER TABLE  PUNISH_STATISTICS_SAVER ADD COLUMN JOB_TAG TEXT");
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }
    public class PunishStatisticsRestPunishMigration implements Migration{
        @Override
        public void migrate(Database db) {
            try{
                db.execSQL("ALTER TABLE  PUNISH_STATISTICS_SAVER ADD COLUMN REST_PUNISH_TIME INTEGER");
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }
    public class DiyUninstallRealClassNameMigration implements Migration{
        @Override
        public void migrate(Database db) {
            try{
                db.execSQL("ALTER TABLE  DIY_UNINSTALL_SAVER ADD COLUMN REAL_CLASS_NAME TEXT");
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }
    public class EnableFlagMigration implements Migration{
        @Override
        public void migrate(Database db) {
            // Changes no table; it only sets PunishSituationManager.needsFormatConversion to true.
            PunishSituationManager.needsFormatConversion = true;
        }
    }
    public class DiyUninstallMonitorUseMigration implements Migration{
        @Override
        public void migrate(Database db) {
            // This step and the unwrapped steps after it, up to UsageStatisticsAccessMigration,
            // have no local try. Their errors reach runMigrations and are reported as "Migration
            // error".
            db.execSQL("ALTER TABLE  DIY_UNINSTALL_SAVER ADD COLUMN IS_USE_IN_MONITOR INTEGER");

        }
    }
    public class DiyUninstallPunishUseMigration implements Migration{
        @Override
        public void migrate(Database db) {
            db.execSQL("ALTER TABLE  DIY_UNINSTALL_SAVER ADD COLUMN IS_USE_IN_PUNISH INTEGER");
        }
    }
    public class ReserveSettingSilentMigration implements Migration{
        @Override
        public void migrate(Database db) {
            db.execSQL("ALTER TABLE  RESERVE_SETTING_SAVER ADD COLUMN SILENT INTEGER");

        }
    }
    public class ReserveSettingAutoDeleteMigration implements Migration{
        @Override
        public void migrate(Database db) {
            // If the first ALTER throws, AUTO_DELETE is not added, because the exception leaves
            // the method before the second line.
            db.execSQL("ALTER TABLE  RESERVE_SETTING_SAVER ADD COLUMN FORBIDDEN_EDIT INTEGER");
            db.execSQL("ALTER TABLE  RESERVE_SETTING_SAVER ADD COLUMN AUTO_DELETE INTEGER");
        }
    }
    public class PointsHistoryTotalMigration implements Migration{
        @Override
        public void migrate(Database db) {
            // The same applies here: a failure on TOTAL skips TOTAL_LOCKED.
            db.execSQL("ALTER TABLE  POINTS_HISTORY_SAVER ADD COLUMN TOTAL INTEGER");
            db.execSQL("ALTER TABLE  POINTS_HISTORY_SAVER ADD COLUMN TOTAL_LOCKED INTEGER");
        }
    }

    public class DealPaymentDescMigration implements Migration{
        @Override
        public void migrate(Database db) {
            db.execSQL("ALTER TABLE  DEAL_PAYMENT_SAVER ADD COLUMN DEAL_DESC_JSON TEXT");
        }
    }
    public class UsageStatisticsAccessMigration implements Migration{
        @Override
        public void migrate(Database db) {
            db.execSQL("ALTER TABLE  USAGE_STATISTICS ADD COLUMN IS_ACCESS_ON INTEGER");
        }
    }
    public class DiyUninstallPunishTypeMigration implements Migration{
        @Override
        public void migrate(Database db) {
            try {
                // Existing rows read -1 for PUNISH_TYPE because of the DEFAULT clause. A column
                // added without DEFAULT reads NULL in existing rows.
                db.execSQL("ALTER TABLE  DIY_UNINSTALL_SAVER ADD COLUMN PUNISH_TYPE INTEGER DEFAULT -1");
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }
    public class PunishStatisticsTimeMigration implements Migration{
        @Override
        public void migrate(Database db) {
            try {
                // As with the tag step, a failure on DELETED_WHITE_LIST skips the three time
                // columns.
                db.execSQL("ALTER TABLE  PUNISH_STATISTICS_SAVER ADD COLUMN DELETED_WHITE_LIST TEXT");
                db.execSQL("ALTER TABLE  PUNISH_STATISTICS_SAVER ADD COLUMN TIME_MILLIS INTEGER");
                db.execSQL("ALTER TABLE  PUNISH_STATISTICS_SAVER ADD COLUMN PUNISH_TIME_MILLIS INTEGER");
                db.execSQL("ALTER TABLE  PUNISH_STATISTICS_SAVER ADD COLUMN REST_PUNISH_TIME_MILLIS INTEGER");
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }
    public class DiyUninstallRestMigration implements Migration{
        @Override
        public void migrate(Database db) {
            try {
                // Both flags default to 0 in existing rows; if INCLUDE_REST already exists,
                // NOT_IN_PAUSE_PUNISH is not added.
                db.execSQL("ALTER TABLE  DIY_UNINSTALL_SAVER ADD COLUMN INCLUDE_REST INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE  DIY_UNINSTALL_SAVER ADD COLUMN NOT_IN_PAUSE_PUNISH INTEGER DEFAULT 0");
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }

    public class PunishWhiteListVpnMigration implements Migration{
        @Override
        public void migrate(Database db) {
            try {
                // Existing whitelist rows read 0 for the new column.
                db.execSQL("ALTER TABLE  PUNISH_WHITE_LIST_SAVER ADD COLUMN APP_DEFAULT_VPN_CONNECTABLE INTEGER DEFAULT 0");
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }

    public class CouponDetailsMigration implements Migration{
        @Override
        public void migrate(Database db) {
            try {
                // The five columns are tried in this order, and the first failure ends the step.
                db.execSQL("ALTER TABLE  COUPON_SAVER ADD COLUMN CODE TEXT");
                db.execSQL("ALTER TABLE  COUPON_SAVER ADD COLUMN BODY_TYPE TEXT");
                db.execSQL("ALTER TABLE  COUPON_SAVER ADD COLUMN OUT_TRADE_NO TEXT");
                db.execSQL("ALTER TABLE  COUPON_SAVER ADD COLUMN TOTAL_FEE TEXT");
                db.execSQL("ALTER TABLE  COUPON_SAVER ADD COLUMN IS_FROM_MEMBER INTEGER DEFAULT 0");
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }

    public class TargetSelfDisciplineMigration implements Migration{
        @Override
        public void migrate(Database db) {
            try {
                // The five target columns share one try; existing rows read 0 for the three
                // integer columns and NULL for START_DATE and the score JSON.
                db.execSQL("ALTER TABLE  TARGET_SAVER ADD COLUMN SELF_DISCIPLINE_TARGET INTEGER  DEFAULT 0");
                db.execSQL("ALTER TABLE  TARGET_SAVER ADD COLUMN START_DATE TEXT");
                db.execSQL("ALTER TABLE  TARGET_SAVER ADD COLUMN SELF_DISCIPLINE_MILLIS INTEGER  DEFAULT 0");
                db.execSQL("ALTER TABLE  TARGET_SAVER ADD COLUMN SELF_DISCIPLINE_INDEX INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE  TARGET_SAVER ADD COLUMN SELF_DISCIPLINE_SCORE_JSON TEXT");
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }
    public class CouponForTotalFeeMigration implements Migration{
        @Override
        public void migrate(Database db) {
            try {
                db.execSQL("ALTER TABLE  COUPON_SAVER ADD COLUMN FOR_TOTAL_FEE_AFTER_BUY INTEGER  DEFAULT 0");
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }

    public class ClickAdTodayNeedMigration implements Migration{
        @Override
        public void migrate(Database db) {
            try {
                // Existing rows read 0 for the new column.
                db.execSQL("ALTER TABLE  CLICK_AD_MEMBERR ADD COLUMN TODAY_NEED_AD_CLICK INTEGER  DEFAULT 0");
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }

    public class PauseAppMonitorCostMigration implements Migration{
        @Override
        public void migrate(Database db) {
            try {
                // Both columns default to 0, and the second is skipped if the first fails.
                db.execSQL("ALTER TABLE  PAUSE_APP_MONITOR_SAVER ADD COLUMN COST_POINT INTEGER  DEFAULT 0");
                db.execSQL("ALTER TABLE  PAUSE_APP_MONITOR_SAVER ADD COLUMN IS_DELAY_IN_FREE_MODE INTEGER  DEFAULT 0");
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }

    public class PunishWhiteListFilterNoticeMigration implements Migration{
        @Override
        public void migrate(Database db) {
            try {
                // DEFAULT 1 gives every existing whitelist row APP_DEFAULT_FILTER_NOTICE = 1,
                // unlike the other flags here, which default to 0 or -1.
                db.execSQL("ALTER TABLE  PUNISH_WHITE_LIST_SAVER ADD COLUMN APP_DEFAULT_FILTER_NOTICE INTEGER DEFAULT 1");
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }
}
