/*
 * Defines the app's greenDAO schema as two parallel lists of the same 39 DAOs in the same order:
 * recreateTables runs each DAO's CREATE TABLE, and the constructor registers each DAO's config so
 * a session can reach it. SystemUsageDbOpenHelper calls recreateTables from onCreate and
 * onUpgrade. A session comes from constructing TableManager over an open Database and calling
 * newSession. An entity added to only one list either has no table or has no DAO in the sessions,
 * so both lists must change together. SCHEMA_VERSION must also change when existing databases need
 * the new table.
 */
package app.shared;

import com.pl.getaway.db.AppCategorySaverDao;
import com.pl.getaway.db.AppInfoDao;
import com.pl.getaway.db.AppMonitorHandlerSaverDao;
import com.pl.getaway.db.BreakDealHistorySaverDao;
import com.pl.getaway.db.ClickAdMemberrDao;
import com.pl.getaway.db.ClockInSaverDao;
import com.pl.getaway.db.CouponCodeSaverDao;
import com.pl.getaway.db.CouponSaverDao;
import com.pl.getaway.db.DailyClickSaverDao;
import com.pl.getaway.db.DailyUsageStatisticsDao;
import com.pl.getaway.db.DealPaymentSaverDao;
import com.pl.getaway.db.DiyUninstallSaverDao;
import com.pl.getaway.db.FilteredNoticeSaverDao;
import com.pl.getaway.db.MonitorBlackListSaverDao;
import com.pl.getaway.db.MonitorStatisticsSaverDao;
import com.pl.getaway.db.MonitorWhiteListSaverDao;
import com.pl.getaway.db.MottoSaverDao;
import com.pl.getaway.db.PageUninstallListSaverDao;
import com.pl.getaway.db.PauseAppMonitorSaverDao;
import com.pl.getaway.db.PointsHistorySaverDao;
import com.pl.getaway.db.PomoHandlerSaverDao;
import com.pl.getaway.db.PresentsSaverDao;
import com.pl.getaway.db.PresentsToGetSaverDao;
import com.pl.getaway.db.ProductsPaymentSaverDao;
import com.pl.getaway.db.PunishHandlerSaverDao;
import com.pl.getaway.db.PunishStatisticsSaverDao;
import com.pl.getaway.db.PunishWhiteListSaverDao;
import com.pl.getaway.db.ReserveSettingSaverDao;
import com.pl.getaway.db.SelfDisciplineChallengeConfigDao;
import com.pl.getaway.db.ShareSettingsSaverDao;
import com.pl.getaway.db.SimpleUserDao;
import com.pl.getaway.db.SleepHandlerSaverDao;
import com.pl.getaway.db.SystemUsageStatisticsDao;
import com.pl.getaway.db.TargetSaverDao;
import com.pl.getaway.db.UsageRankingRoomDao;
import com.pl.getaway.db.UsageStatisticsDao;
import com.pl.getaway.db.WePayPaymentSaverDao;
import com.pl.getaway.db.WhiteNoiseDataDao;
import com.pl.getaway.db.WhiteNoiseListSaverDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the app's greenDAO schema: it registers every DAO class with its config and builds the
 * tables and the sessions. All three databases (situations-db, filter_notice_db and
 * system_usage_stat-db) use this one schema, so each of them holds every table.
 */
public class TableManager extends AbstractDaoMaster {

    /**
     * Must stay equal to the version the open helpers pass to their superclass.
     */
    public static final int SCHEMA_VERSION = 47;

    /**
     * Creates every table of the schema. With ifNotExists set, tables that exist are left as they
     * are, so the call is safe on an existing database.
     */
    public static void recreateTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, each statement is a plain CREATE TABLE, which fails on a table
        // that already exists, so that form suits only an empty database, as in onCreate. With
        // true, an upgrade from 46 to 47 skips the tables already present and creates only those
        // that are missing. A table that exists keeps its old columns, because nothing here alters
        // it.
        SelfDisciplineChallengeConfigDao.createTable(db, ifNotExists);
        AppCategorySaverDao.createTable(db, ifNotExists);
        BreakDealHistorySaverDao.createTable(db, ifNotExists);
        ClickAdMemberrDao.createTable(db, ifNotExists);
        ClockInSaverDao.createTable(db, ifNotExists);
        CouponCodeSaverDao.createTable(db, ifNotExists);
        CouponSaverDao.createTable(db, ifNotExists);
        DealPaymentSaverDao.createTable(db, ifNotExists);
        MonitorStatisticsSaverDao.createTable(db, ifNotExists);
        MottoSaverDao.createTable(db, ifNotExists);
        PointsHistorySaverDao.createTable(db, ifNotExists);
        PresentsSaverDao.createTable(db, ifNotExists);
        PresentsToGetSaverDao.createTable(db, ifNotExists);
        ProductsPaymentSaverDao.createTable(db, ifNotExists);
        PunishStatisticsSaverDao.createTable(db, ifNotExists);
        ShareSettingsSaverDao.createTable(db, ifNotExists);
        SimpleUserDao.createTable(db, ifNotExists);
        TargetSaverDao.createTable(db, ifNotExists);
        UsageRankingRoomDao.createTable(db, ifNotExists);
        WePayPaymentSaverDao.createTable(db, ifNotExists);
        WhiteNoiseDataDao.createTable(db, ifNotExists);
        DailyClickSaverDao.createTable(db, ifNotExists);
        FilteredNoticeSaverDao.createTable(db, ifNotExists);
        DiyUninstallSaverDao.createTable(db, ifNotExists);
        MonitorBlackListSaverDao.createTable(db, ifNotExists);
        MonitorWhiteListSaverDao.createTable(db, ifNotExists);
        PageUninstallListSaverDao.createTable(db, ifNotExists);
        PauseAppMonitorSaverDao.createTable(db, ifNotExists);
        PunishWhiteListSaverDao.createTable(db, ifNotExists);
        ReserveSettingSaverDao.createTable(db, ifNotExists);
        WhiteNoiseListSaverDao.createTable(db, ifNotExists);
        AppMonitorHandlerSaverDao.createTable(db, ifNotExists);
        PomoHandlerSaverDao.createTable(db, ifNotExists);
        PunishHandlerSaverDao.createTable(db, ifNotExists);
        SleepHandlerSaverDao.createTable(db, ifNotExists);
        AppInfoDao.createTable(db, ifNotExists);
        DailyUsageStatisticsDao.createTable(db, ifNotExists);
        SystemUsageStatisticsDao.createTable(db, ifNotExists);
        UsageStatisticsDao.createTable(db, ifNotExists);
    }

    /**
     * Registers one DaoConfig per DAO class. AppDaoSession looks each one up in daoConfigMap, so a
     * DAO missing here makes newSession throw.
     */
    public TableManager(Database db) {
        // AbstractDaoMaster keeps db and the schema version. db is the connection every session
        // made here will use, so it must be open before newSession is called and stay open while
        // those sessions are in use.
        super(db, SCHEMA_VERSION);
        // registerDaoClass reads the DAO's properties into a DaoConfig and stores it in
        // daoConfigMap, keyed by the DAO class; registering a class twice only replaces its entry.
        // Order does not matter to the map, but it matches recreateTables so the two lists can be
        // compared line by line.
        registerDaoClass(SelfDisciplineChallengeConfigDao.class);
        registerDaoClass(AppCategorySaverDao.class);
        registerDaoClass(BreakDealHistorySaverDao.class);
        registerDaoClass(ClickAdMemberrDao.class);
        registerDaoClass(ClockInSaverDao.class);
        registerDaoClass(CouponCodeSaverDao.class);
        registerDaoClass(CouponSaverDao.class);
        registerDaoClass(DealPaymentSaverDao.class);
        registerDaoClass(MonitorStatisticsSaverDao.class);
        registerDaoClass(MottoSaverDao.class);
        registerDaoClass(PointsHistorySaverDao.class);
        registerDaoClass(PresentsSaverDao.class);
        registerDaoClass(PresentsToGetSaverDao.class);
        registerDaoClass(ProductsPaymentSaverDao.class);
        registerDaoClass(PunishStatisticsSaverDao.class);
        registerDaoClass(ShareSettingsSaverDao.class);
        registerDaoClass(SimpleUserDao.class);
        registerDaoClass(TargetSaverDao.class);
        registerDaoClass(UsageRankingRoomDao.class);
        registerDaoClass(WePayPaymentSaverDao.class);
        registerDaoClass(WhiteNoiseDataDao.class);
        registerDaoClass(DailyClickSaverDao.class);
        registerDaoClass(FilteredNoticeSaverDao.class);
        registerDaoClass(DiyUninstallSaverDao.class);
        registerDaoClass(MonitorBlackListSaverDao.class);
        registerDaoClass(MonitorWhiteListSaverDao.class);
        registerDaoClass(PageUninstallListSaverDao.class);
        registerDaoClass(PauseAppMonitorSaverDao.class);
        registerDaoClass(PunishWhiteListSaverDao.class);
        registerDaoClass(ReserveSettingSaverDao.class);
        registerDaoClass(WhiteNoiseListSaverDao.class);
        registerDaoClass(AppMonitorHandlerSaverDao.class);
        registerDaoClass(PomoHandlerSaverDao.class);
        registerDaoClass(PunishHandlerSaverDao.class);
        registerDaoClass(SleepHandlerSaverDao.class);
        registerDaoClass(AppInfoDao.class);
        registerDaoClass(DailyUsageStatisticsDao.class);
        registerDaoClass(SystemUsageStatisticsDao.class);
        registerDaoClass(UsageStatisticsDao.class);
    }

    @Override
    public AppDaoSession newSession() {
        // Session scope gives each session its own identity cache: loading the same key twice
        // through one session returns the same entity object, and a change to that object is seen
        // by every reader in the session.
        return new AppDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public AppDaoSession newSession(IdentityScopeType type) {
        // With IdentityScopeType.None nothing is cached, so memory does not grow with the rows
        // read, but two loads of one key give two separate objects.
        return new AppDaoSession(db, type, daoConfigMap);
    }
}
