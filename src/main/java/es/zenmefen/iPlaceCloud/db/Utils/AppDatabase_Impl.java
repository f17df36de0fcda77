/*
 * Implements the Room database for this app: it creates, checks and wipes a SQLite schema of
 * twenty-four tables and hands out one lazily built DAO object per entity group. Room drives it
 * through createOpenHelper, whose RoomOpenHelper delegate runs createAllTables and onCreate for a
 * new file, validateMigration after migrations, and onOpen on every open, where foreign keys are
 * switched on and the invalidation tracker is bound to the connection. createInvalidationTracker
 * names the same tables so observers hear of writes, and clearAllTables deletes their rows in one
 * transaction. The eighteen DAO getters cache their objects in volatile fields and pass this
 * database to each DAO as its query target.
 */
package es.zenmefen.iPlaceCloud.db.Utils;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import es.zenmefen.iPlaceCloud.db.Camera.CameraDao;
import es.zenmefen.iPlaceCloud.db.Camera.CameraDao_Impl;
import es.zenmefen.iPlaceCloud.db.CloudNotifications.CloudNotificationDao;
import es.zenmefen.iPlaceCloud.db.CloudNotifications.CloudNotificationDao_Impl;
import es.zenmefen.iPlaceCloud.db.Element.ElementDao;
import es.zenmefen.iPlaceCloud.db.Element.ElementDao_Impl;
import es.zenmefen.iPlaceCloud.db.Gadget.GadgetDao;
import es.zenmefen.iPlaceCloud.db.Gadget.GadgetDao_Impl;
import es.zenmefen.iPlaceCloud.db.Iplace.IplaceDao;
import es.zenmefen.iPlaceCloud.db.Iplace.IplaceDao_Impl;
import es.zenmefen.iPlaceCloud.db.Nacexa.NacexaBonusDao;
import es.zenmefen.iPlaceCloud.db.Nacexa.NacexaBonusDao_Impl;
import es.zenmefen.iPlaceCloud.db.Nacexa.NacexaBonusItemDao;
import es.zenmefen.iPlaceCloud.db.Nacexa.NacexaBonusItemDao_Impl;
import es.zenmefen.iPlaceCloud.db.PricePole.PricePoleDao;
import es.zenmefen.iPlaceCloud.db.PricePole.PricePoleDao_Impl;
import es.zenmefen.iPlaceCloud.db.Pump.PumpDao;
import es.zenmefen.iPlaceCloud.db.Pump.PumpDao_Impl;
import es.zenmefen.iPlaceCloud.db.Rule.GadgetRuleDao;
import es.zenmefen.iPlaceCloud.db.Rule.GadgetRuleDao_Impl;
import es.zenmefen.iPlaceCloud.db.Rule.RuleDao;
import es.zenmefen.iPlaceCloud.db.Rule.RuleDao_Impl;
import es.zenmefen.iPlaceCloud.db.Section.GadgetSectionDao;
import es.zenmefen.iPlaceCloud.db.Section.GadgetSectionDao_Impl;
import es.zenmefen.iPlaceCloud.db.Section.SectionDao;
import es.zenmefen.iPlaceCloud.db.Section.SectionDao_Impl;
import es.zenmefen.iPlaceCloud.db.Tank.TankDao;
import es.zenmefen.iPlaceCloud.db.Tank.TankDao_Impl;
import es.zenmefen.iPlaceCloud.db.Task.TaskDao;
import es.zenmefen.iPlaceCloud.db.Task.TaskDao_Impl;
import es.zenmefen.iPlaceCloud.db.Weather.WeatherDao;
import es.zenmefen.iPlaceCloud.db.Weather.WeatherDao_Impl;
import es.zenmefen.iPlaceCloud.db.Widget.GadgetWidgetDao;
import es.zenmefen.iPlaceCloud.db.Widget.GadgetWidgetDao_Impl;
import es.zenmefen.iPlaceCloud.db.Widget.WidgetDao;
import es.zenmefen.iPlaceCloud.db.Widget.WidgetDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete subclass of AppDatabase that answers every DAO accessor and supplies the schema
 * callbacks RoomDatabase needs; the schema written here, the expected TableInfo built in
 * validateMigration and the table list given to the invalidation tracker describe the same
 * twenty-four tables, so a change to one of them has to be made in all three places.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Cached TankDao, null until tankDao() first runs; volatile so a thread that reads it outside
  // the lock sees either null or a fully constructed TankDao_Impl, never a half-built one.
  private volatile TankDao _tankDao;

  // Cached IplaceDao, filled once by iplaceDao() and then returned on every later call without
  // taking the lock.
  private volatile IplaceDao _iplaceDao;

  // Cached PumpDao; written only inside the synchronized block of pumpDao(), read without the lock
  // on the fast path.
  private volatile PumpDao _pumpDao;

  // Cached PricePoleDao, created on first request and kept for the life of this database object.
  private volatile PricePoleDao _pricePoleDao;

  // Cached SectionDao; stays null if sectionDao() is never called, so an unused DAO is never
  // built.
  private volatile SectionDao _sectionDao;

  // Cached GadgetDao, set once under the lock in gadgetDao().
  private volatile GadgetDao _gadgetDao;

  // Cached ElementDao, built on first use by elementDao().
  private volatile ElementDao _elementDao;

  // Cached RuleDao, built on first use by ruleDao().
  private volatile RuleDao _ruleDao;

  // Cached CameraDao, built on first use by cameraDao().
  private volatile CameraDao _cameraDao;

  // Cached GadgetSectionDao, which serves the GadgetSectionJoin rows; built on first use.
  private volatile GadgetSectionDao _gadgetSectionDao;

  // Cached GadgetRuleDao, which serves the GadgetRuleJoin rows; built on first use.
  private volatile GadgetRuleDao _gadgetRuleDao;

  // Cached TaskDao, built on first use by taskDao().
  private volatile TaskDao _taskDao;

  // Cached WidgetDao, built on first use by widgetDao().
  private volatile WidgetDao _widgetDao;

  // Cached GadgetWidgetDao, which serves the GadgetWidgetJoin rows; built on first use.
  private volatile GadgetWidgetDao _gadgetWidgetDao;

  // Cached WeatherDao, built on first use by weatherDao().
  private volatile WeatherDao _weatherDao;

  // Cached NacexaBonusDao, built on first use by nacexaBonusDao().
  private volatile NacexaBonusDao _nacexaBonusDao;

  // Cached NacexaBonusItemDao, built on first use by nacexaBonusItemDao().
  private volatile NacexaBonusItemDao _nacexaBonusItemDao;

  // Cached CloudNotificationDao, built on first use by cloudNotificationDao().
  private volatile CloudNotificationDao _cloudNotificationDao;

  // RoomDatabase calls this while it is being initialised; the helper returned here is what
  // getOpenHelper() later yields, so clearAllTables and every DAO reach the SQLite file through
  // it, and the callback attached here decides what happens when that file is created, upgraded or
  // opened.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is constructed with 78 as its version and is followed by two hash strings;
    // RoomOpenHelper compares the identity hash stored in room_master_table with these, so the
    // literal inserted at the end of createAllTables has to equal the first string or the open is
    // refused.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(78) {
      // Runs only when the file has no schema yet, before onCreate. Tables are created parent
      // first: Iplace, then tables that reference it, then tables that reference those, so each
      // REFERENCES clause names a table that already exists in this file by the time a child table
      // is declared.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Root table keyed by the text iPlaceId alone. Every other table is tied to it, directly
        // or through a parent, and all foreign keys in this schema cascade on update and delete,
        // so renaming or removing one Iplace row rewrites or removes all rows that belong to it
        // once foreign keys are on.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Iplace` (`iPlaceId` TEXT NOT NULL, `username` TEXT, `password` TEXT, `ip1` TEXT, `ip2` TEXT, `name` TEXT, `jwt` TEXT, `needSync` INTEGER NOT NULL, `ipetrolData` INTEGER NOT NULL, `tokenCreatedAt` INTEGER, `updatedAt` INTEGER NOT NULL, `syncAt` INTEGER NOT NULL, `lastStatusChange` INTEGER, `keepBackground` INTEGER, `type` INTEGER NOT NULL, `cloudNotificationCode` INTEGER NOT NULL, `idUser` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, PRIMARY KEY(`iPlaceId`))");
        // Sections are keyed by (sectionId, iPlaceId), so one sectionId value can exist under
        // several Iplace rows; the join table below therefore refers to a section with both
        // columns rather than sectionId alone.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Section` (`sectionId` INTEGER NOT NULL, `iPlaceId` TEXT NOT NULL, `name` TEXT, `parent` INTEGER, `icon` TEXT, PRIMARY KEY(`sectionId`, `iPlaceId`), FOREIGN KEY(`iPlaceId`) REFERENCES `Iplace`(`iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // Index on the foreign-key column, so the cascade from an Iplace update or delete finds
        // its Section rows without scanning the whole table.
        _db.execSQL("CREATE  INDEX `index_Section_iPlaceId` ON `Section` (`iPlaceId`)");
        // Gadgets use the same per-place composite key (gadgetId, iPlaceId); only type is NOT NULL
        // among the descriptive columns, the rest may hold NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Gadget` (`gadgetId` INTEGER NOT NULL, `iPlaceId` TEXT NOT NULL, `name` TEXT, `confirm` INTEGER, `favorite` INTEGER, `decimalsFormat` TEXT, `literal` TEXT, `activeIcon` TEXT, `inactiveIcon` TEXT, `type` INTEGER NOT NULL, `typeName` TEXT, PRIMARY KEY(`gadgetId`, `iPlaceId`), FOREIGN KEY(`iPlaceId`) REFERENCES `Iplace`(`iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_Gadget_iPlaceId` ON `Gadget` (`iPlaceId`)");
        // Many-to-many link between sections and gadgets. Both foreign keys share the row's single
        // iPlaceId, so a link can only join a section and a gadget of the same place; removing
        // either side removes the link.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GadgetSectionJoin` (`sectionId` INTEGER NOT NULL, `gadgetId` INTEGER NOT NULL, `iPlaceId` TEXT NOT NULL, PRIMARY KEY(`sectionId`, `gadgetId`, `iPlaceId`), FOREIGN KEY(`sectionId`, `iPlaceId`) REFERENCES `Section`(`sectionId`, `iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`gadgetId`, `iPlaceId`) REFERENCES `Gadget`(`gadgetId`, `iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // One index per foreign key, so cascades from Section or from Gadget each find their join
        // rows through an index.
        _db.execSQL("CREATE  INDEX `index_GadgetSectionJoin_sectionId_iPlaceId` ON `GadgetSectionJoin` (`sectionId`, `iPlaceId`)");
        _db.execSQL("CREATE  INDEX `index_GadgetSectionJoin_gadgetId_iPlaceId` ON `GadgetSectionJoin` (`gadgetId`, `iPlaceId`)");
        // Element key is (elementId, gadgetId, iPlaceId), so the same text elementId may appear
        // once under each gadget. It has two cascading foreign keys, to its Gadget and straight to
        // Iplace, so deleting either parent deletes the element.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Element` (`elementId` TEXT NOT NULL, `iPlaceId` TEXT NOT NULL, `value` TEXT, `updatedValue` INTEGER NOT NULL, `status` INTEGER NOT NULL, `updatedStatus` INTEGER NOT NULL, `sectionName` TEXT, `gadgetId` INTEGER NOT NULL, `position` INTEGER NOT NULL, `name` TEXT, PRIMARY KEY(`elementId`, `gadgetId`, `iPlaceId`), FOREIGN KEY(`gadgetId`, `iPlaceId`) REFERENCES `Gadget`(`gadgetId`, `iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`iPlaceId`) REFERENCES `Iplace`(`iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // Indexes cover both foreign keys: iPlaceId alone for the Iplace cascade, (gadgetId,
        // iPlaceId) for the Gadget cascade.
        _db.execSQL("CREATE  INDEX `index_Element_iPlaceId` ON `Element` (`iPlaceId`)");
        _db.execSQL("CREATE  INDEX `index_Element_gadgetId_iPlaceId` ON `Element` (`gadgetId`, `iPlaceId`)");
        // Rules are keyed per place like sections and gadgets: (ruleId, iPlaceId).
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Rule` (`ruleId` INTEGER NOT NULL, `name` TEXT, `iPlaceId` TEXT NOT NULL, PRIMARY KEY(`ruleId`, `iPlaceId`), FOREIGN KEY(`iPlaceId`) REFERENCES `Iplace`(`iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_Rule_iPlaceId` ON `Rule` (`iPlaceId`)");
        // Link between rules and gadgets with an ordering column, position; the key has no
        // position, so one gadget can sit in a rule only once, whatever its position.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GadgetRuleJoin` (`ruleId` INTEGER NOT NULL, `gadgetId` INTEGER NOT NULL, `iPlaceId` TEXT NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`ruleId`, `gadgetId`, `iPlaceId`), FOREIGN KEY(`ruleId`, `iPlaceId`) REFERENCES `Rule`(`ruleId`, `iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`gadgetId`, `iPlaceId`) REFERENCES `Gadget`(`gadgetId`, `iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_GadgetRuleJoin_ruleId_iPlaceId` ON `GadgetRuleJoin` (`ruleId`, `iPlaceId`)");
        _db.execSQL("CREATE  INDEX `index_GadgetRuleJoin_gadgetId_iPlaceId` ON `GadgetRuleJoin` (`gadgetId`, `iPlaceId`)");
        // Tank is keyed by (tankWidgetId, iPlaceId), not by tankId, so tankId may repeat inside
        // one place; child tables that point at a tank use tankWidgetId as the referenced column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Tank` (`tankId` INTEGER NOT NULL, `tankWidgetId` INTEGER NOT NULL, `name` TEXT, `iPlaceId` TEXT NOT NULL, `temperature` REAL, `capacity` REAL, `productVolume` REAL, `productHeight` REAL, `waterVolume` REAL, `waterHeight` REAL, `updated` INTEGER, `sync` INTEGER, PRIMARY KEY(`tankWidgetId`, `iPlaceId`), FOREIGN KEY(`iPlaceId`) REFERENCES `Iplace`(`iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_Tank_iPlaceId` ON `Tank` (`iPlaceId`)");
        // Delivery logs have a global text key. The foreign key maps (tankId, iPlaceId) to
        // Tank(tankWidgetId, iPlaceId), so tankId here holds a tank's tankWidgetId. iPlaceId is
        // nullable, and SQLite does not enforce a foreign key whose local columns contain a NULL,
        // so such rows are not tied to any tank and are not removed by its cascade.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TankDeliveryLog` (`tankDeliveryLogId` TEXT NOT NULL, `iPlaceId` TEXT, `tankId` INTEGER NOT NULL, `name` TEXT, `endDate` INTEGER NOT NULL, `volume` REAL, `tcCorrVol` REAL, `startDate` INTEGER NOT NULL, `startVolume` REAL, `endVolume` REAL, `startDensity` REAL, `endDensity` REAL, `startTCDensity` REAL, `endTCDensity` REAL, `startTemp` REAL, `endTemp` REAL, `delivProdTemp` REAL, `saleAdjustedVolume` REAL, `saleAdjustedTCVol` REAL, `saleVolume` REAL, `updated` INTEGER NOT NULL, PRIMARY KEY(`tankDeliveryLogId`), FOREIGN KEY(`tankId`, `iPlaceId`) REFERENCES `Tank`(`tankWidgetId`, `iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_TankDeliveryLog_tankId_iPlaceId` ON `TankDeliveryLog` (`tankId`, `iPlaceId`)");
        // Pump mirrors Tank: keyed by (pumpWidgetId, iPlaceId), with pumpId an ordinary NOT NULL
        // column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Pump` (`pumpId` INTEGER NOT NULL, `pumpWidgetId` INTEGER NOT NULL, `iPlaceId` TEXT NOT NULL, `name` TEXT, `status` TEXT, `mode` TEXT, `volumeToday` REAL, `moneyToday` REAL, `updated` INTEGER, `sync` INTEGER, PRIMARY KEY(`pumpWidgetId`, `iPlaceId`), FOREIGN KEY(`iPlaceId`) REFERENCES `Iplace`(`iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_Pump_iPlaceId` ON `Pump` (`iPlaceId`)");
        // FuellingOption refers to Pump(pumpWidgetId, iPlaceId) through its own pumpId column, so
        // pumpId here must carry the pump's pumpWidgetId value, not Pump.pumpId; the key lets one
        // option id appear under each pump of each place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FuellingOption` (`fuellingOptionId` INTEGER NOT NULL, `pumpId` INTEGER NOT NULL, `name` TEXT, `iPlaceId` TEXT NOT NULL, `status` INTEGER, `volumeToday` REAL, PRIMARY KEY(`fuellingOptionId`, `pumpId`, `iPlaceId`), FOREIGN KEY(`pumpId`, `iPlaceId`) REFERENCES `Pump`(`pumpWidgetId`, `iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_FuellingOption_pumpId_iPlaceId` ON `FuellingOption` (`pumpId`, `iPlaceId`)");
        // PricePole follows the same pattern: keyed by (pricePoleWidgetId, iPlaceId), with
        // pricePoleId outside the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PricePole` (`pricePoleWidgetId` INTEGER NOT NULL, `pricePoleId` INTEGER NOT NULL, `iPlaceId` TEXT NOT NULL, `name` TEXT, `status` INTEGER, `updated` INTEGER, `sync` INTEGER, PRIMARY KEY(`pricePoleWidgetId`, `iPlaceId`), FOREIGN KEY(`iPlaceId`) REFERENCES `Iplace`(`iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_PricePole_iPlaceId` ON `PricePole` (`iPlaceId`)");
        // PriceOption refers to PricePole(pricePoleWidgetId, iPlaceId) through its pricePoleId
        // column, so that column holds the widget id of the price pole.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PriceOption` (`priceOptionId` INTEGER NOT NULL, `pricePoleId` INTEGER NOT NULL, `name` TEXT, `price` REAL, `gradeId` TEXT, `iPlaceId` TEXT NOT NULL, PRIMARY KEY(`priceOptionId`, `pricePoleId`, `iPlaceId`), FOREIGN KEY(`pricePoleId`, `iPlaceId`) REFERENCES `PricePole`(`pricePoleWidgetId`, `iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_PriceOption_pricePoleId_iPlaceId` ON `PriceOption` (`pricePoleId`, `iPlaceId`)");
        // Cameras are keyed per place by (cameraId, iPlaceId); type is required, name and url may
        // be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Camera` (`cameraId` INTEGER NOT NULL, `name` TEXT, `url` TEXT, `type` INTEGER NOT NULL, `iPlaceId` TEXT NOT NULL, PRIMARY KEY(`cameraId`, `iPlaceId`), FOREIGN KEY(`iPlaceId`) REFERENCES `Iplace`(`iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_Camera_iPlaceId` ON `Camera` (`iPlaceId`)");
        // Although iPlaceId is declared first, the key is (taskId, iPlaceId); column order and key
        // order are separate, which matters for the key positions checked in validateMigration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Task` (`iPlaceId` TEXT NOT NULL, `taskId` INTEGER NOT NULL, `activated` INTEGER NOT NULL, `name` TEXT, PRIMARY KEY(`taskId`, `iPlaceId`), FOREIGN KEY(`iPlaceId`) REFERENCES `Iplace`(`iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_Task_iPlaceId` ON `Task` (`iPlaceId`)");
        // Triggers belong to a task through (taskId, iPlaceId) and are keyed by (taskId,
        // taskTriggerId, iPlaceId); deleting the task deletes its triggers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TaskTrigger` (`iPlaceId` TEXT NOT NULL, `taskId` INTEGER NOT NULL, `taskTriggerId` INTEGER NOT NULL, `expression` TEXT, PRIMARY KEY(`taskId`, `taskTriggerId`, `iPlaceId`), FOREIGN KEY(`taskId`, `iPlaceId`) REFERENCES `Task`(`taskId`, `iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_TaskTrigger_taskId_iPlaceId` ON `TaskTrigger` (`taskId`, `iPlaceId`)");
        // TaskRule has the same shape as TaskTrigger, keyed by (taskId, taskRuleId, iPlaceId) and
        // cascading from Task.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TaskRule` (`iPlaceId` TEXT NOT NULL, `taskId` INTEGER NOT NULL, `taskRuleId` INTEGER NOT NULL, `name` TEXT, PRIMARY KEY(`taskId`, `taskRuleId`, `iPlaceId`), FOREIGN KEY(`taskId`, `iPlaceId`) REFERENCES `Task`(`taskId`, `iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_TaskRule_taskId_iPlaceId` ON `TaskRule` (`taskId`, `iPlaceId`)");
        // Keyed by (gadgetType, sectionId, iPlaceId) with a foreign key only to Iplace; there is
        // no foreign key to Section, so deleting a section leaves these rows in place until their
        // Iplace row goes.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SectionGadgetTypeHidden` (`sectionId` INTEGER NOT NULL, `iPlaceId` TEXT NOT NULL, `gadgetType` INTEGER NOT NULL, PRIMARY KEY(`gadgetType`, `sectionId`, `iPlaceId`), FOREIGN KEY(`iPlaceId`) REFERENCES `Iplace`(`iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_SectionGadgetTypeHidden_iPlaceId` ON `SectionGadgetTypeHidden` (`iPlaceId`)");
        // Widgets are keyed per place by (widgetId, iPlaceId).
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Widget` (`widgetId` INTEGER NOT NULL, `iPlaceId` TEXT NOT NULL, `name` TEXT, PRIMARY KEY(`widgetId`, `iPlaceId`), FOREIGN KEY(`iPlaceId`) REFERENCES `Iplace`(`iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_Widget_iPlaceId` ON `Widget` (`iPlaceId`)");
        // Link between gadgets and widgets keyed by (gadgetId, iPlaceId, widgetId). It cascades
        // from Iplace and from Gadget but has no foreign key to Widget, so removing a Widget row
        // leaves its links behind; elementId is a plain nullable column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GadgetWidgetJoin` (`gadgetId` INTEGER NOT NULL, `widgetId` INTEGER NOT NULL, `position` INTEGER NOT NULL, `iPlaceId` TEXT NOT NULL, `elementId` TEXT, PRIMARY KEY(`gadgetId`, `iPlaceId`, `widgetId`), FOREIGN KEY(`iPlaceId`) REFERENCES `Iplace`(`iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`gadgetId`, `iPlaceId`) REFERENCES `Gadget`(`gadgetId`, `iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // Three indexes: one for the Gadget foreign key, one for lookups by widget, and one on
        // iPlaceId for the Iplace cascade.
        _db.execSQL("CREATE  INDEX `index_GadgetWidgetJoin_gadgetId_iPlaceId` ON `GadgetWidgetJoin` (`gadgetId`, `iPlaceId`)");
        _db.execSQL("CREATE  INDEX `index_GadgetWidgetJoin_widgetId_iPlaceId` ON `GadgetWidgetJoin` (`widgetId`, `iPlaceId`)");
        _db.execSQL("CREATE  INDEX `index_GadgetWidgetJoin_iPlaceId` ON `GadgetWidgetJoin` (`iPlaceId`)");
        // The key is iPlaceId alone, so each place has at most one weather row; no separate index
        // is created because the primary key already indexes that column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WeatherDB` (`iPlaceId` TEXT NOT NULL, `locationName` TEXT, `temperature` TEXT, `humidity` TEXT, `wind` TEXT, `iconName` TEXT, `updated` INTEGER, PRIMARY KEY(`iPlaceId`), FOREIGN KEY(`iPlaceId`) REFERENCES `Iplace`(`iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // The single INTEGER PRIMARY KEY column acts as SQLite's rowid, so an insert with a NULL
        // nacexaBonusId gets a fresh id; the key is global rather than per place, with iPlaceId
        // only a cascading foreign key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NacexaBonus` (`nacexaBonusId` INTEGER, `name` TEXT, `iPlaceId` TEXT NOT NULL, PRIMARY KEY(`nacexaBonusId`), FOREIGN KEY(`iPlaceId`) REFERENCES `Iplace`(`iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_NacexaBonus_iPlaceId` ON `NacexaBonus` (`iPlaceId`)");
        // Items are keyed by (nacexaBonusId, name) and carry no iPlaceId; they reach a place only
        // through NacexaBonus, so deleting an Iplace row removes them in two cascade steps.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NacexaBonusItem` (`name` TEXT NOT NULL, `actualConsumption` INTEGER, `maxConsumption` INTEGER, `nacexaBonusId` INTEGER NOT NULL, PRIMARY KEY(`nacexaBonusId`, `name`), FOREIGN KEY(`nacexaBonusId`) REFERENCES `NacexaBonus`(`nacexaBonusId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_NacexaBonusItem_nacexaBonusId` ON `NacexaBonusItem` (`nacexaBonusId`)");
        // Notifications use a global text key; iPlaceId is a required cascading foreign key with
        // its own index.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CloudNotification` (`notificationId` TEXT NOT NULL, `iPlaceId` TEXT NOT NULL, `title` TEXT, `subtitle` TEXT, `description` TEXT, `createdAt` INTEGER, `screenShots` TEXT, `level` INTEGER, `code` INTEGER, `read` INTEGER, PRIMARY KEY(`notificationId`), FOREIGN KEY(`iPlaceId`) REFERENCES `Iplace`(`iPlaceId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_CloudNotification_iPlaceId` ON `CloudNotification` (`iPlaceId`)");
        // Bookkeeping table Room reads on each open to compare the stored schema hash with the one
        // this class expects.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one row even if this runs again; the hash
        // literal must match the first string passed to the delegate.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"9699b54510b7c0a3bdb1cde1cdcec992\")");
      }

      // Room calls this when it discards the existing schema instead of migrating it, after which
      // it rebuilds through createAllTables; IF EXISTS lets it run on a file where some tables are
      // already gone.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Iplace`");
        _db.execSQL("DROP TABLE IF EXISTS `Section`");
        _db.execSQL("DROP TABLE IF EXISTS `Gadget`");
        _db.execSQL("DROP TABLE IF EXISTS `GadgetSectionJoin`");
        _db.execSQL("DROP TABLE IF EXISTS `Element`");
        _db.execSQL("DROP TABLE IF EXISTS `Rule`");
        _db.execSQL("DROP TABLE IF EXISTS `GadgetRuleJoin`");
        _db.execSQL("DROP TABLE IF EXISTS `Tank`");
        _db.execSQL("DROP TABLE IF EXISTS `TankDeliveryLog`");
        _db.execSQL("DROP TABLE IF EXISTS `Pump`");
        _db.execSQL("DROP TABLE IF EXISTS `FuellingOption`");
        _db.execSQL("DROP TABLE IF EXISTS `PricePole`");
        _db.execSQL("DROP TABLE IF EXISTS `PriceOption`");
        _db.execSQL("DROP TABLE IF EXISTS `Camera`");
        _db.execSQL("DROP TABLE IF EXISTS `Task`");
        _db.execSQL("DROP TABLE IF EXISTS `TaskTrigger`");
        _db.execSQL("DROP TABLE IF EXISTS `TaskRule`");
        _db.execSQL("DROP TABLE IF EXISTS `SectionGadgetTypeHidden`");
        _db.execSQL("DROP TABLE IF EXISTS `Widget`");
        _db.execSQL("DROP TABLE IF EXISTS `GadgetWidgetJoin`");
        _db.execSQL("DROP TABLE IF EXISTS `WeatherDB`");
        _db.execSQL("DROP TABLE IF EXISTS `NacexaBonus`");
        _db.execSQL("DROP TABLE IF EXISTS `NacexaBonusItem`");
        _db.execSQL("DROP TABLE IF EXISTS `CloudNotification`");
      }

      // Runs once, after createAllTables has built the schema of a new file. It only forwards to
      // the callbacks registered on the database builder; mCallbacks is null when none were added,
      // and the list size is read once before the loop.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on each open, after any create or migration work. mDatabase is set first so the
      // database object has its connection before the tracker and callbacks touch it.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // SQLite keeps foreign key enforcement off by default and per connection, so it has to be
        // switched on at each open; without it none of the CASCADE clauses in this schema would
        // delete or update child rows.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Binds the invalidation tracker to this connection before user callbacks run, so it is in
        // place by the time they execute.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Called after migrations have run on an older file. For each table it builds the expected
      // description and compares it with what TableInfo.read finds in the file; the first
      // difference throws IllegalStateException with both descriptions, so tables later in the
      // list are not checked in that pass.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The map's capacity equals the column count, 19. Each Column takes name, type affinity,
        // whether it is NOT NULL, and its 1-based place in the primary key, with 0 for columns
        // outside the key; here iPlaceId is NOT NULL at position 1 and username is nullable at 0.
        final HashMap<String, TableInfo.Column> _columnsIplace = new HashMap<String, TableInfo.Column>(19);
        _columnsIplace.put("iPlaceId", new TableInfo.Column("iPlaceId", "TEXT", true, 1));
        _columnsIplace.put("username", new TableInfo.Column("username", "TEXT", false, 0));
        _columnsIplace.put("password", new TableInfo.Column("password", "TEXT", false, 0));
        _columnsIplace.put("ip1", new TableInfo.Column("ip1", "TEXT", false, 0));
        _columnsIplace.put("ip2", new TableInfo.Column("ip2", "TEXT", false, 0));
        _columnsIplace.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsIplace.put("jwt", new TableInfo.Column("jwt", "TEXT", false, 0));
        _columnsIplace.put("needSync", new TableInfo.Column("needSync", "INTEGER", true, 0));
        _columnsIplace.put("ipetrolData", new TableInfo.Column("ipetrolData", "INTEGER", true, 0));
        _columnsIplace.put("tokenCreatedAt", new TableInfo.Column("tokenCreatedAt", "INTEGER", false, 0));
        _columnsIplace.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0));
        _columnsIplace.put("syncAt", new TableInfo.Column("syncAt", "INTEGER", true, 0));
        _columnsIplace.put("lastStatusChange", new TableInfo.Column("lastStatusChange", "INTEGER", false, 0));
        _columnsIplace.put("keepBackground", new TableInfo.Column("keepBackground", "INTEGER", false, 0));
        _columnsIplace.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsIplace.put("cloudNotificationCode", new TableInfo.Column("cloudNotificationCode", "INTEGER", true, 0));
        _columnsIplace.put("idUser", new TableInfo.Column("idUser", "INTEGER", true, 0));
        _columnsIplace.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0));
        _columnsIplace.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0));
        // Iplace declares no foreign keys and no indexes, so both expected sets are empty and the
        // file's table must have none either.
        final HashSet<TableInfo.ForeignKey> _foreignKeysIplace = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIplace = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIplace = new TableInfo("Iplace", _columnsIplace, _foreignKeysIplace, _indicesIplace);
        // TableInfo.read describes the live table from the file, including columns, foreign keys
        // and indexes, so equals below compares like with like.
        final TableInfo _existingIplace = TableInfo.read(_db, "Iplace");
        // Any mismatch in column type, nullability, key position, foreign key or index fails the
        // open with a message showing the expected and the found table.
        if (! _infoIplace.equals(_existingIplace)) {
          throw new IllegalStateException("Migration didn't properly handle Iplace(es.zenmefen.iPlaceCloud.db.Iplace.Iplace).\n"
                  + " Expected:\n" + _infoIplace + "\n"
                  + " Found:\n" + _existingIplace);
        }
        // Key positions follow the PRIMARY KEY clause: sectionId 1 and iPlaceId 2, matching
        // PRIMARY KEY(sectionId, iPlaceId).
        final HashMap<String, TableInfo.Column> _columnsSection = new HashMap<String, TableInfo.Column>(5);
        _columnsSection.put("sectionId", new TableInfo.Column("sectionId", "INTEGER", true, 1));
        _columnsSection.put("iPlaceId", new TableInfo.Column("iPlaceId", "TEXT", true, 2));
        _columnsSection.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsSection.put("parent", new TableInfo.Column("parent", "INTEGER", false, 0));
        _columnsSection.put("icon", new TableInfo.Column("icon", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSection = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey takes the referenced table, the delete action, the update action, the local
        // columns and the referenced columns; both actions are CASCADE to match the CREATE
        // statement.
        _foreignKeysSection.add(new TableInfo.ForeignKey("Iplace", "CASCADE", "CASCADE", Arrays.asList("iPlaceId"), Arrays.asList("iPlaceId")));
        final HashSet<TableInfo.Index> _indicesSection = new HashSet<TableInfo.Index>(1);
        // The index name and column list must equal the CREATE INDEX statement exactly; false
        // marks it as not unique.
        _indicesSection.add(new TableInfo.Index("index_Section_iPlaceId", false, Arrays.asList("iPlaceId")));
        final TableInfo _infoSection = new TableInfo("Section", _columnsSection, _foreignKeysSection, _indicesSection);
        final TableInfo _existingSection = TableInfo.read(_db, "Section");
        if (! _infoSection.equals(_existingSection)) {
          throw new IllegalStateException("Migration didn't properly handle Section(es.zenmefen.iPlaceCloud.db.Section.Section).\n"
                  + " Expected:\n" + _infoSection + "\n"
                  + " Found:\n" + _existingSection);
        }
        // Eleven columns; gadgetId and iPlaceId are key positions 1 and 2, and type is the only
        // other NOT NULL column.
        final HashMap<String, TableInfo.Column> _columnsGadget = new HashMap<String, TableInfo.Column>(11);
        _columnsGadget.put("gadgetId", new TableInfo.Column("gadgetId", "INTEGER", true, 1));
        _columnsGadget.put("iPlaceId", new TableInfo.Column("iPlaceId", "TEXT", true, 2));
        _columnsGadget.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsGadget.put("confirm", new TableInfo.Column("confirm", "INTEGER", false, 0));
        _columnsGadget.put("favorite", new TableInfo.Column("favorite", "INTEGER", false, 0));
        _columnsGadget.put("decimalsFormat", new TableInfo.Column("decimalsFormat", "TEXT", false, 0));
        _columnsGadget.put("literal", new TableInfo.Column("literal", "TEXT", false, 0));
        _columnsGadget.put("activeIcon", new TableInfo.Column("activeIcon", "TEXT", false, 0));
        _columnsGadget.put("inactiveIcon", new TableInfo.Column("inactiveIcon", "TEXT", false, 0));
        _columnsGadget.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsGadget.put("typeName", new TableInfo.Column("typeName", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGadget = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysGadget.add(new TableInfo.ForeignKey("Iplace", "CASCADE", "CASCADE", Arrays.asList("iPlaceId"), Arrays.asList("iPlaceId")));
        final HashSet<TableInfo.Index> _indicesGadget = new HashSet<TableInfo.Index>(1);
        _indicesGadget.add(new TableInfo.Index("index_Gadget_iPlaceId", false, Arrays.asList("iPlaceId")));
        final TableInfo _infoGadget = new TableInfo("Gadget", _columnsGadget, _foreignKeysGadget, _indicesGadget);
        final TableInfo _existingGadget = TableInfo.read(_db, "Gadget");
        if (! _infoGadget.equals(_existingGadget)) {
          throw new IllegalStateException("Migration didn't properly handle Gadget(es.zenmefen.iPlaceCloud.db.Gadget.Gadget).\n"
                  + " Expected:\n" + _infoGadget + "\n"
                  + " Found:\n" + _existingGadget);
        }
        // All three columns are NOT NULL and form the key in order sectionId 1, gadgetId 2,
        // iPlaceId 3.
        final HashMap<String, TableInfo.Column> _columnsGadgetSectionJoin = new HashMap<String, TableInfo.Column>(3);
        _columnsGadgetSectionJoin.put("sectionId", new TableInfo.Column("sectionId", "INTEGER", true, 1));
        _columnsGadgetSectionJoin.put("gadgetId", new TableInfo.Column("gadgetId", "INTEGER", true, 2));
        _columnsGadgetSectionJoin.put("iPlaceId", new TableInfo.Column("iPlaceId", "TEXT", true, 3));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGadgetSectionJoin = new HashSet<TableInfo.ForeignKey>(2);
        // The two foreign keys share iPlaceId; each lists its local columns and referenced columns
        // in the same order, pairing them one by one.
        _foreignKeysGadgetSectionJoin.add(new TableInfo.ForeignKey("Section", "CASCADE", "CASCADE", Arrays.asList("sectionId", "iPlaceId"), Arrays.asList("sectionId", "iPlaceId")));
        _foreignKeysGadgetSectionJoin.add(new TableInfo.ForeignKey("Gadget", "CASCADE", "CASCADE", Arrays.asList("gadgetId", "iPlaceId"), Arrays.asList("gadgetId", "iPlaceId")));
        final HashSet<TableInfo.Index> _indicesGadgetSectionJoin = new HashSet<TableInfo.Index>(2);
        _indicesGadgetSectionJoin.add(new TableInfo.Index("index_GadgetSectionJoin_sectionId_iPlaceId", false, Arrays.asList("sectionId", "iPlaceId")));
        _indicesGadgetSectionJoin.add(new TableInfo.Index("index_GadgetSectionJoin_gadgetId_iPlaceId", false, Arrays.asList("gadgetId", "iPlaceId")));
        final TableInfo _infoGadgetSectionJoin = new TableInfo("GadgetSectionJoin", _columnsGadgetSectionJoin, _foreignKeysGadgetSectionJoin, _indicesGadgetSectionJoin);
        final TableInfo _existingGadgetSectionJoin = TableInfo.read(_db, "GadgetSectionJoin");
        if (! _infoGadgetSectionJoin.equals(_existingGadgetSectionJoin)) {
          throw new IllegalStateException("Migration didn't properly handle GadgetSectionJoin(es.zenmefen.iPlaceCloud.db.Section.GadgetSectionJoin).\n"
                  + " Expected:\n" + _infoGadgetSectionJoin + "\n"
                  + " Found:\n" + _existingGadgetSectionJoin);
        }
        // Map insertion order does not set key positions: gadgetId is added after several value
        // columns yet gets 2, because PRIMARY KEY(elementId, gadgetId, iPlaceId) gives elementId
        // 1, gadgetId 2 and iPlaceId 3.
        final HashMap<String, TableInfo.Column> _columnsElement = new HashMap<String, TableInfo.Column>(10);
        _columnsElement.put("elementId", new TableInfo.Column("elementId", "TEXT", true, 1));
        _columnsElement.put("iPlaceId", new TableInfo.Column("iPlaceId", "TEXT", true, 3));
        _columnsElement.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        _columnsElement.put("updatedValue", new TableInfo.Column("updatedValue", "INTEGER", true, 0));
        _columnsElement.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsElement.put("updatedStatus", new TableInfo.Column("updatedStatus", "INTEGER", true, 0));
        _columnsElement.put("sectionName", new TableInfo.Column("sectionName", "TEXT", false, 0));
        _columnsElement.put("gadgetId", new TableInfo.Column("gadgetId", "INTEGER", true, 2));
        _columnsElement.put("position", new TableInfo.Column("position", "INTEGER", true, 0));
        _columnsElement.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        // Two foreign keys are expected, one to Gadget on (gadgetId, iPlaceId) and one to Iplace
        // on iPlaceId; a file missing either fails the check.
        final HashSet<TableInfo.ForeignKey> _foreignKeysElement = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysElement.add(new TableInfo.ForeignKey("Gadget", "CASCADE", "CASCADE", Arrays.asList("gadgetId", "iPlaceId"), Arrays.asList("gadgetId", "iPlaceId")));
        _foreignKeysElement.add(new TableInfo.ForeignKey("Iplace", "CASCADE", "CASCADE", Arrays.asList("iPlaceId"), Arrays.asList("iPlaceId")));
        final HashSet<TableInfo.Index> _indicesElement = new HashSet<TableInfo.Index>(2);
        _indicesElement.add(new TableInfo.Index("index_Element_iPlaceId", false, Arrays.asList("iPlaceId")));
        _indicesElement.add(new TableInfo.Index("index_Element_gadgetId_iPlaceId", false, Arrays.asList("gadgetId", "iPlaceId")));
        final TableInfo _infoElement = new TableInfo("Element", _columnsElement, _foreignKeysElement, _indicesElement);
        final TableInfo _existingElement = TableInfo.read(_db, "Element");
        if (! _infoElement.equals(_existingElement)) {
          throw new IllegalStateException("Migration didn't properly handle Element(es.zenmefen.iPlaceCloud.db.Element.Element).\n"
                  + " Expected:\n" + _infoElement + "\n"
                  + " Found:\n" + _existingElement);
        }
        // Rule's key positions are ruleId 1 and iPlaceId 2, although name sits between them in the
        // column list.
        final HashMap<String, TableInfo.Column> _columnsRule = new HashMap<String, TableInfo.Column>(3);
        _columnsRule.put("ruleId", new TableInfo.Column("ruleId", "INTEGER", true, 1));
        _columnsRule.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsRule.put("iPlaceId", new TableInfo.Column("iPlaceId", "TEXT", true, 2));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRule = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysRule.add(new TableInfo.ForeignKey("Iplace", "CASCADE", "CASCADE", Arrays.asList("iPlaceId"), Arrays.asList("iPlaceId")));
        final HashSet<TableInfo.Index> _indicesRule = new HashSet<TableInfo.Index>(1);
        _indicesRule.add(new TableInfo.Index("index_Rule_iPlaceId", false, Arrays.asList("iPlaceId")));
        final TableInfo _infoRule = new TableInfo("Rule", _columnsRule, _foreignKeysRule, _indicesRule);
        final TableInfo _existingRule = TableInfo.read(_db, "Rule");
        if (! _infoRule.equals(_existingRule)) {
          throw new IllegalStateException("Migration didn't properly handle Rule(es.zenmefen.iPlaceCloud.db.Rule.Rule).\n"
                  + " Expected:\n" + _infoRule + "\n"
                  + " Found:\n" + _existingRule);
        }
        // position is NOT NULL but has key position 0, matching its absence from the PRIMARY KEY
        // clause.
        final HashMap<String, TableInfo.Column> _columnsGadgetRuleJoin = new HashMap<String, TableInfo.Column>(4);
        _columnsGadgetRuleJoin.put("ruleId", new TableInfo.Column("ruleId", "INTEGER", true, 1));
        _columnsGadgetRuleJoin.put("gadgetId", new TableInfo.Column("gadgetId", "INTEGER", true, 2));
        _columnsGadgetRuleJoin.put("iPlaceId", new TableInfo.Column("iPlaceId", "TEXT", true, 3));
        _columnsGadgetRuleJoin.put("position", new TableInfo.Column("position", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGadgetRuleJoin = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysGadgetRuleJoin.add(new TableInfo.ForeignKey("Rule", "CASCADE", "CASCADE", Arrays.asList("ruleId", "iPlaceId"), Arrays.asList("ruleId", "iPlaceId")));
        _foreignKeysGadgetRuleJoin.add(new TableInfo.ForeignKey("Gadget", "CASCADE", "CASCADE", Arrays.asList("gadgetId", "iPlaceId"), Arrays.asList("gadgetId", "iPlaceId")));
        final HashSet<TableInfo.Index> _indicesGadgetRuleJoin = new HashSet<TableInfo.Index>(2);
        _indicesGadgetRuleJoin.add(new TableInfo.Index("index_GadgetRuleJoin_ruleId_iPlaceId", false, Arrays.asList("ruleId", "iPlaceId")));
        _indicesGadgetRuleJoin.add(new TableInfo.Index("index_GadgetRuleJoin_gadgetId_iPlaceId", false, Arrays.asList("gadgetId", "iPlaceId")));
        final TableInfo _infoGadgetRuleJoin = new TableInfo("GadgetRuleJoin", _columnsGadgetRuleJoin, _foreignKeysGadgetRuleJoin, _indicesGadgetRuleJoin);
        final TableInfo _existingGadgetRuleJoin = TableInfo.read(_db, "GadgetRuleJoin");
        if (! _infoGadgetRuleJoin.equals(_existingGadgetRuleJoin)) {
          throw new IllegalStateException("Migration didn't properly handle GadgetRuleJoin(es.zenmefen.iPlaceCloud.db.Rule.GadgetRuleJoin).\n"
                  + " Expected:\n" + _infoGadgetRuleJoin + "\n"
                  + " Found:\n" + _existingGadgetRuleJoin);
        }
        // tankId is NOT NULL with position 0 and tankWidgetId has position 1, reflecting that the
        // key is (tankWidgetId, iPlaceId) and not tankId.
        final HashMap<String, TableInfo.Column> _columnsTank = new HashMap<String, TableInfo.Column>(12);
        _columnsTank.put("tankId", new TableInfo.Column("tankId", "INTEGER", true, 0));
        _columnsTank.put("tankWidgetId", new TableInfo.Column("tankWidgetId", "INTEGER", true, 1));
        _columnsTank.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsTank.put("iPlaceId", new TableInfo.Column("iPlaceId", "TEXT", true, 2));
        _columnsTank.put("temperature", new TableInfo.Column("temperature", "REAL", false, 0));
        _columnsTank.put("capacity", new TableInfo.Column("capacity", "REAL", false, 0));
        _columnsTank.put("productVolume", new TableInfo.Column("productVolume", "REAL", false, 0));
        _columnsTank.put("productHeight", new TableInfo.Column("productHeight", "REAL", false, 0));
        _columnsTank.put("waterVolume", new TableInfo.Column("waterVolume", "REAL", false, 0));
        _columnsTank.put("waterHeight", new TableInfo.Column("waterHeight", "REAL", false, 0));
        _columnsTank.put("updated", new TableInfo.Column("updated", "INTEGER", false, 0));
        _columnsTank.put("sync", new TableInfo.Column("sync", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTank = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysTank.add(new TableInfo.ForeignKey("Iplace", "CASCADE", "CASCADE", Arrays.asList("iPlaceId"), Arrays.asList("iPlaceId")));
        final HashSet<TableInfo.Index> _indicesTank = new HashSet<TableInfo.Index>(1);
        _indicesTank.add(new TableInfo.Index("index_Tank_iPlaceId", false, Arrays.asList("iPlaceId")));
        final TableInfo _infoTank = new TableInfo("Tank", _columnsTank, _foreignKeysTank, _indicesTank);
        final TableInfo _existingTank = TableInfo.read(_db, "Tank");
        if (! _infoTank.equals(_existingTank)) {
          throw new IllegalStateException("Migration didn't properly handle Tank(es.zenmefen.iPlaceCloud.db.Tank.Tank).\n"
                  + " Expected:\n" + _infoTank + "\n"
                  + " Found:\n" + _existingTank);
        }
        // Twenty-one columns; only tankDeliveryLogId is in the key, and iPlaceId is expected
        // nullable, so a migration that made it NOT NULL would fail this check.
        final HashMap<String, TableInfo.Column> _columnsTankDeliveryLog = new HashMap<String, TableInfo.Column>(21);
        _columnsTankDeliveryLog.put("tankDeliveryLogId", new TableInfo.Column("tankDeliveryLogId", "TEXT", true, 1));
        _columnsTankDeliveryLog.put("iPlaceId", new TableInfo.Column("iPlaceId", "TEXT", false, 0));
        _columnsTankDeliveryLog.put("tankId", new TableInfo.Column("tankId", "INTEGER", true, 0));
        _columnsTankDeliveryLog.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsTankDeliveryLog.put("endDate", new TableInfo.Column("endDate", "INTEGER", true, 0));
        _columnsTankDeliveryLog.put("volume", new TableInfo.Column("volume", "REAL", false, 0));
        _columnsTankDeliveryLog.put("tcCorrVol", new TableInfo.Column("tcCorrVol", "REAL", false, 0));
        _columnsTankDeliveryLog.put("startDate", new TableInfo.Column("startDate", "INTEGER", true, 0));
        _columnsTankDeliveryLog.put("startVolume", new TableInfo.Column("startVolume", "REAL", false, 0));
        _columnsTankDeliveryLog.put("endVolume", new TableInfo.Column("endVolume", "REAL", false, 0));
        _columnsTankDeliveryLog.put("startDensity", new TableInfo.Column("startDensity", "REAL", false, 0));
        _columnsTankDeliveryLog.put("endDensity", new TableInfo.Column("endDensity", "REAL", false, 0));
        _columnsTankDeliveryLog.put("startTCDensity", new TableInfo.Column("startTCDensity", "REAL", false, 0));
        _columnsTankDeliveryLog.put("endTCDensity", new TableInfo.Column("endTCDensity", "REAL", false, 0));
        _columnsTankDeliveryLog.put("startTemp", new TableInfo.Column("startTemp", "REAL", false, 0));
        _columnsTankDeliveryLog.put("endTemp", new TableInfo.Column("endTemp", "REAL", false, 0));
        _columnsTankDeliveryLog.put("delivProdTemp", new TableInfo.Column("delivProdTemp", "REAL", false, 0));
        _columnsTankDeliveryLog.put("saleAdjustedVolume", new TableInfo.Column("saleAdjustedVolume", "REAL", false, 0));
        _columnsTankDeliveryLog.put("saleAdjustedTCVol", new TableInfo.Column("saleAdjustedTCVol", "REAL", false, 0));
        _columnsTankDeliveryLog.put("saleVolume", new TableInfo.Column("saleVolume", "REAL", false, 0));
        _columnsTankDeliveryLog.put("updated", new TableInfo.Column("updated", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTankDeliveryLog = new HashSet<TableInfo.ForeignKey>(1);
        // Local columns pair with referenced ones by index: tankId with tankWidgetId, then
        // iPlaceId with iPlaceId.
        _foreignKeysTankDeliveryLog.add(new TableInfo.ForeignKey("Tank", "CASCADE", "CASCADE", Arrays.asList("tankId", "iPlaceId"), Arrays.asList("tankWidgetId", "iPlaceId")));
        final HashSet<TableInfo.Index> _indicesTankDeliveryLog = new HashSet<TableInfo.Index>(1);
        _indicesTankDeliveryLog.add(new TableInfo.Index("index_TankDeliveryLog_tankId_iPlaceId", false, Arrays.asList("tankId", "iPlaceId")));
        final TableInfo _infoTankDeliveryLog = new TableInfo("TankDeliveryLog", _columnsTankDeliveryLog, _foreignKeysTankDeliveryLog, _indicesTankDeliveryLog);
        final TableInfo _existingTankDeliveryLog = TableInfo.read(_db, "TankDeliveryLog");
        if (! _infoTankDeliveryLog.equals(_existingTankDeliveryLog)) {
          throw new IllegalStateException("Migration didn't properly handle TankDeliveryLog(es.zenmefen.iPlaceCloud.db.Tank.TankDeliveryLog).\n"
                  + " Expected:\n" + _infoTankDeliveryLog + "\n"
                  + " Found:\n" + _existingTankDeliveryLog);
        }
        // pumpId NOT NULL at position 0 and pumpWidgetId at position 1, the same layout as Tank.
        final HashMap<String, TableInfo.Column> _columnsPump = new HashMap<String, TableInfo.Column>(10);
        _columnsPump.put("pumpId", new TableInfo.Column("pumpId", "INTEGER", true, 0));
        _columnsPump.put("pumpWidgetId", new TableInfo.Column("pumpWidgetId", "INTEGER", true, 1));
        _columnsPump.put("iPlaceId", new TableInfo.Column("iPlaceId", "TEXT", true, 2));
        _columnsPump.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsPump.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsPump.put("mode", new TableInfo.Column("mode", "TEXT", false, 0));
        _columnsPump.put("volumeToday", new TableInfo.Column("volumeToday", "REAL", false, 0));
        _columnsPump.put("moneyToday", new TableInfo.Column("moneyToday", "REAL", false, 0));
        _columnsPump.put("updated", new TableInfo.Column("updated", "INTEGER", false, 0));
        _columnsPump.put("sync", new TableInfo.Column("sync", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPump = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysPump.add(new TableInfo.ForeignKey("Iplace", "CASCADE", "CASCADE", Arrays.asList("iPlaceId"), Arrays.asList("iPlaceId")));
        final HashSet<TableInfo.Index> _indicesPump = new HashSet<TableInfo.Index>(1);
        _indicesPump.add(new TableInfo.Index("index_Pump_iPlaceId", false, Arrays.asList("iPlaceId")));
        final TableInfo _infoPump = new TableInfo("Pump", _columnsPump, _foreignKeysPump, _indicesPump);
        final TableInfo _existingPump = TableInfo.read(_db, "Pump");
        if (! _infoPump.equals(_existingPump)) {
          throw new IllegalStateException("Migration didn't properly handle Pump(es.zenmefen.iPlaceCloud.db.Pump.Pump).\n"
                  + " Expected:\n" + _infoPump + "\n"
                  + " Found:\n" + _existingPump);
        }
        // Key positions fuellingOptionId 1, pumpId 2, iPlaceId 3, even though name is declared
        // between pumpId and iPlaceId.
        final HashMap<String, TableInfo.Column> _columnsFuellingOption = new HashMap<String, TableInfo.Column>(6);
        _columnsFuellingOption.put("fuellingOptionId", new TableInfo.Column("fuellingOptionId", "INTEGER", true, 1));
        _columnsFuellingOption.put("pumpId", new TableInfo.Column("pumpId", "INTEGER", true, 2));
        _columnsFuellingOption.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsFuellingOption.put("iPlaceId", new TableInfo.Column("iPlaceId", "TEXT", true, 3));
        _columnsFuellingOption.put("status", new TableInfo.Column("status", "INTEGER", false, 0));
        _columnsFuellingOption.put("volumeToday", new TableInfo.Column("volumeToday", "REAL", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFuellingOption = new HashSet<TableInfo.ForeignKey>(1);
        // pumpId pairs with Pump's pumpWidgetId, and iPlaceId with iPlaceId.
        _foreignKeysFuellingOption.add(new TableInfo.ForeignKey("Pump", "CASCADE", "CASCADE", Arrays.asList("pumpId", "iPlaceId"), Arrays.asList("pumpWidgetId", "iPlaceId")));
        final HashSet<TableInfo.Index> _indicesFuellingOption = new HashSet<TableInfo.Index>(1);
        _indicesFuellingOption.add(new TableInfo.Index("index_FuellingOption_pumpId_iPlaceId", false, Arrays.asList("pumpId", "iPlaceId")));
        final TableInfo _infoFuellingOption = new TableInfo("FuellingOption", _columnsFuellingOption, _foreignKeysFuellingOption, _indicesFuellingOption);
        final TableInfo _existingFuellingOption = TableInfo.read(_db, "FuellingOption");
        if (! _infoFuellingOption.equals(_existingFuellingOption)) {
          throw new IllegalStateException("Migration didn't properly handle FuellingOption(es.zenmefen.iPlaceCloud.db.Pump.FuellingOption).\n"
                  + " Expected:\n" + _infoFuellingOption + "\n"
                  + " Found:\n" + _existingFuellingOption);
        }
        // pricePoleWidgetId is key position 1 and pricePoleId stays at 0.
        final HashMap<String, TableInfo.Column> _columnsPricePole = new HashMap<String, TableInfo.Column>(7);
        _columnsPricePole.put("pricePoleWidgetId", new TableInfo.Column("pricePoleWidgetId", "INTEGER", true, 1));
        _columnsPricePole.put("pricePoleId", new TableInfo.Column("pricePoleId", "INTEGER", true, 0));
        _columnsPricePole.put("iPlaceId", new TableInfo.Column("iPlaceId", "TEXT", true, 2));
        _columnsPricePole.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsPricePole.put("status", new TableInfo.Column("status", "INTEGER", false, 0));
        _columnsPricePole.put("updated", new TableInfo.Column("updated", "INTEGER", false, 0));
        _columnsPricePole.put("sync", new TableInfo.Column("sync", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPricePole = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysPricePole.add(new TableInfo.ForeignKey("Iplace", "CASCADE", "CASCADE", Arrays.asList("iPlaceId"), Arrays.asList("iPlaceId")));
        final HashSet<TableInfo.Index> _indicesPricePole = new HashSet<TableInfo.Index>(1);
        _indicesPricePole.add(new TableInfo.Index("index_PricePole_iPlaceId", false, Arrays.asList("iPlaceId")));
        final TableInfo _infoPricePole = new TableInfo("PricePole", _columnsPricePole, _foreignKeysPricePole, _indicesPricePole);
        final TableInfo _existingPricePole = TableInfo.read(_db, "PricePole");
        if (! _infoPricePole.equals(_existingPricePole)) {
          throw new IllegalStateException("Migration didn't properly handle PricePole(es.zenmefen.iPlaceCloud.db.PricePole.PricePole).\n"
                  + " Expected:\n" + _infoPricePole + "\n"
                  + " Found:\n" + _existingPricePole);
        }
        // iPlaceId is added last yet is key position 3, after priceOptionId 1 and pricePoleId 2.
        final HashMap<String, TableInfo.Column> _columnsPriceOption = new HashMap<String, TableInfo.Column>(6);
        _columnsPriceOption.put("priceOptionId", new TableInfo.Column("priceOptionId", "INTEGER", true, 1));
        _columnsPriceOption.put("pricePoleId", new TableInfo.Column("pricePoleId", "INTEGER", true, 2));
        _columnsPriceOption.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsPriceOption.put("price", new TableInfo.Column("price", "REAL", false, 0));
        _columnsPriceOption.put("gradeId", new TableInfo.Column("gradeId", "TEXT", false, 0));
        _columnsPriceOption.put("iPlaceId", new TableInfo.Column("iPlaceId", "TEXT", true, 3));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPriceOption = new HashSet<TableInfo.ForeignKey>(1);
        // pricePoleId pairs with PricePole's pricePoleWidgetId, so the referenced column differs
        // from the local name.
        _foreignKeysPriceOption.add(new TableInfo.ForeignKey("PricePole", "CASCADE", "CASCADE", Arrays.asList("pricePoleId", "iPlaceId"), Arrays.asList("pricePoleWidgetId", "iPlaceId")));
        final HashSet<TableInfo.Index> _indicesPriceOption = new HashSet<TableInfo.Index>(1);
        _indicesPriceOption.add(new TableInfo.Index("index_PriceOption_pricePoleId_iPlaceId", false, Arrays.asList("pricePoleId", "iPlaceId")));
        final TableInfo _infoPriceOption = new TableInfo("PriceOption", _columnsPriceOption, _foreignKeysPriceOption, _indicesPriceOption);
        final TableInfo _existingPriceOption = TableInfo.read(_db, "PriceOption");
        if (! _infoPriceOption.equals(_existingPriceOption)) {
          throw new IllegalStateException("Migration didn't properly handle PriceOption(es.zenmefen.iPlaceCloud.db.PricePole.PriceOption).\n"
                  + " Expected:\n" + _infoPriceOption + "\n"
                  + " Found:\n" + _existingPriceOption);
        }
        // cameraId at key position 1 and iPlaceId at 2; type is NOT NULL, name and url nullable.
        final HashMap<String, TableInfo.Column> _columnsCamera = new HashMap<String, TableInfo.Column>(5);
        _columnsCamera.put("cameraId", new TableInfo.Column("cameraId", "INTEGER", true, 1));
        _columnsCamera.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsCamera.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsCamera.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsCamera.put("iPlaceId", new TableInfo.Column("iPlaceId", "TEXT", true, 2));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCamera = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysCamera.add(new TableInfo.ForeignKey("Iplace", "CASCADE", "CASCADE", Arrays.asList("iPlaceId"), Arrays.asList("iPlaceId")));
        final HashSet<TableInfo.Index> _indicesCamera = new HashSet<TableInfo.Index>(1);
        _indicesCamera.add(new TableInfo.Index("index_Camera_iPlaceId", false, Arrays.asList("iPlaceId")));
        final TableInfo _infoCamera = new TableInfo("Camera", _columnsCamera, _foreignKeysCamera, _indicesCamera);
        final TableInfo _existingCamera = TableInfo.read(_db, "Camera");
        if (! _infoCamera.equals(_existingCamera)) {
          throw new IllegalStateException("Migration didn't properly handle Camera(es.zenmefen.iPlaceCloud.db.Camera.Camera).\n"
                  + " Expected:\n" + _infoCamera + "\n"
                  + " Found:\n" + _existingCamera);
        }
        // iPlaceId is added first but has key position 2, with taskId at 1, matching PRIMARY
        // KEY(taskId, iPlaceId).
        final HashMap<String, TableInfo.Column> _columnsTask = new HashMap<String, TableInfo.Column>(4);
        _columnsTask.put("iPlaceId", new TableInfo.Column("iPlaceId", "TEXT", true, 2));
        _columnsTask.put("taskId", new TableInfo.Column("taskId", "INTEGER", true, 1));
        _columnsTask.put("activated", new TableInfo.Column("activated", "INTEGER", true, 0));
        _columnsTask.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTask = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysTask.add(new TableInfo.ForeignKey("Iplace", "CASCADE", "CASCADE", Arrays.asList("iPlaceId"), Arrays.asList("iPlaceId")));
        final HashSet<TableInfo.Index> _indicesTask = new HashSet<TableInfo.Index>(1);
        _indicesTask.add(new TableInfo.Index("index_Task_iPlaceId", false, Arrays.asList("iPlaceId")));
        final TableInfo _infoTask = new TableInfo("Task", _columnsTask, _foreignKeysTask, _indicesTask);
        final TableInfo _existingTask = TableInfo.read(_db, "Task");
        if (! _infoTask.equals(_existingTask)) {
          throw new IllegalStateException("Migration didn't properly handle Task(es.zenmefen.iPlaceCloud.db.Task.Task).\n"
                  + " Expected:\n" + _infoTask + "\n"
                  + " Found:\n" + _existingTask);
        }
        // Positions are taskId 1, taskTriggerId 2, iPlaceId 3; the foreign key to Task uses the
        // first and last of these.
        final HashMap<String, TableInfo.Column> _columnsTaskTrigger = new HashMap<String, TableInfo.Column>(4);
        _columnsTaskTrigger.put("iPlaceId", new TableInfo.Column("iPlaceId", "TEXT", true, 3));
        _columnsTaskTrigger.put("taskId", new TableInfo.Column("taskId", "INTEGER", true, 1));
        _columnsTaskTrigger.put("taskTriggerId", new TableInfo.Column("taskTriggerId", "INTEGER", true, 2));
        _columnsTaskTrigger.put("expression", new TableInfo.Column("expression", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTaskTrigger = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysTaskTrigger.add(new TableInfo.ForeignKey("Task", "CASCADE", "CASCADE", Arrays.asList("taskId", "iPlaceId"), Arrays.asList("taskId", "iPlaceId")));
        final HashSet<TableInfo.Index> _indicesTaskTrigger = new HashSet<TableInfo.Index>(1);
        _indicesTaskTrigger.add(new TableInfo.Index("index_TaskTrigger_taskId_iPlaceId", false, Arrays.asList("taskId", "iPlaceId")));
        final TableInfo _infoTaskTrigger = new TableInfo("TaskTrigger", _columnsTaskTrigger, _foreignKeysTaskTrigger, _indicesTaskTrigger);
        final TableInfo _existingTaskTrigger = TableInfo.read(_db, "TaskTrigger");
        if (! _infoTaskTrigger.equals(_existingTaskTrigger)) {
          throw new IllegalStateException("Migration didn't properly handle TaskTrigger(es.zenmefen.iPlaceCloud.db.Task.TaskTrigger).\n"
                  + " Expected:\n" + _infoTaskTrigger + "\n"
                  + " Found:\n" + _existingTaskTrigger);
        }
        // Same layout as TaskTrigger with taskRuleId at position 2 and a nullable name.
        final HashMap<String, TableInfo.Column> _columnsTaskRule = new HashMap<String, TableInfo.Column>(4);
        _columnsTaskRule.put("iPlaceId", new TableInfo.Column("iPlaceId", "TEXT", true, 3));
        _columnsTaskRule.put("taskId", new TableInfo.Column("taskId", "INTEGER", true, 1));
        _columnsTaskRule.put("taskRuleId", new TableInfo.Column("taskRuleId", "INTEGER", true, 2));
        _columnsTaskRule.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTaskRule = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysTaskRule.add(new TableInfo.ForeignKey("Task", "CASCADE", "CASCADE", Arrays.asList("taskId", "iPlaceId"), Arrays.asList("taskId", "iPlaceId")));
        final HashSet<TableInfo.Index> _indicesTaskRule = new HashSet<TableInfo.Index>(1);
        _indicesTaskRule.add(new TableInfo.Index("index_TaskRule_taskId_iPlaceId", false, Arrays.asList("taskId", "iPlaceId")));
        final TableInfo _infoTaskRule = new TableInfo("TaskRule", _columnsTaskRule, _foreignKeysTaskRule, _indicesTaskRule);
        final TableInfo _existingTaskRule = TableInfo.read(_db, "TaskRule");
        if (! _infoTaskRule.equals(_existingTaskRule)) {
          throw new IllegalStateException("Migration didn't properly handle TaskRule(es.zenmefen.iPlaceCloud.db.Task.TaskRule).\n"
                  + " Expected:\n" + _infoTaskRule + "\n"
                  + " Found:\n" + _existingTaskRule);
        }
        // gadgetType is key position 1, sectionId 2 and iPlaceId 3, following PRIMARY
        // KEY(gadgetType, sectionId, iPlaceId).
        final HashMap<String, TableInfo.Column> _columnsSectionGadgetTypeHidden = new HashMap<String, TableInfo.Column>(3);
        _columnsSectionGadgetTypeHidden.put("sectionId", new TableInfo.Column("sectionId", "INTEGER", true, 2));
        _columnsSectionGadgetTypeHidden.put("iPlaceId", new TableInfo.Column("iPlaceId", "TEXT", true, 3));
        _columnsSectionGadgetTypeHidden.put("gadgetType", new TableInfo.Column("gadgetType", "INTEGER", true, 1));
        // Only the Iplace foreign key is expected; a migration that added one to Section would
        // fail this comparison.
        final HashSet<TableInfo.ForeignKey> _foreignKeysSectionGadgetTypeHidden = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysSectionGadgetTypeHidden.add(new TableInfo.ForeignKey("Iplace", "CASCADE", "CASCADE", Arrays.asList("iPlaceId"), Arrays.asList("iPlaceId")));
        final HashSet<TableInfo.Index> _indicesSectionGadgetTypeHidden = new HashSet<TableInfo.Index>(1);
        _indicesSectionGadgetTypeHidden.add(new TableInfo.Index("index_SectionGadgetTypeHidden_iPlaceId", false, Arrays.asList("iPlaceId")));
        final TableInfo _infoSectionGadgetTypeHidden = new TableInfo("SectionGadgetTypeHidden", _columnsSectionGadgetTypeHidden, _foreignKeysSectionGadgetTypeHidden, _indicesSectionGadgetTypeHidden);
        final TableInfo _existingSectionGadgetTypeHidden = TableInfo.read(_db, "SectionGadgetTypeHidden");
        if (! _infoSectionGadgetTypeHidden.equals(_existingSectionGadgetTypeHidden)) {
          throw new IllegalStateException("Migration didn't properly handle SectionGadgetTypeHidden(es.zenmefen.iPlaceCloud.db.Section.SectionGadgetTypeHidden).\n"
                  + " Expected:\n" + _infoSectionGadgetTypeHidden + "\n"
                  + " Found:\n" + _existingSectionGadgetTypeHidden);
        }
        // Widget has three columns with widgetId 1 and iPlaceId 2 as key positions.
        final HashMap<String, TableInfo.Column> _columnsWidget = new HashMap<String, TableInfo.Column>(3);
        _columnsWidget.put("widgetId", new TableInfo.Column("widgetId", "INTEGER", true, 1));
        _columnsWidget.put("iPlaceId", new TableInfo.Column("iPlaceId", "TEXT", true, 2));
        _columnsWidget.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWidget = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysWidget.add(new TableInfo.ForeignKey("Iplace", "CASCADE", "CASCADE", Arrays.asList("iPlaceId"), Arrays.asList("iPlaceId")));
        final HashSet<TableInfo.Index> _indicesWidget = new HashSet<TableInfo.Index>(1);
        _indicesWidget.add(new TableInfo.Index("index_Widget_iPlaceId", false, Arrays.asList("iPlaceId")));
        final TableInfo _infoWidget = new TableInfo("Widget", _columnsWidget, _foreignKeysWidget, _indicesWidget);
        final TableInfo _existingWidget = TableInfo.read(_db, "Widget");
        if (! _infoWidget.equals(_existingWidget)) {
          throw new IllegalStateException("Migration didn't properly handle Widget(es.zenmefen.iPlaceCloud.db.Widget.Widget).\n"
                  + " Expected:\n" + _infoWidget + "\n"
                  + " Found:\n" + _existingWidget);
        }
        // Key positions gadgetId 1, iPlaceId 2, widgetId 3 follow PRIMARY KEY(gadgetId, iPlaceId,
        // widgetId); position and elementId sit outside the key.
        final HashMap<String, TableInfo.Column> _columnsGadgetWidgetJoin = new HashMap<String, TableInfo.Column>(5);
        _columnsGadgetWidgetJoin.put("gadgetId", new TableInfo.Column("gadgetId", "INTEGER", true, 1));
        _columnsGadgetWidgetJoin.put("widgetId", new TableInfo.Column("widgetId", "INTEGER", true, 3));
        _columnsGadgetWidgetJoin.put("position", new TableInfo.Column("position", "INTEGER", true, 0));
        _columnsGadgetWidgetJoin.put("iPlaceId", new TableInfo.Column("iPlaceId", "TEXT", true, 2));
        _columnsGadgetWidgetJoin.put("elementId", new TableInfo.Column("elementId", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGadgetWidgetJoin = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysGadgetWidgetJoin.add(new TableInfo.ForeignKey("Iplace", "CASCADE", "CASCADE", Arrays.asList("iPlaceId"), Arrays.asList("iPlaceId")));
        _foreignKeysGadgetWidgetJoin.add(new TableInfo.ForeignKey("Gadget", "CASCADE", "CASCADE", Arrays.asList("gadgetId", "iPlaceId"), Arrays.asList("gadgetId", "iPlaceId")));
        // Three indexes are expected, all not unique, matching the three CREATE INDEX statements
        // for this table.
        final HashSet<TableInfo.Index> _indicesGadgetWidgetJoin = new HashSet<TableInfo.Index>(3);
        _indicesGadgetWidgetJoin.add(new TableInfo.Index("index_GadgetWidgetJoin_gadgetId_iPlaceId", false, Arrays.asList("gadgetId", "iPlaceId")));
        _indicesGadgetWidgetJoin.add(new TableInfo.Index("index_GadgetWidgetJoin_widgetId_iPlaceId", false, Arrays.asList("widgetId", "iPlaceId")));
        _indicesGadgetWidgetJoin.add(new TableInfo.Index("index_GadgetWidgetJoin_iPlaceId", false, Arrays.asList("iPlaceId")));
        final TableInfo _infoGadgetWidgetJoin = new TableInfo("GadgetWidgetJoin", _columnsGadgetWidgetJoin, _foreignKeysGadgetWidgetJoin, _indicesGadgetWidgetJoin);
        final TableInfo _existingGadgetWidgetJoin = TableInfo.read(_db, "GadgetWidgetJoin");
        if (! _infoGadgetWidgetJoin.equals(_existingGadgetWidgetJoin)) {
          throw new IllegalStateException("Migration didn't properly handle GadgetWidgetJoin(es.zenmefen.iPlaceCloud.db.Widget.GadgetWidgetJoin).\n"
                  + " Expected:\n" + _infoGadgetWidgetJoin + "\n"
                  + " Found:\n" + _existingGadgetWidgetJoin);
        }
        // WeatherDB's only key column is iPlaceId at position 1; all weather values are nullable
        // text.
        final HashMap<String, TableInfo.Column> _columnsWeatherDB = new HashMap<String, TableInfo.Column>(7);
        _columnsWeatherDB.put("iPlaceId", new TableInfo.Column("iPlaceId", "TEXT", true, 1));
        _columnsWeatherDB.put("locationName", new TableInfo.Column("locationName", "TEXT", false, 0));
        _columnsWeatherDB.put("temperature", new TableInfo.Column("temperature", "TEXT", false, 0));
        _columnsWeatherDB.put("humidity", new TableInfo.Column("humidity", "TEXT", false, 0));
        _columnsWeatherDB.put("wind", new TableInfo.Column("wind", "TEXT", false, 0));
        _columnsWeatherDB.put("iconName", new TableInfo.Column("iconName", "TEXT", false, 0));
        _columnsWeatherDB.put("updated", new TableInfo.Column("updated", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWeatherDB = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysWeatherDB.add(new TableInfo.ForeignKey("Iplace", "CASCADE", "CASCADE", Arrays.asList("iPlaceId"), Arrays.asList("iPlaceId")));
        // Empty index set, since the schema creates no index for this table beyond its primary
        // key.
        final HashSet<TableInfo.Index> _indicesWeatherDB = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWeatherDB = new TableInfo("WeatherDB", _columnsWeatherDB, _foreignKeysWeatherDB, _indicesWeatherDB);
        final TableInfo _existingWeatherDB = TableInfo.read(_db, "WeatherDB");
        if (! _infoWeatherDB.equals(_existingWeatherDB)) {
          throw new IllegalStateException("Migration didn't properly handle WeatherDB(es.zenmefen.iPlaceCloud.db.Weather.WeatherDB).\n"
                  + " Expected:\n" + _infoWeatherDB + "\n"
                  + " Found:\n" + _existingWeatherDB);
        }
        // nacexaBonusId is expected nullable yet key position 1, matching the CREATE statement
        // where the column lacks NOT NULL; iPlaceId is NOT NULL at position 0.
        final HashMap<String, TableInfo.Column> _columnsNacexaBonus = new HashMap<String, TableInfo.Column>(3);
        _columnsNacexaBonus.put("nacexaBonusId", new TableInfo.Column("nacexaBonusId", "INTEGER", false, 1));
        _columnsNacexaBonus.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsNacexaBonus.put("iPlaceId", new TableInfo.Column("iPlaceId", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNacexaBonus = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysNacexaBonus.add(new TableInfo.ForeignKey("Iplace", "CASCADE", "CASCADE", Arrays.asList("iPlaceId"), Arrays.asList("iPlaceId")));
        final HashSet<TableInfo.Index> _indicesNacexaBonus = new HashSet<TableInfo.Index>(1);
        _indicesNacexaBonus.add(new TableInfo.Index("index_NacexaBonus_iPlaceId", false, Arrays.asList("iPlaceId")));
        final TableInfo _infoNacexaBonus = new TableInfo("NacexaBonus", _columnsNacexaBonus, _foreignKeysNacexaBonus, _indicesNacexaBonus);
        final TableInfo _existingNacexaBonus = TableInfo.read(_db, "NacexaBonus");
        if (! _infoNacexaBonus.equals(_existingNacexaBonus)) {
          throw new IllegalStateException("Migration didn't properly handle NacexaBonus(es.zenmefen.iPlaceCloud.db.Nacexa.NacexaBonus).\n"
                  + " Expected:\n" + _infoNacexaBonus + "\n"
                  + " Found:\n" + _existingNacexaBonus);
        }
        // Key positions are nacexaBonusId 1 and name 2, following PRIMARY KEY(nacexaBonusId, name)
        // rather than the column order.
        final HashMap<String, TableInfo.Column> _columnsNacexaBonusItem = new HashMap<String, TableInfo.Column>(4);
        _columnsNacexaBonusItem.put("name", new TableInfo.Column("name", "TEXT", true, 2));
        _columnsNacexaBonusItem.put("actualConsumption", new TableInfo.Column("actualConsumption", "INTEGER", false, 0));
        _columnsNacexaBonusItem.put("maxConsumption", new TableInfo.Column("maxConsumption", "INTEGER", false, 0));
        _columnsNacexaBonusItem.put("nacexaBonusId", new TableInfo.Column("nacexaBonusId", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNacexaBonusItem = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysNacexaBonusItem.add(new TableInfo.ForeignKey("NacexaBonus", "CASCADE", "CASCADE", Arrays.asList("nacexaBonusId"), Arrays.asList("nacexaBonusId")));
        final HashSet<TableInfo.Index> _indicesNacexaBonusItem = new HashSet<TableInfo.Index>(1);
        _indicesNacexaBonusItem.add(new TableInfo.Index("index_NacexaBonusItem_nacexaBonusId", false, Arrays.asList("nacexaBonusId")));
        final TableInfo _infoNacexaBonusItem = new TableInfo("NacexaBonusItem", _columnsNacexaBonusItem, _foreignKeysNacexaBonusItem, _indicesNacexaBonusItem);
        final TableInfo _existingNacexaBonusItem = TableInfo.read(_db, "NacexaBonusItem");
        if (! _infoNacexaBonusItem.equals(_existingNacexaBonusItem)) {
          throw new IllegalStateException("Migration didn't properly handle NacexaBonusItem(es.zenmefen.iPlaceCloud.db.Nacexa.NacexaBonusItem).\n"
                  + " Expected:\n" + _infoNacexaBonusItem + "\n"
                  + " Found:\n" + _existingNacexaBonusItem);
        }
        // notificationId is the only key column; iPlaceId is NOT NULL but outside the key, and
        // every other column is nullable.
        final HashMap<String, TableInfo.Column> _columnsCloudNotification = new HashMap<String, TableInfo.Column>(10);
        _columnsCloudNotification.put("notificationId", new TableInfo.Column("notificationId", "TEXT", true, 1));
        _columnsCloudNotification.put("iPlaceId", new TableInfo.Column("iPlaceId", "TEXT", true, 0));
        _columnsCloudNotification.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsCloudNotification.put("subtitle", new TableInfo.Column("subtitle", "TEXT", false, 0));
        _columnsCloudNotification.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsCloudNotification.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0));
        _columnsCloudNotification.put("screenShots", new TableInfo.Column("screenShots", "TEXT", false, 0));
        _columnsCloudNotification.put("level", new TableInfo.Column("level", "INTEGER", false, 0));
        _columnsCloudNotification.put("code", new TableInfo.Column("code", "INTEGER", false, 0));
        _columnsCloudNotification.put("read", new TableInfo.Column("read", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCloudNotification = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysCloudNotification.add(new TableInfo.ForeignKey("Iplace", "CASCADE", "CASCADE", Arrays.asList("iPlaceId"), Arrays.asList("iPlaceId")));
        final HashSet<TableInfo.Index> _indicesCloudNotification = new HashSet<TableInfo.Index>(1);
        _indicesCloudNotification.add(new TableInfo.Index("index_CloudNotification_iPlaceId", false, Arrays.asList("iPlaceId")));
        final TableInfo _infoCloudNotification = new TableInfo("CloudNotification", _columnsCloudNotification, _foreignKeysCloudNotification, _indicesCloudNotification);
        final TableInfo _existingCloudNotification = TableInfo.read(_db, "CloudNotification");
        if (! _infoCloudNotification.equals(_existingCloudNotification)) {
          throw new IllegalStateException("Migration didn't properly handle CloudNotification(es.zenmefen.iPlaceCloud.db.CloudNotifications.CloudNotification).\n"
                  + " Expected:\n" + _infoCloudNotification + "\n"
                  + " Found:\n" + _existingCloudNotification);
        }
      }
    }, "9699b54510b7c0a3bdb1cde1cdcec992", "daa7fd3632cc6bf3fbce595ccc5d964c");
    // The SQLite configuration takes the context and file name from Room's configuration and
    // installs the callback built above, so every create, migration and open of the file passes
    // through the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper factory comes from Room's configuration, so the builder decides which SQLite
    // implementation opens the file; this method only supplies the configuration.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Room calls this once to build the tracker that tells observers which tables changed after a
  // write.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The name list must match the table names of the schema exactly; a table left out here would
    // not notify observers when it changes.
    return new InvalidationTracker(this, "Iplace","Section","Gadget","GadgetSectionJoin","Element","Rule","GadgetRuleJoin","Tank","TankDeliveryLog","Pump","FuellingOption","PricePole","PriceOption","Camera","Task","TaskTrigger","TaskRule","SectionGadgetTypeHidden","Widget","GadgetWidgetJoin","WeatherDB","NacexaBonus","NacexaBonusItem","CloudNotification");
  }

  // Deletes every row of every table but keeps the schema.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries, since
    // the deletes, checkpoint and VACUUM below can take long.
    super.assertNotMainThread();
    // Uses the same helper returned by createOpenHelper, so this acts on the open connection with
    // foreign keys on.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The RoomDatabase transaction wrapper is used rather than the raw connection, so the
      // invalidation tracker can report the cleared tables afterwards.
      super.beginTransaction();
      // Defers foreign key checks until commit, so a DELETE that briefly leaves child rows
      // pointing at removed parents does not fail midway; SQLite resets this setting at the end of
      // the transaction.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      // Deleting Iplace first lets the cascades remove most child rows at once; the later DELETE
      // statements clear anything not reached that way, such as TankDeliveryLog rows whose
      // iPlaceId is NULL.
      _db.execSQL("DELETE FROM `Iplace`");
      _db.execSQL("DELETE FROM `Section`");
      _db.execSQL("DELETE FROM `Gadget`");
      _db.execSQL("DELETE FROM `GadgetSectionJoin`");
      _db.execSQL("DELETE FROM `Element`");
      _db.execSQL("DELETE FROM `Rule`");
      _db.execSQL("DELETE FROM `GadgetRuleJoin`");
      _db.execSQL("DELETE FROM `Tank`");
      _db.execSQL("DELETE FROM `TankDeliveryLog`");
      _db.execSQL("DELETE FROM `Pump`");
      _db.execSQL("DELETE FROM `FuellingOption`");
      _db.execSQL("DELETE FROM `PricePole`");
      _db.execSQL("DELETE FROM `PriceOption`");
      _db.execSQL("DELETE FROM `Camera`");
      _db.execSQL("DELETE FROM `Task`");
      _db.execSQL("DELETE FROM `TaskTrigger`");
      _db.execSQL("DELETE FROM `TaskRule`");
      _db.execSQL("DELETE FROM `SectionGadgetTypeHidden`");
      _db.execSQL("DELETE FROM `Widget`");
      _db.execSQL("DELETE FROM `GadgetWidgetJoin`");
      _db.execSQL("DELETE FROM `WeatherDB`");
      _db.execSQL("DELETE FROM `NacexaBonus`");
      _db.execSQL("DELETE FROM `NacexaBonusItem`");
      _db.execSQL("DELETE FROM `CloudNotification`");
      // Reached only if every DELETE succeeded; if one throws, this is skipped and endTransaction
      // rolls the whole clear back.
      super.setTransactionSuccessful();
    } finally {
      // Ending the transaction in finally commits or rolls back even when a DELETE throws.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction; if the caller still holds an outer one, the
      // rebuild that reclaims the space freed by the deletes is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked lazy creation: the unlocked read returns the cached DAO on most calls, and only
  // a first caller takes the lock. If two threads arrive while the field is null, the first
  // creates TankDao_Impl, the second then finds it set inside the lock and returns the same
  // instance.
  @Override
  public TankDao tankDao() {
    if (_tankDao != null) {
      return _tankDao;
    } else {
      synchronized(this) {
        if(_tankDao == null) {
          // The DAO receives this database, so its queries and transactions go through the helper
          // and tracker owned here.
          _tankDao = new TankDao_Impl(this);
        }
        return _tankDao;
      }
    }
  }

  // Same lazy pattern as tankDao(); the lock is this database object, shared by all eighteen
  // getters, so creating one DAO briefly blocks first calls to the others.
  @Override
  public IplaceDao iplaceDao() {
    if (_iplaceDao != null) {
      return _iplaceDao;
    } else {
      synchronized(this) {
        if(_iplaceDao == null) {
          _iplaceDao = new IplaceDao_Impl(this);
        }
        return _iplaceDao;
      }
    }
  }

  // Returns the one PumpDao_Impl for this database, creating it on the first call.
  @Override
  public PumpDao pumpDao() {
    if (_pumpDao != null) {
      return _pumpDao;
    } else {
      synchronized(this) {
        if(_pumpDao == null) {
          _pumpDao = new PumpDao_Impl(this);
        }
        return _pumpDao;
      }
    }
  }

  // Returns the one PricePoleDao_Impl for this database, creating it on the first call.
  @Override
  public PricePoleDao pricePoleDao() {
    if (_pricePoleDao != null) {
      return _pricePoleDao;
    } else {
      synchronized(this) {
        if(_pricePoleDao == null) {
          _pricePoleDao = new PricePoleDao_Impl(this);
        }
        return _pricePoleDao;
      }
    }
  }

  // Returns the one SectionDao_Impl for this database, creating it on the first call.
  @Override
  public SectionDao sectionDao() {
    if (_sectionDao != null) {
      return _sectionDao;
    } else {
      synchronized(this) {
        if(_sectionDao == null) {
          _sectionDao = new SectionDao_Impl(this);
        }
        return _sectionDao;
      }
    }
  }

  // Returns the one GadgetDao_Impl for this database, creating it on the first call.
  @Override
  public GadgetDao gadgetDao() {
    if (_gadgetDao != null) {
      return _gadgetDao;
    } else {
      synchronized(this) {
        if(_gadgetDao == null) {
          _gadgetDao = new GadgetDao_Impl(this);
        }
        return _gadgetDao;
      }
    }
  }

  // Returns the one ElementDao_Impl for this database, creating it on the first call.
  @Override
  public ElementDao elementDao() {
    if (_elementDao != null) {
      return _elementDao;
    } else {
      synchronized(this) {
        if(_elementDao == null) {
          _elementDao = new ElementDao_Impl(this);
        }
        return _elementDao;
      }
    }
  }

  // Returns the one RuleDao_Impl for this database, creating it on the first call.
  @Override
  public RuleDao ruleDao() {
    if (_ruleDao != null) {
      return _ruleDao;
    } else {
      synchronized(this) {
        if(_ruleDao == null) {
          _ruleDao = new RuleDao_Impl(this);
        }
        return _ruleDao;
      }
    }
  }

  // Returns the one CameraDao_Impl for this database, creating it on the first call.
  @Override
  public CameraDao cameraDao() {
    if (_cameraDao != null) {
      return _cameraDao;
    } else {
      synchronized(this) {
        if(_cameraDao == null) {
          _cameraDao = new CameraDao_Impl(this);
        }
        return _cameraDao;
      }
    }
  }

  // Returns the one GadgetSectionDao_Impl for this database, creating it on the first call.
  @Override
  public GadgetSectionDao gadgetSectionDao() {
    if (_gadgetSectionDao != null) {
      return _gadgetSectionDao;
    } else {
      synchronized(this) {
        if(_gadgetSectionDao == null) {
          _gadgetSectionDao = new GadgetSectionDao_Impl(this);
        }
        return _gadgetSectionDao;
      }
    }
  }

  // Returns the one GadgetRuleDao_Impl for this database, creating it on the first call.
  @Override
  public GadgetRuleDao gadgetRuleDao() {
    if (_gadgetRuleDao != null) {
      return _gadgetRuleDao;
    } else {
      synchronized(this) {
        if(_gadgetRuleDao == null) {
          _gadgetRuleDao = new GadgetRuleDao_Impl(this);
        }
        return _gadgetRuleDao;
      }
    }
  }

  // Returns the one TaskDao_Impl for this database, creating it on the first call.
  @Override
  public TaskDao taskDao() {
    if (_taskDao != null) {
      return _taskDao;
    } else {
      synchronized(this) {
        if(_taskDao == null) {
          _taskDao = new TaskDao_Impl(this);
        }
        return _taskDao;
      }
    }
  }

  // Returns the one WidgetDao_Impl for this database, creating it on the first call.
  @Override
  public WidgetDao widgetDao() {
    if (_widgetDao != null) {
      return _widgetDao;
    } else {
      synchronized(this) {
        if(_widgetDao == null) {
          _widgetDao = new WidgetDao_Impl(this);
        }
        return _widgetDao;
      }
    }
  }

  // Returns the one GadgetWidgetDao_Impl for this database, creating it on the first call.
  @Override
  public GadgetWidgetDao gadgetWidgetDao() {
    if (_gadgetWidgetDao != null) {
      return _gadgetWidgetDao;
    } else {
      synchronized(this) {
        if(_gadgetWidgetDao == null) {
          _gadgetWidgetDao = new GadgetWidgetDao_Impl(this);
        }
        return _gadgetWidgetDao;
      }
    }
  }

  // Returns the one WeatherDao_Impl for this database, creating it on the first call.
  @Override
  public WeatherDao weatherDao() {
    if (_weatherDao != null) {
      return _weatherDao;
    } else {
      synchronized(this) {
        if(_weatherDao == null) {
          _weatherDao = new WeatherDao_Impl(this);
        }
        return _weatherDao;
      }
    }
  }

  // Returns the one NacexaBonusDao_Impl for this database, creating it on the first call.
  @Override
  public NacexaBonusDao nacexaBonusDao() {
    if (_nacexaBonusDao != null) {
      return _nacexaBonusDao;
    } else {
      synchronized(this) {
        if(_nacexaBonusDao == null) {
          _nacexaBonusDao = new NacexaBonusDao_Impl(this);
        }
        return _nacexaBonusDao;
      }
    }
  }

  // Returns the one NacexaBonusItemDao_Impl for this database, creating it on the first call.
  @Override
  public NacexaBonusItemDao nacexaBonusItemDao() {
    if (_nacexaBonusItemDao != null) {
      return _nacexaBonusItemDao;
    } else {
      synchronized(this) {
        if(_nacexaBonusItemDao == null) {
          _nacexaBonusItemDao = new NacexaBonusItemDao_Impl(this);
        }
        return _nacexaBonusItemDao;
      }
    }
  }

  // Returns the one CloudNotificationDao_Impl for this database, creating it on the first call;
  // like every getter here, it never returns null.
  @Override
  public CloudNotificationDao cloudNotificationDao() {
    if (_cloudNotificationDao != null) {
      return _cloudNotificationDao;
    } else {
      synchronized(this) {
        if(_cloudNotificationDao == null) {
          _cloudNotificationDao = new CloudNotificationDao_Impl(this);
        }
        return _cloudNotificationDao;
      }
    }
  }
}
