/*
 * Defines the concrete SQLite schema behind LoopCountDatabase and the hooks Room calls when it
 * opens the database. On open, Room uses the delegate from createOpenDelegate. When the database
 * is first created, createAllTables builds the seven tables and stores the identity hash. onOpen
 * starts change tracking, and onValidateSchema compares each table's live shape with the expected
 * one, stopping at the first difference. The same seven table names are listed separately in the
 * schema, the invalidation tracker and clearAllTables, so a table change has to be repeated in
 * each place. The single DAO is built lazily and shared.
 */
package com.example.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

/**
 * Subclass of LoopCountDatabase that supplies, through its overrides, the schema, the change
 * tracker, the converter map and the DAO instance the base class asks for.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class LoopCountDatabase_Impl : LoopCountDatabase() {
  /**
   * Built on the first dao() call and reused after that. Kotlin's lazy is synchronized by default,
   * so concurrent first calls still produce one LoopCountDao_Impl bound to this database.
   */
  private val _loopCountDao: Lazy<LoopCountDao> = lazy {
    LoopCountDao_Impl(this)
  }

  /**
   * Builds a new delegate on each call. The delegate keeps no state of its own, and every hook
   * works only through the connection passed in.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Schema version 4 and two identity hashes. The first hash is the value createAllTables writes
    // into room_master_table, so Room has a stored hash to compare against when it later opens the
    // file.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(4, "6a2e07a702f2bc90fdd3d5ed624d83be", "9ddcc56267a2c129d75208248595468c") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // AUTOINCREMENT makes SQLite never reuse a deleted folder id, so ids only grow. Every
        // statement uses IF NOT EXISTS, so running this method again on a partly built file does
        // no harm.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `user_folders` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)")
        // The composite key (folderId, trackUri) lets one track URI appear in many folders but
        // only once per folder. orderIndex is a plain column, so the schema does not stop two rows
        // of one folder from sharing a position. There is no foreign key to user_folders.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `folder_tracks` (`folderId` INTEGER NOT NULL, `trackUri` TEXT NOT NULL, `trackId` INTEGER NOT NULL, `orderIndex` INTEGER NOT NULL, `trackTitle` TEXT NOT NULL, `trackArtist` TEXT NOT NULL, `trackDurationMs` INTEGER NOT NULL, `trackAlbum` TEXT NOT NULL, `albumId` INTEGER NOT NULL, `dateAdded` INTEGER NOT NULL, PRIMARY KEY(`folderId`, `trackUri`))")
        // Holds one row per trackUri, so a second save for the same URI has to replace or update
        // the row rather than add one.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `track_positions` (`trackUri` TEXT NOT NULL, `positionMs` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`trackUri`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `track_custom_names` (`trackUri` TEXT NOT NULL, `customTitle` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`trackUri`))")
        // Keyed by URI, so a track is either recorded once as deleted or not recorded at all.
        // deletedAt is the only other data.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `deleted_tracks` (`trackUri` TEXT NOT NULL, `deletedAt` INTEGER NOT NULL, PRIMARY KEY(`trackUri`))")
        // id has no AUTOINCREMENT, so the schema never assigns it and callers choose the id.
        // Writing with one fixed id keeps a single settings row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `app_settings` (`id` INTEGER NOT NULL, `themeMode` TEXT NOT NULL, `accentColor` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // Keyed by folderKey alone, so each folder key keeps just one track URI, title and
        // position. track_positions, by contrast, keeps one row per track.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `folder_positions` (`folderKey` TEXT NOT NULL, `trackUri` TEXT NOT NULL, `trackTitle` TEXT NOT NULL, `positionMs` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`folderKey`))")
        // Room's own bookkeeping table. It is created with the app tables but left out of
        // dropAllTables, the tracker and clearAllTables.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Row 42 holds the identity hash. INSERT OR REPLACE keeps a single row with id 42 even if
        // this method runs again.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6a2e07a702f2bc90fdd3d5ed624d83be')")
      }

      // Drops only the seven app tables and leaves room_master_table in place. None of the tables
      // has a foreign key, so the drop order does not matter.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `user_folders`")
        connection.execSQL("DROP TABLE IF EXISTS `folder_tracks`")
        connection.execSQL("DROP TABLE IF EXISTS `track_positions`")
        connection.execSQL("DROP TABLE IF EXISTS `track_custom_names`")
        connection.execSQL("DROP TABLE IF EXISTS `deleted_tracks`")
        connection.execSQL("DROP TABLE IF EXISTS `app_settings`")
        connection.execSQL("DROP TABLE IF EXISTS `folder_positions`")
      }

      // Nothing extra runs after the tables are first created.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Attaches the invalidation tracker to this connection each time the database opens, so
      // observers of the seven tables receive change notices.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Removes full-text-search sync triggers before migrations run, so they do not fire while
      // tables are being altered.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // Does no work after migrations. Schema checking happens in onValidateSchema.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Checks the seven tables in a fixed order. It returns a failing result for the first table
      // whose live shape differs from the expected TableInfo, and skips the tables after it. Only
      // a full pass returns true, with no message.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsUserFolders: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The Column arguments are, in order: name, declared type, NOT NULL flag, position in the
        // primary key (0 means not in the key), default value (none here) and origin. Here id is
        // at position 1 and is the only key column.
        _columnsUserFolders.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserFolders.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserFolders.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUserFolders: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUserFolders: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUserFolders: TableInfo = TableInfo("user_folders", _columnsUserFolders, _foreignKeysUserFolders, _indicesUserFolders)
        // Reads the table's actual columns, foreign keys and indices from the open connection. A
        // missing table reads as having no columns and so fails the comparison.
        val _existingUserFolders: TableInfo = read(connection, "user_folders")
        // The comparison covers the table name, the column types, NOT NULL flags and key
        // positions, and the foreign keys and indices. Both expected sets are empty here.
        if (!_infoUserFolders.equals(_existingUserFolders)) {
          // The message names the table with its entity class, then prints the expected and found
          // shapes so the differing column shows in the error.
          return RoomOpenDelegate.ValidationResult(false, """
              |user_folders(com.example.data.local.FolderEntity).
              | Expected:
              |""".trimMargin() + _infoUserFolders + """
              |
              | Found:
              |""".trimMargin() + _existingUserFolders)
        }
        val _columnsFolderTracks: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Key positions 1 and 2 mirror PRIMARY KEY(folderId, trackUri). Swapping them to 2 and 1
        // would make the check fail against a table built by createAllTables.
        _columnsFolderTracks.put("folderId", TableInfo.Column("folderId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFolderTracks.put("trackUri", TableInfo.Column("trackUri", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFolderTracks.put("trackId", TableInfo.Column("trackId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFolderTracks.put("orderIndex", TableInfo.Column("orderIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFolderTracks.put("trackTitle", TableInfo.Column("trackTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFolderTracks.put("trackArtist", TableInfo.Column("trackArtist", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFolderTracks.put("trackDurationMs", TableInfo.Column("trackDurationMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFolderTracks.put("trackAlbum", TableInfo.Column("trackAlbum", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFolderTracks.put("albumId", TableInfo.Column("albumId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFolderTracks.put("dateAdded", TableInfo.Column("dateAdded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFolderTracks: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFolderTracks: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFolderTracks: TableInfo = TableInfo("folder_tracks", _columnsFolderTracks, _foreignKeysFolderTracks, _indicesFolderTracks)
        val _existingFolderTracks: TableInfo = read(connection, "folder_tracks")
        if (!_infoFolderTracks.equals(_existingFolderTracks)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |folder_tracks(com.example.data.local.FolderTrackEntity).
              | Expected:
              |""".trimMargin() + _infoFolderTracks + """
              |
              | Found:
              |""".trimMargin() + _existingFolderTracks)
        }
        // track_positions, track_custom_names and deleted_tracks all expect trackUri as their only
        // key column, at position 1.
        val _columnsTrackPositions: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTrackPositions.put("trackUri", TableInfo.Column("trackUri", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTrackPositions.put("positionMs", TableInfo.Column("positionMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTrackPositions.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTrackPositions: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTrackPositions: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTrackPositions: TableInfo = TableInfo("track_positions", _columnsTrackPositions, _foreignKeysTrackPositions, _indicesTrackPositions)
        val _existingTrackPositions: TableInfo = read(connection, "track_positions")
        if (!_infoTrackPositions.equals(_existingTrackPositions)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |track_positions(com.example.data.local.TrackPositionEntity).
              | Expected:
              |""".trimMargin() + _infoTrackPositions + """
              |
              | Found:
              |""".trimMargin() + _existingTrackPositions)
        }
        val _columnsTrackCustomNames: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTrackCustomNames.put("trackUri", TableInfo.Column("trackUri", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTrackCustomNames.put("customTitle", TableInfo.Column("customTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTrackCustomNames.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTrackCustomNames: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTrackCustomNames: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTrackCustomNames: TableInfo = TableInfo("track_custom_names", _columnsTrackCustomNames, _foreignKeysTrackCustomNames, _indicesTrackCustomNames)
        val _existingTrackCustomNames: TableInfo = read(connection, "track_custom_names")
        if (!_infoTrackCustomNames.equals(_existingTrackCustomNames)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |track_custom_names(com.example.data.local.TrackCustomNameEntity).
              | Expected:
              |""".trimMargin() + _infoTrackCustomNames + """
              |
              | Found:
              |""".trimMargin() + _existingTrackCustomNames)
        }
        val _columnsDeletedTracks: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDeletedTracks.put("trackUri", TableInfo.Column("trackUri", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDeletedTracks.put("deletedAt", TableInfo.Column("deletedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDeletedTracks: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDeletedTracks: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDeletedTracks: TableInfo = TableInfo("deleted_tracks", _columnsDeletedTracks, _foreignKeysDeletedTracks, _indicesDeletedTracks)
        val _existingDeletedTracks: TableInfo = read(connection, "deleted_tracks")
        if (!_infoDeletedTracks.equals(_existingDeletedTracks)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |deleted_tracks(com.example.data.local.DeletedTrackEntity).
              | Expected:
              |""".trimMargin() + _infoDeletedTracks + """
              |
              | Found:
              |""".trimMargin() + _existingDeletedTracks)
        }
        val _columnsAppSettings: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAppSettings.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettings.put("themeMode", TableInfo.Column("themeMode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettings.put("accentColor", TableInfo.Column("accentColor", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAppSettings: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAppSettings: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAppSettings: TableInfo = TableInfo("app_settings", _columnsAppSettings, _foreignKeysAppSettings, _indicesAppSettings)
        val _existingAppSettings: TableInfo = read(connection, "app_settings")
        if (!_infoAppSettings.equals(_existingAppSettings)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |app_settings(com.example.data.local.AppSettingsEntity).
              | Expected:
              |""".trimMargin() + _infoAppSettings + """
              |
              | Found:
              |""".trimMargin() + _existingAppSettings)
        }
        // folderKey is the only key column here. trackUri is an ordinary column with key position
        // 0, unlike in folder_tracks.
        val _columnsFolderPositions: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFolderPositions.put("folderKey", TableInfo.Column("folderKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFolderPositions.put("trackUri", TableInfo.Column("trackUri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFolderPositions.put("trackTitle", TableInfo.Column("trackTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFolderPositions.put("positionMs", TableInfo.Column("positionMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFolderPositions.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFolderPositions: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFolderPositions: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFolderPositions: TableInfo = TableInfo("folder_positions", _columnsFolderPositions, _foreignKeysFolderPositions, _indicesFolderPositions)
        val _existingFolderPositions: TableInfo = read(connection, "folder_positions")
        if (!_infoFolderPositions.equals(_existingFolderPositions)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |folder_positions(com.example.data.local.FolderPositionEntity).
              | Expected:
              |""".trimMargin() + _infoFolderPositions + """
              |
              | Found:
              |""".trimMargin() + _existingFolderPositions)
        }
        // Reached only when all seven tables match. A null message marks success.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Lists the seven tables whose writes Room reports to observers. Both maps are empty, so no
   * shadow tables or views are mapped onto them.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "user_folders", "folder_tracks", "track_positions", "track_custom_names", "deleted_tracks", "app_settings", "folder_positions")
  }

  /**
   * Deletes every row in the seven tables but keeps their schema and room_master_table. The false
   * argument tells performClear there are no foreign keys to switch off first.
   */
  public override fun clearAllTables() {
    super.performClear(false, "user_folders", "folder_tracks", "track_positions", "track_custom_names", "deleted_tracks", "app_settings", "folder_positions")
  }

  /**
   * Maps the DAO interface to the converter classes its implementation reports. Room uses this map
   * to check that the needed converters were supplied when the database was built.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(LoopCountDao::class, LoopCountDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Returns an empty set, so building the database needs no auto-migration spec.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Produces no automatic migrations, so none of the version changes up to 4 is handled here.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Returns the same lazily built DAO on every call for this database instance.
   */
  public override fun dao(): LoopCountDao = _loopCountDao.value
}
