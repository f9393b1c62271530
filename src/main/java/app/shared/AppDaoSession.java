/*
 * Builds one greenDAO session holding a DAO for each of 39 entity classes. The constructor runs
 * three passes in a fixed order. First it copies each DaoConfig template from the caller's map and
 * gives the copy an identity scope of the requested type. Next it builds each DAO from its copy,
 * with this session as owner. Last it registers each DAO under its entity class for the session's
 * generic entity methods. Callers reach a DAO through its public final field or its getter, which
 * hold the same instance for the session's life, and clearAll empties every config's identity
 * scope at once.
 */
package app.shared;

import com.pl.getaway.advice.challenge.SelfDisciplineChallengeConfig;
import com.pl.getaway.db.AppCategorySaver;
import com.pl.getaway.db.AppCategorySaverDao;
import com.pl.getaway.db.AppInfoDao;
import com.pl.getaway.db.AppMonitorHandlerSaverDao;
import com.pl.getaway.db.BreakDealHistorySaver;
import com.pl.getaway.db.BreakDealHistorySaverDao;
import com.pl.getaway.db.ClickAdMember;
import com.pl.getaway.db.ClickAdMemberrDao;
import com.pl.getaway.db.ClockInSaver;
import com.pl.getaway.db.ClockInSaverDao;
import com.pl.getaway.db.CouponCodeSaver;
import com.pl.getaway.db.CouponCodeSaverDao;
import com.pl.getaway.db.CouponSaver;
import com.pl.getaway.db.CouponSaverDao;
import com.pl.getaway.db.DailyClickSaverDao;
import com.pl.getaway.db.DailyUsageStatisticsDao;
import com.pl.getaway.db.DealPaymentSaver;
import com.pl.getaway.db.DealPaymentSaverDao;
import com.pl.getaway.db.DiyUninstallSaverDao;
import com.pl.getaway.db.FilteredNoticeSaverDao;
import com.pl.getaway.db.MonitorBlackListSaverDao;
import com.pl.getaway.db.MonitorStatisticsSaver;
import com.pl.getaway.db.MonitorStatisticsSaverDao;
import com.pl.getaway.db.MonitorWhiteListSaverDao;
import com.pl.getaway.db.MottoSaver;
import com.pl.getaway.db.MottoSaverDao;
import com.pl.getaway.db.PageUninstallListSaverDao;
import com.pl.getaway.db.PauseAppMonitorSaverDao;
import com.pl.getaway.db.PointsHistorySaver;
import com.pl.getaway.db.PointsHistorySaverDao;
import com.pl.getaway.db.PomoHandlerSaverDao;
import com.pl.getaway.db.PresentsSaver;
import com.pl.getaway.db.PresentsSaverDao;
import com.pl.getaway.db.PresentsToGetSaver;
import com.pl.getaway.db.PresentsToGetSaverDao;
import com.pl.getaway.db.ProductsPaymentSaver;
import com.pl.getaway.db.ProductsPaymentSaverDao;
import com.pl.getaway.db.PunishHandlerSaverDao;
import com.pl.getaway.db.PunishStatisticsSaver;
import com.pl.getaway.db.PunishStatisticsSaverDao;
import com.pl.getaway.db.PunishWhiteListSaverDao;
import com.pl.getaway.db.ReserveSettingSaverDao;
import com.pl.getaway.db.SelfDisciplineChallengeConfigDao;
import com.pl.getaway.db.ShareSettingsSaver;
import com.pl.getaway.db.ShareSettingsSaverDao;
import com.pl.getaway.db.SimpleUser;
import com.pl.getaway.db.SimpleUserDao;
import com.pl.getaway.db.SleepHandlerSaverDao;
import com.pl.getaway.db.SystemUsageStatisticsDao;
import com.pl.getaway.db.TargetSaver;
import com.pl.getaway.db.TargetSaverDao;
import com.pl.getaway.db.UsageRankingRoom;
import com.pl.getaway.db.UsageRankingRoomDao;
import com.pl.getaway.db.UsageStatisticsDao;
import com.pl.getaway.db.WePayPaymentSaver;
import com.pl.getaway.db.WePayPaymentSaverDao;
import com.pl.getaway.db.WhiteNoiseData;
import com.pl.getaway.db.WhiteNoiseDataDao;
import com.pl.getaway.db.WhiteNoiseListSaverDao;
import com.pl.getaway.db.dailyClick.DailyClickSaver;
import com.pl.getaway.db.setting.DiyUninstallSaver;
import com.pl.getaway.db.setting.MonitorBlackListSaver;
import com.pl.getaway.db.setting.MonitorWhiteListSaver;
import com.pl.getaway.db.setting.PageUninstallListSaver;
import com.pl.getaway.db.setting.PauseAppMonitorSaver;
import com.pl.getaway.db.setting.PunishWhiteListSaver;
import com.pl.getaway.db.setting.ReserveSettingSaver;
import com.pl.getaway.db.setting.WhiteNoiseListSaver;
import com.pl.getaway.db.situation.AppMonitorHandlerSaver;
import com.pl.getaway.db.situation.PomoHandlerSaver;
import com.pl.getaway.db.situation.PunishHandlerSaver;
import com.pl.getaway.db.situation.SleepHandlerSaver;
import com.pl.getaway.db.statistics.AppInfo;
import com.pl.getaway.db.statistics.DailyUsageStatistics;
import com.pl.getaway.db.statistics.SystemUsageStatistics;
import com.pl.getaway.db.statistics.UsageStatistics;

import java.util.Map;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Extends AbstractDaoSession, which keeps the Database given to super and the map from entity
 * class to DAO that registerDao fills. This subclass adds a typed field and a getter for each DAO,
 * so callers can reach a specific DAO without going through the generic class lookup or casting
 * its result.
 */
public class AppDaoSession extends AbstractDaoSession {

    /**
     * One DaoConfig per DAO, each a copy made in the constructor. The identity scope that caches
     * loaded entities lives on these copies, and clearAll reaches every cache through these
     * fields. All 39 are final and assigned exactly once, so the set of entity types this session
     * serves is fixed when it is built. Adding an entity means adding a field here, a
     * clone-and-init pair, a DAO, a registerDao call and a clearAll line.
     */
    public final DaoConfig selfDisciplineChallengeConfigDaoConfig;
    public final DaoConfig appCategorySaverDaoConfig;
    public final DaoConfig breakDealHistorySaverDaoConfig;
    public final DaoConfig clickAdMemberDaoConfig;
    public final DaoConfig clockInSaverDaoConfig;
    public final DaoConfig couponCodeSaverDaoConfig;
    public final DaoConfig couponSaverDaoConfig;
    public final DaoConfig dealPaymentSaverDaoConfig;
    public final DaoConfig monitorStatisticsSaverDaoConfig;
    public final DaoConfig mottoSaverDaoConfig;
    public final DaoConfig pointsHistorySaverDaoConfig;
    public final DaoConfig presentsSaverDaoConfig;
    public final DaoConfig presentsToGetSaverDaoConfig;
    public final DaoConfig productsPaymentSaverDaoConfig;
    public final DaoConfig punishStatisticsSaverDaoConfig;
    public final DaoConfig shareSettingsSaverDaoConfig;
    public final DaoConfig simpleUserDaoConfig;
    public final DaoConfig targetSaverDaoConfig;
    public final DaoConfig usageRankingRoomDaoConfig;
    public final DaoConfig wePayPaymentSaverDaoConfig;
    public final DaoConfig whiteNoiseDataDaoConfig;
    public final DaoConfig dailyClickSaverDaoConfig;
    public final DaoConfig filteredNoticeSaverDaoConfig;
    public final DaoConfig diyUninstallSaverDaoConfig;
    public final DaoConfig monitorBlackListSaverDaoConfig;
    public final DaoConfig monitorWhiteListSaverDaoConfig;
    public final DaoConfig pageUninstallListSaverDaoConfig;
    public final DaoConfig pauseAppMonitorSaverDaoConfig;
    public final DaoConfig punishWhiteListSaverDaoConfig;
    public final DaoConfig reserveSettingSaverDaoConfig;
    public final DaoConfig whiteNoiseListSaverDaoConfig;
    public final DaoConfig appMonitorHandlerSaverDaoConfig;
    public final DaoConfig pomoHandlerSaverDaoConfig;
    public final DaoConfig punishHandlerSaverDaoConfig;
    public final DaoConfig sleepHandlerSaverDaoConfig;
    public final DaoConfig appInfoDaoConfig;
    public final DaoConfig dailyUsageStatisticsDaoConfig;
    public final DaoConfig systemUsageStatisticsDaoConfig;
    public final DaoConfig usageStatisticsDaoConfig;

    /**
     * The DAOs, one per config above, each built from the config field of matching name. They are
     * public final, so callers may read them directly. The getters further down return these same
     * references, and both routes give the same object for as long as the session lives.
     */
    public final SelfDisciplineChallengeConfigDao selfDisciplineChallengeConfigDao;
    public final AppCategorySaverDao appCategorySaverDao;
    public final BreakDealHistorySaverDao breakDealHistorySaverDao;
    /**
     * The field and its getter are named clickAdMember but hold a ClickAdMemberrDao. That is the
     * same class used as the map key during construction, and this DAO is registered for the
     * ClickAdMember entity.
     */
    public final ClickAdMemberrDao clickAdMemberDao;
    public final ClockInSaverDao clockInSaverDao;
    public final CouponCodeSaverDao couponCodeSaverDao;
    public final CouponSaverDao couponSaverDao;
    public final DealPaymentSaverDao dealPaymentSaverDao;
    public final MonitorStatisticsSaverDao monitorStatisticsSaverDao;
    public final MottoSaverDao mottoSaverDao;
    public final PointsHistorySaverDao pointsHistorySaverDao;
    public final PresentsSaverDao presentsSaverDao;
    public final PresentsToGetSaverDao presentsToGetSaverDao;
    public final ProductsPaymentSaverDao productsPaymentSaverDao;
    public final PunishStatisticsSaverDao punishStatisticsSaverDao;
    public final ShareSettingsSaverDao shareSettingsSaverDao;
    public final SimpleUserDao simpleUserDao;
    public final TargetSaverDao targetSaverDao;
    public final UsageRankingRoomDao usageRankingRoomDao;
    public final WePayPaymentSaverDao wePayPaymentSaverDao;
    public final WhiteNoiseDataDao whiteNoiseDataDao;
    public final DailyClickSaverDao dailyClickSaverDao;
    public final FilteredNoticeSaverDao filteredNoticeSaverDao;
    public final DiyUninstallSaverDao diyUninstallSaverDao;
    public final MonitorBlackListSaverDao monitorBlackListSaverDao;
    public final MonitorWhiteListSaverDao monitorWhiteListSaverDao;
    public final PageUninstallListSaverDao pageUninstallListSaverDao;
    public final PauseAppMonitorSaverDao pauseAppMonitorSaverDao;
    public final PunishWhiteListSaverDao punishWhiteListSaverDao;
    public final ReserveSettingSaverDao reserveSettingSaverDao;
    public final WhiteNoiseListSaverDao whiteNoiseListSaverDao;
    public final AppMonitorHandlerSaverDao appMonitorHandlerSaverDao;
    public final PomoHandlerSaverDao pomoHandlerSaverDao;
    public final PunishHandlerSaverDao punishHandlerSaverDao;
    public final SleepHandlerSaverDao sleepHandlerSaverDao;
    public final AppInfoDao appInfoDao;
    public final DailyUsageStatisticsDao dailyUsageStatisticsDao;
    public final SystemUsageStatisticsDao systemUsageStatisticsDao;
    public final UsageStatisticsDao usageStatisticsDao;

    /**
     * Precondition: daoConfigMap must hold an entry keyed by each of the 39 DAO classes used
     * below. For a missing key, Map.get returns null and the following clone() call throws
     * NullPointerException, so no session is produced. The one type argument is applied to every
     * config alike. Passing IdentityScopeType.None gives no DAO a cache, and Session gives each
     * DAO its own cache, with no per-entity mix.
     */
    public AppDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Java requires super(db) before any other statement. It stores the database that
        // session-level operations such as getDatabase and the runInTx/callInTx helpers use. Each
        // DAO instead runs its statements through the Database held in its own config, so the
        // map's configs are expected to sit over this same db for a session transaction to cover
        // DAO writes.
        super(db);

        // The lookup result is cloned before the scope is set. This is so initIdentityScope acts
        // on this session's copy and not on the template in the map. If the template were
        // initialized directly, every session built from the same map would share one entity
        // cache, and clearing or filling it in one session would show in the others.
        selfDisciplineChallengeConfigDaoConfig = daoConfigMap.get(SelfDisciplineChallengeConfigDao.class).clone();
        // In greenDAO, initIdentityScope with None leaves the config without a scope. With
        // Session, it creates a scope keyed by primary key, using a long-keyed map when the key is
        // numeric and an object-keyed map otherwise. Example with Session: loading row key 5 twice
        // through selfDisciplineChallengeConfigDao returns the very same object both times, until
        // clearAll or a delete removes it from the scope.
        selfDisciplineChallengeConfigDaoConfig.initIdentityScope(type);

        appCategorySaverDaoConfig = daoConfigMap.get(AppCategorySaverDao.class).clone();
        appCategorySaverDaoConfig.initIdentityScope(type);

        breakDealHistorySaverDaoConfig = daoConfigMap.get(BreakDealHistorySaverDao.class).clone();
        breakDealHistorySaverDaoConfig.initIdentityScope(type);

        // The map key here is ClickAdMemberrDao.class, the class the field is typed with and the
        // DAO built below. The lookup succeeds only if the map was filled under that exact class
        // object.
        clickAdMemberDaoConfig = daoConfigMap.get(ClickAdMemberrDao.class).clone();
        clickAdMemberDaoConfig.initIdentityScope(type);

        clockInSaverDaoConfig = daoConfigMap.get(ClockInSaverDao.class).clone();
        clockInSaverDaoConfig.initIdentityScope(type);

        couponCodeSaverDaoConfig = daoConfigMap.get(CouponCodeSaverDao.class).clone();
        couponCodeSaverDaoConfig.initIdentityScope(type);

        couponSaverDaoConfig = daoConfigMap.get(CouponSaverDao.class).clone();
        couponSaverDaoConfig.initIdentityScope(type);

        dealPaymentSaverDaoConfig = daoConfigMap.get(DealPaymentSaverDao.class).clone();
        dealPaymentSaverDaoConfig.initIdentityScope(type);

        monitorStatisticsSaverDaoConfig = daoConfigMap.get(MonitorStatisticsSaverDao.class).clone();
        monitorStatisticsSaverDaoConfig.initIdentityScope(type);

        mottoSaverDaoConfig = daoConfigMap.get(MottoSaverDao.class).clone();
        mottoSaverDaoConfig.initIdentityScope(type);

        pointsHistorySaverDaoConfig = daoConfigMap.get(PointsHistorySaverDao.class).clone();
        pointsHistorySaverDaoConfig.initIdentityScope(type);

        presentsSaverDaoConfig = daoConfigMap.get(PresentsSaverDao.class).clone();
        presentsSaverDaoConfig.initIdentityScope(type);

        presentsToGetSaverDaoConfig = daoConfigMap.get(PresentsToGetSaverDao.class).clone();
        presentsToGetSaverDaoConfig.initIdentityScope(type);

        productsPaymentSaverDaoConfig = daoConfigMap.get(ProductsPaymentSaverDao.class).clone();
        productsPaymentSaverDaoConfig.initIdentityScope(type);

        punishStatisticsSaverDaoConfig = daoConfigMap.get(PunishStatisticsSaverDao.class).clone();
        punishStatisticsSaverDaoConfig.initIdentityScope(type);

        shareSettingsSaverDaoConfig = daoConfigMap.get(ShareSettingsSaverDao.class).clone();
        shareSettingsSaverDaoConfig.initIdentityScope(type);

        simpleUserDaoConfig = daoConfigMap.get(SimpleUserDao.class).clone();
        simpleUserDaoConfig.initIdentityScope(type);

        targetSaverDaoConfig = daoConfigMap.get(TargetSaverDao.class).clone();
        targetSaverDaoConfig.initIdentityScope(type);

        usageRankingRoomDaoConfig = daoConfigMap.get(UsageRankingRoomDao.class).clone();
        usageRankingRoomDaoConfig.initIdentityScope(type);

        wePayPaymentSaverDaoConfig = daoConfigMap.get(WePayPaymentSaverDao.class).clone();
        wePayPaymentSaverDaoConfig.initIdentityScope(type);

        whiteNoiseDataDaoConfig = daoConfigMap.get(WhiteNoiseDataDao.class).clone();
        whiteNoiseDataDaoConfig.initIdentityScope(type);

        // Same clone-then-init pair as every other entity. The DailyClickSaver entity lives in the
        // db.dailyClick subpackage, but the package makes no difference to how its config is
        // looked up or scoped.
        dailyClickSaverDaoConfig = daoConfigMap.get(DailyClickSaverDao.class).clone();
        dailyClickSaverDaoConfig.initIdentityScope(type);

        filteredNoticeSaverDaoConfig = daoConfigMap.get(FilteredNoticeSaverDao.class).clone();
        filteredNoticeSaverDaoConfig.initIdentityScope(type);

        diyUninstallSaverDaoConfig = daoConfigMap.get(DiyUninstallSaverDao.class).clone();
        diyUninstallSaverDaoConfig.initIdentityScope(type);

        monitorBlackListSaverDaoConfig = daoConfigMap.get(MonitorBlackListSaverDao.class).clone();
        monitorBlackListSaverDaoConfig.initIdentityScope(type);

        monitorWhiteListSaverDaoConfig = daoConfigMap.get(MonitorWhiteListSaverDao.class).clone();
        monitorWhiteListSaverDaoConfig.initIdentityScope(type);

        pageUninstallListSaverDaoConfig = daoConfigMap.get(PageUninstallListSaverDao.class).clone();
        pageUninstallListSaverDaoConfig.initIdentityScope(type);

        pauseAppMonitorSaverDaoConfig = daoConfigMap.get(PauseAppMonitorSaverDao.class).clone();
        pauseAppMonitorSaverDaoConfig.initIdentityScope(type);

        punishWhiteListSaverDaoConfig = daoConfigMap.get(PunishWhiteListSaverDao.class).clone();
        punishWhiteListSaverDaoConfig.initIdentityScope(type);

        reserveSettingSaverDaoConfig = daoConfigMap.get(ReserveSettingSaverDao.class).clone();
        reserveSettingSaverDaoConfig.initIdentityScope(type);

        whiteNoiseListSaverDaoConfig = daoConfigMap.get(WhiteNoiseListSaverDao.class).clone();
        whiteNoiseListSaverDaoConfig.initIdentityScope(type);

        // The four handler-saver configs that start here belong to entity classes imported from
        // the db.situation package, and the group after them from db.statistics. The order of
        // these pairs only has to match nothing else, because each config is reached by its own
        // field, not by position.
        appMonitorHandlerSaverDaoConfig = daoConfigMap.get(AppMonitorHandlerSaverDao.class).clone();
        appMonitorHandlerSaverDaoConfig.initIdentityScope(type);

        pomoHandlerSaverDaoConfig = daoConfigMap.get(PomoHandlerSaverDao.class).clone();
        pomoHandlerSaverDaoConfig.initIdentityScope(type);

        punishHandlerSaverDaoConfig = daoConfigMap.get(PunishHandlerSaverDao.class).clone();
        punishHandlerSaverDaoConfig.initIdentityScope(type);

        sleepHandlerSaverDaoConfig = daoConfigMap.get(SleepHandlerSaverDao.class).clone();
        sleepHandlerSaverDaoConfig.initIdentityScope(type);

        appInfoDaoConfig = daoConfigMap.get(AppInfoDao.class).clone();
        appInfoDaoConfig.initIdentityScope(type);

        dailyUsageStatisticsDaoConfig = daoConfigMap.get(DailyUsageStatisticsDao.class).clone();
        dailyUsageStatisticsDaoConfig.initIdentityScope(type);

        systemUsageStatisticsDaoConfig = daoConfigMap.get(SystemUsageStatisticsDao.class).clone();
        systemUsageStatisticsDaoConfig.initIdentityScope(type);

        usageStatisticsDaoConfig = daoConfigMap.get(UsageStatisticsDao.class).clone();
        usageStatisticsDaoConfig.initIdentityScope(type);

        // The DAO pass starts only after all 39 configs are initialized, because each DAO
        // constructor reads the identity scope from the config it is given at that moment. Each
        // DAO must get the config of its own entity. Passing a different one would bind it to
        // another table's properties and statements. The second argument hands each DAO this
        // session as its owner.
        selfDisciplineChallengeConfigDao = new SelfDisciplineChallengeConfigDao(selfDisciplineChallengeConfigDaoConfig, this);
        appCategorySaverDao = new AppCategorySaverDao(appCategorySaverDaoConfig, this);
        breakDealHistorySaverDao = new BreakDealHistorySaverDao(breakDealHistorySaverDaoConfig, this);
        // Built from clickAdMemberDaoConfig, the copy of the template stored under
        // ClickAdMemberrDao.class, so field, key and DAO class line up.
        clickAdMemberDao = new ClickAdMemberrDao(clickAdMemberDaoConfig, this);
        clockInSaverDao = new ClockInSaverDao(clockInSaverDaoConfig, this);
        couponCodeSaverDao = new CouponCodeSaverDao(couponCodeSaverDaoConfig, this);
        couponSaverDao = new CouponSaverDao(couponSaverDaoConfig, this);
        dealPaymentSaverDao = new DealPaymentSaverDao(dealPaymentSaverDaoConfig, this);
        monitorStatisticsSaverDao = new MonitorStatisticsSaverDao(monitorStatisticsSaverDaoConfig, this);
        mottoSaverDao = new MottoSaverDao(mottoSaverDaoConfig, this);
        pointsHistorySaverDao = new PointsHistorySaverDao(pointsHistorySaverDaoConfig, this);
        presentsSaverDao = new PresentsSaverDao(presentsSaverDaoConfig, this);
        presentsToGetSaverDao = new PresentsToGetSaverDao(presentsToGetSaverDaoConfig, this);
        productsPaymentSaverDao = new ProductsPaymentSaverDao(productsPaymentSaverDaoConfig, this);
        punishStatisticsSaverDao = new PunishStatisticsSaverDao(punishStatisticsSaverDaoConfig, this);
        shareSettingsSaverDao = new ShareSettingsSaverDao(shareSettingsSaverDaoConfig, this);
        simpleUserDao = new SimpleUserDao(simpleUserDaoConfig, this);
        targetSaverDao = new TargetSaverDao(targetSaverDaoConfig, this);
        usageRankingRoomDao = new UsageRankingRoomDao(usageRankingRoomDaoConfig, this);
        wePayPaymentSaverDao = new WePayPaymentSaverDao(wePayPaymentSaverDaoConfig, this);
        whiteNoiseDataDao = new WhiteNoiseDataDao(whiteNoiseDataDaoConfig, this);
        dailyClickSaverDao = new DailyClickSaverDao(dailyClickSaverDaoConfig, this);
        filteredNoticeSaverDao = new FilteredNoticeSaverDao(filteredNoticeSaverDaoConfig, this);
        diyUninstallSaverDao = new DiyUninstallSaverDao(diyUninstallSaverDaoConfig, this);
        monitorBlackListSaverDao = new MonitorBlackListSaverDao(monitorBlackListSaverDaoConfig, this);
        monitorWhiteListSaverDao = new MonitorWhiteListSaverDao(monitorWhiteListSaverDaoConfig, this);
        pageUninstallListSaverDao = new PageUninstallListSaverDao(pageUninstallListSaverDaoConfig, this);
        pauseAppMonitorSaverDao = new PauseAppMonitorSaverDao(pauseAppMonitorSaverDaoConfig, this);
        punishWhiteListSaverDao = new PunishWhiteListSaverDao(punishWhiteListSaverDaoConfig, this);
        reserveSettingSaverDao = new ReserveSettingSaverDao(reserveSettingSaverDaoConfig, this);
        whiteNoiseListSaverDao = new WhiteNoiseListSaverDao(whiteNoiseListSaverDaoConfig, this);
        appMonitorHandlerSaverDao = new AppMonitorHandlerSaverDao(appMonitorHandlerSaverDaoConfig, this);
        pomoHandlerSaverDao = new PomoHandlerSaverDao(pomoHandlerSaverDaoConfig, this);
        punishHandlerSaverDao = new PunishHandlerSaverDao(punishHandlerSaverDaoConfig, this);
        sleepHandlerSaverDao = new SleepHandlerSaverDao(sleepHandlerSaverDaoConfig, this);
        appInfoDao = new AppInfoDao(appInfoDaoConfig, this);
        dailyUsageStatisticsDao = new DailyUsageStatisticsDao(dailyUsageStatisticsDaoConfig, this);
        systemUsageStatisticsDao = new SystemUsageStatisticsDao(systemUsageStatisticsDaoConfig, this);
        usageStatisticsDao = new UsageStatisticsDao(usageStatisticsDaoConfig, this);

        // registerDao adds an entry to the base class map from entity class to DAO. Generic
        // session calls such as insert(entity), update, delete, load(Class, key) and
        // queryBuilder(Class) find the DAO through the entity's class. For a class that was never
        // registered they throw a DaoException, while the typed fields still work. Registration
        // comes last so each entry points to a fully built DAO.
        registerDao(SelfDisciplineChallengeConfig.class, selfDisciplineChallengeConfigDao);
        registerDao(AppCategorySaver.class, appCategorySaverDao);
        registerDao(BreakDealHistorySaver.class, breakDealHistorySaverDao);
        // The ClickAdMember entity maps to the DAO stored in clickAdMemberDao. A generic call with
        // a ClickAdMember instance therefore lands in that ClickAdMemberrDao.
        registerDao(ClickAdMember.class, clickAdMemberDao);
        registerDao(ClockInSaver.class, clockInSaverDao);
        registerDao(CouponCodeSaver.class, couponCodeSaverDao);
        registerDao(CouponSaver.class, couponSaverDao);
        registerDao(DealPaymentSaver.class, dealPaymentSaverDao);
        registerDao(MonitorStatisticsSaver.class, monitorStatisticsSaverDao);
        registerDao(MottoSaver.class, mottoSaverDao);
        registerDao(PointsHistorySaver.class, pointsHistorySaverDao);
        registerDao(PresentsSaver.class, presentsSaverDao);
        registerDao(PresentsToGetSaver.class, presentsToGetSaverDao);
        registerDao(ProductsPaymentSaver.class, productsPaymentSaverDao);
        registerDao(PunishStatisticsSaver.class, punishStatisticsSaverDao);
        registerDao(ShareSettingsSaver.class, shareSettingsSaverDao);
        registerDao(SimpleUser.class, simpleUserDao);
        registerDao(TargetSaver.class, targetSaverDao);
        registerDao(UsageRankingRoom.class, usageRankingRoomDao);
        registerDao(WePayPaymentSaver.class, wePayPaymentSaverDao);
        registerDao(WhiteNoiseData.class, whiteNoiseDataDao);
        // DailyClickSaver is imported from the db.dailyClick subpackage, so the key here is that
        // class, not a class of the same simple name elsewhere.
        registerDao(DailyClickSaver.class, dailyClickSaverDao);
        registerDao(FilteredNoticeSaver.class, filteredNoticeSaverDao);
        registerDao(DiyUninstallSaver.class, diyUninstallSaverDao);
        registerDao(MonitorBlackListSaver.class, monitorBlackListSaverDao);
        registerDao(MonitorWhiteListSaver.class, monitorWhiteListSaverDao);
        registerDao(PageUninstallListSaver.class, pageUninstallListSaverDao);
        registerDao(PauseAppMonitorSaver.class, pauseAppMonitorSaverDao);
        registerDao(PunishWhiteListSaver.class, punishWhiteListSaverDao);
        registerDao(ReserveSettingSaver.class, reserveSettingSaverDao);
        registerDao(WhiteNoiseListSaver.class, whiteNoiseListSaverDao);
        registerDao(AppMonitorHandlerSaver.class, appMonitorHandlerSaverDao);
        registerDao(PomoHandlerSaver.class, pomoHandlerSaverDao);
        registerDao(PunishHandlerSaver.class, punishHandlerSaverDao);
        registerDao(SleepHandlerSaver.class, sleepHandlerSaverDao);
        registerDao(AppInfo.class, appInfoDao);
        registerDao(DailyUsageStatistics.class, dailyUsageStatisticsDao);
        registerDao(SystemUsageStatistics.class, systemUsageStatisticsDao);
        // After this last call all 39 entity classes resolve through the generic session methods.
        // Each class is registered once, so no entry replaces another in the base class map.
        registerDao(UsageStatistics.class, usageStatisticsDao);
    }
    
    /**
     * Each getter returns the final field assigned in the constructor, with no lazy creation and
     * no check. A session whose constructor returned always has every field set, because any
     * missing config would have thrown before the DAOs were built.
     */
    public SelfDisciplineChallengeConfigDao getSelfDisciplineChallengeConfigDao() {
        return selfDisciplineChallengeConfigDao;
    }

    public AppCategorySaverDao getAppCategorySaverDao() {
        return appCategorySaverDao;
    }

    public BreakDealHistorySaverDao getBreakDealHistorySaverDao() {
        return breakDealHistorySaverDao;
    }

    /**
     * Returns ClickAdMemberrDao under a getter named for ClickAdMember, mirroring the field name.
     * Callers that look the DAO up by type need the class name as it stands.
     */
    public ClickAdMemberrDao getClickAdMemberDao() {
        return clickAdMemberDao;
    }

    public ClockInSaverDao getClockInSaverDao() {
        return clockInSaverDao;
    }

    public CouponCodeSaverDao getCouponCodeSaverDao() {
        return couponCodeSaverDao;
    }

    public CouponSaverDao getCouponSaverDao() {
        return couponSaverDao;
    }

    public DealPaymentSaverDao getDealPaymentSaverDao() {
        return dealPaymentSaverDao;
    }

    public MonitorStatisticsSaverDao getMonitorStatisticsSaverDao() {
        return monitorStatisticsSaverDao;
    }

    public MottoSaverDao getMottoSaverDao() {
        return mottoSaverDao;
    }

    public PointsHistorySaverDao getPointsHistorySaverDao() {
        return pointsHistorySaverDao;
    }

    public PresentsSaverDao getPresentsSaverDao() {
        return presentsSaverDao;
    }

    public PresentsToGetSaverDao getPresentsToGetSaverDao() {
        return presentsToGetSaverDao;
    }

    public ProductsPaymentSaverDao getProductsPaymentSaverDao() {
        return productsPaymentSaverDao;
    }

    public PunishStatisticsSaverDao getPunishStatisticsSaverDao() {
        return punishStatisticsSaverDao;
    }

    public ShareSettingsSaverDao getShareSettingsSaverDao() {
        return shareSettingsSaverDao;
    }

    public SimpleUserDao getSimpleUserDao() {
        return simpleUserDao;
    }

    public TargetSaverDao getTargetSaverDao() {
        return targetSaverDao;
    }

    public UsageRankingRoomDao getUsageRankingRoomDao() {
        return usageRankingRoomDao;
    }

    public WePayPaymentSaverDao getWePayPaymentSaverDao() {
        return wePayPaymentSaverDao;
    }

    public WhiteNoiseDataDao getWhiteNoiseDataDao() {
        return whiteNoiseDataDao;
    }

    public DailyClickSaverDao getDailyClickSaverDao() {
        return dailyClickSaverDao;
    }

    /**
     * Returns the DAO built from filteredNoticeSaverDaoConfig. It shares the session's identity
     * scope rules like every other DAO here.
     */
    public FilteredNoticeSaverDao getFilteredNoticeSaverDao() {
        return filteredNoticeSaverDao;
    }

    public DiyUninstallSaverDao getDiyUninstallSaverDao() {
        return diyUninstallSaverDao;
    }

    public MonitorBlackListSaverDao getMonitorBlackListSaverDao() {
        return monitorBlackListSaverDao;
    }

    public MonitorWhiteListSaverDao getMonitorWhiteListSaverDao() {
        return monitorWhiteListSaverDao;
    }

    public PageUninstallListSaverDao getPageUninstallListSaverDao() {
        return pageUninstallListSaverDao;
    }

    public PauseAppMonitorSaverDao getPauseAppMonitorSaverDao() {
        return pauseAppMonitorSaverDao;
    }

    public PunishWhiteListSaverDao getPunishWhiteListSaverDao() {
        return punishWhiteListSaverDao;
    }

    public ReserveSettingSaverDao getReserveSettingSaverDao() {
        return reserveSettingSaverDao;
    }

    public WhiteNoiseListSaverDao getWhiteNoiseListSaverDao() {
        return whiteNoiseListSaverDao;
    }

    public AppMonitorHandlerSaverDao getAppMonitorHandlerSaverDao() {
        return appMonitorHandlerSaverDao;
    }

    public PomoHandlerSaverDao getPomoHandlerSaverDao() {
        return pomoHandlerSaverDao;
    }

    public PunishHandlerSaverDao getPunishHandlerSaverDao() {
        return punishHandlerSaverDao;
    }

    public SleepHandlerSaverDao getSleepHandlerSaverDao() {
        return sleepHandlerSaverDao;
    }

    public AppInfoDao getAppInfoDao() {
        return appInfoDao;
    }

    public DailyUsageStatisticsDao getDailyUsageStatisticsDao() {
        return dailyUsageStatisticsDao;
    }

    public SystemUsageStatisticsDao getSystemUsageStatisticsDao() {
        return systemUsageStatisticsDao;
    }

    /**
     * Last getter. Like the others it returns the reference set once in the constructor, so
     * repeated calls from any caller yield the same DAO object.
     */
    public UsageStatisticsDao getUsageStatisticsDao() {
        return usageStatisticsDao;
    }

    /**
     * Calls clearIdentityScope() on every config this session created, in the same order as the
     * constructor. It acts only on the config objects: the DAO fields and the database passed to
     * the constructor are not referenced here. Any config added to the constructor must be added to this list too,
     * or clearAll will skip it.
     */
    public void clearAll(){
        // In greenDAO, clearIdentityScope empties the scope if one exists and does nothing when
        // the type was None, so clearAll is harmless in that mode. With Session, suppose row key 5
        // was loaded before the clear. Loading key 5 again afterwards builds a new object from the
        // database, which is not the same reference as the earlier one. The earlier object stays
        // with its holders but is no longer what the session returns.
        selfDisciplineChallengeConfigDaoConfig.clearIdentityScope();
        appCategorySaverDaoConfig.clearIdentityScope();
        breakDealHistorySaverDaoConfig.clearIdentityScope();
        clickAdMemberDaoConfig.clearIdentityScope();
        clockInSaverDaoConfig.clearIdentityScope();
        couponCodeSaverDaoConfig.clearIdentityScope();
        couponSaverDaoConfig.clearIdentityScope();
        dealPaymentSaverDaoConfig.clearIdentityScope();
        monitorStatisticsSaverDaoConfig.clearIdentityScope();
        mottoSaverDaoConfig.clearIdentityScope();
        pointsHistorySaverDaoConfig.clearIdentityScope();
        presentsSaverDaoConfig.clearIdentityScope();
        presentsToGetSaverDaoConfig.clearIdentityScope();
        productsPaymentSaverDaoConfig.clearIdentityScope();
        punishStatisticsSaverDaoConfig.clearIdentityScope();
        shareSettingsSaverDaoConfig.clearIdentityScope();
        simpleUserDaoConfig.clearIdentityScope();
        targetSaverDaoConfig.clearIdentityScope();
        usageRankingRoomDaoConfig.clearIdentityScope();
        wePayPaymentSaverDaoConfig.clearIdentityScope();
        whiteNoiseDataDaoConfig.clearIdentityScope();
        dailyClickSaverDaoConfig.clearIdentityScope();
        filteredNoticeSaverDaoConfig.clearIdentityScope();
        diyUninstallSaverDaoConfig.clearIdentityScope();
        monitorBlackListSaverDaoConfig.clearIdentityScope();
        monitorWhiteListSaverDaoConfig.clearIdentityScope();
        pageUninstallListSaverDaoConfig.clearIdentityScope();
        pauseAppMonitorSaverDaoConfig.clearIdentityScope();
        punishWhiteListSaverDaoConfig.clearIdentityScope();
        reserveSettingSaverDaoConfig.clearIdentityScope();
        whiteNoiseListSaverDaoConfig.clearIdentityScope();
        appMonitorHandlerSaverDaoConfig.clearIdentityScope();
        pomoHandlerSaverDaoConfig.clearIdentityScope();
        punishHandlerSaverDaoConfig.clearIdentityScope();
        sleepHandlerSaverDaoConfig.clearIdentityScope();
        appInfoDaoConfig.clearIdentityScope();
        dailyUsageStatisticsDaoConfig.clearIdentityScope();
        systemUsageStatisticsDaoConfig.clearIdentityScope();
        // After this last call every cache is empty. Until then, for keys already cached, loads
        // and queries return the cached object without re-reading its columns. Changes made to
        // those rows outside this session's DAOs therefore show up only after a clear like this
        // one when the type is Session.
        usageStatisticsDaoConfig.clearIdentityScope();
    }

}
