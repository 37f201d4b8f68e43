/*
 * Implements LoopCountDao with hand-written SQL over Room's connection API. Flow reads go through
 * createFlow, which runs the query once and again after each change to the listed tables. Sync
 * reads go through performSuspending, read-only and outside a transaction. Every write runs
 * through performSuspending inside a transaction, so the multi-statement writes deleteFolder,
 * updateFolderTrackOrder and markTracksDeleted apply all their statements or none. Insert adapters
 * pair each table's INSERT with a bind of entity fields by position. The private helpers prepare,
 * bind and step a statement, then close it in a finally block.
 */
package com.example.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Every method borrows its connections from this database.
 */
public class LoopCountDao_Impl(
  __db: RoomDatabase
) : LoopCountDao {
  private val __db: RoomDatabase = __db

  // nullif(?, 0) lets SQLite pick the id of a new folder.
  private val __insertAdapterOfFolderEntity: EntityInsertAdapter<FolderEntity> = object : EntityInsertAdapter<FolderEntity>() {
    protected override fun createQuery(): String = "INSERT OR ABORT INTO `user_folders` (`id`,`name`,`createdAt`) VALUES (nullif(?, 0),?,?)"

    // Placeholders are numbered from 1 in the order of the column list in createQuery, so a new
    // column must move both together.
    protected override fun bind(statement: SQLiteStatement, entity: FolderEntity) {
      statement.bindLong(1, entity.id)
      statement.bindText(2, entity.name)
      statement.bindLong(3, entity.createdAt)
    }
  }

  // OR IGNORE keeps a track listed twice once, in its first place.
  private val __insertAdapterOfFolderTrackEntity: EntityInsertAdapter<FolderTrackEntity> = object : EntityInsertAdapter<FolderTrackEntity>() {
    protected override fun createQuery(): String = "INSERT OR IGNORE INTO `folder_tracks` (`folderId`,`trackUri`,`trackId`,`orderIndex`,`trackTitle`,`trackArtist`,`trackDurationMs`,`trackAlbum`,`albumId`,`dateAdded`) VALUES (?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: FolderTrackEntity) {
      statement.bindLong(1, entity.folderId)
      statement.bindText(2, entity.trackUri)
      statement.bindLong(3, entity.trackId)
      // SQLite binds integers as 64-bit, so the Int is widened here and narrowed again with toInt
      // when read back.
      statement.bindLong(4, entity.orderIndex.toLong())
      statement.bindText(5, entity.trackTitle)
      statement.bindText(6, entity.trackArtist)
      statement.bindLong(7, entity.trackDurationMs)
      statement.bindText(8, entity.trackAlbum)
      statement.bindLong(9, entity.albumId)
      statement.bindLong(10, entity.dateAdded)
    }
  }

  private val __insertAdapterOfTrackCustomNameEntity: EntityInsertAdapter<TrackCustomNameEntity> = object : EntityInsertAdapter<TrackCustomNameEntity>() {
    // REPLACE overwrites an earlier title for the same trackUri, so a track keeps only its latest
    // custom name.
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `track_custom_names` (`trackUri`,`customTitle`,`updatedAt`) VALUES (?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: TrackCustomNameEntity) {
      statement.bindText(1, entity.trackUri)
      statement.bindText(2, entity.customTitle)
      statement.bindLong(3, entity.updatedAt)
    }
  }

  private val __insertAdapterOfDeletedTrackEntity: EntityInsertAdapter<DeletedTrackEntity> = object : EntityInsertAdapter<DeletedTrackEntity>() {
    // Marking a track deleted twice leaves a single row carrying the later deletedAt.
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `deleted_tracks` (`trackUri`,`deletedAt`) VALUES (?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: DeletedTrackEntity) {
      statement.bindText(1, entity.trackUri)
      statement.bindLong(2, entity.deletedAt)
    }
  }

  private val __insertAdapterOfAppSettingsEntity: EntityInsertAdapter<AppSettingsEntity> = object : EntityInsertAdapter<AppSettingsEntity>() {
    // Every save made with the default id writes the same row that getSettings reads, replacing it
    // whole.
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `app_settings` (`id`,`themeMode`,`accentColor`) VALUES (?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: AppSettingsEntity) {
      statement.bindLong(1, entity.id.toLong())
      statement.bindText(2, entity.themeMode)
      statement.bindText(3, entity.accentColor)
    }
  }

  private val __insertAdapterOfFolderPositionEntity: EntityInsertAdapter<FolderPositionEntity> = object : EntityInsertAdapter<FolderPositionEntity>() {
    // A second save for the same folderKey replaces the first, so only the latest position per
    // folder survives.
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `folder_positions` (`folderKey`,`trackUri`,`trackTitle`,`positionMs`,`updatedAt`) VALUES (?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: FolderPositionEntity) {
      statement.bindText(1, entity.folderKey)
      statement.bindText(2, entity.trackUri)
      statement.bindText(3, entity.trackTitle)
      statement.bindLong(4, entity.positionMs)
      statement.bindLong(5, entity.updatedAt)
    }
  }

  /**
   * false means no transaction. The flow emits the folder list now and again after any change to
   * user_folders.
   */
  public override fun getAllFolders(): Flow<List<FolderEntity>> = createFlow(__db, false, arrayOf("user_folders")) { _connection ->
    __queryFolders(_connection)
  }

  /**
   * The arguments are read-only true and transaction false; the query runs once, with the same
   * ordering as getAllFolders.
   */
  public override suspend fun getAllFoldersSync(): List<FolderEntity> = performSuspending(__db, true, false) { _connection ->
    __queryFolders(_connection)
  }

  /**
   * With id 0 the new row's generated id comes back. An explicit id that already exists makes OR
   * ABORT throw.
   */
  public override suspend fun insertFolder(folder: FolderEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfFolderEntity.insertAndReturnId(_connection, folder)
  }

  /**
   * The tracks go first and the folder second, both in one transaction, so a failure in either
   * statement leaves both tables untouched.
   */
  public override suspend fun deleteFolder(folderId: Long): Unit = performSuspending(__db, false, true) { _connection ->
    __execute(_connection, "DELETE FROM folder_tracks WHERE folderId = ?") { it.bindLong(1, folderId) }
    __execute(_connection, "DELETE FROM user_folders WHERE id = ?") { it.bindLong(1, folderId) }
  }

  /**
   * Ordering by folderId and then orderIndex keeps each folder's tracks together and in list
   * order.
   */
  public override fun getAllFolderTracks(): Flow<List<FolderTrackEntity>> = createFlow(__db, false, arrayOf("folder_tracks")) { _connection ->
    __queryFolderTracks(_connection, "SELECT * FROM folder_tracks ORDER BY folderId, orderIndex") {}
  }

  public override suspend fun getAllFolderTracksSync(): List<FolderTrackEntity> = performSuspending(__db, true, false) { _connection ->
    __queryFolderTracks(_connection, "SELECT * FROM folder_tracks ORDER BY folderId, orderIndex") {}
  }

  /**
   * The flow watches the whole folder_tracks table, so a change to any folder re-runs this query,
   * not only changes to folderId.
   */
  public override fun getTracksForFolder(folderId: Long): Flow<List<FolderTrackEntity>> = createFlow(__db, false, arrayOf("folder_tracks")) { _connection ->
    __queryFolderTracks(_connection, "SELECT * FROM folder_tracks WHERE folderId = ? ORDER BY orderIndex") { it.bindLong(1, folderId) }
  }

  public override suspend fun getTracksForFolderSync(folderId: Long): List<FolderTrackEntity> = performSuspending(__db, true, false) { _connection ->
    __queryFolderTracks(_connection, "SELECT * FROM folder_tracks WHERE folderId = ? ORDER BY orderIndex") { it.bindLong(1, folderId) }
  }

  /**
   * The delete runs first, then the reinsert. An empty list leaves the folder with no tracks.
   */
  public override suspend fun updateFolderTrackOrder(folderId: Long, tracks: List<FolderTrackEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __execute(_connection, "DELETE FROM folder_tracks WHERE folderId = ?") { it.bindLong(1, folderId) }
    // The position in the list becomes orderIndex, and folderId comes from the argument whatever
    // the rows carried. For example, [C, A, B] is stored as C=0, A=1, B=2.
    __insertAdapterOfFolderTrackEntity.insert(_connection, tracks.mapIndexed { index, track -> track.copy(folderId = folderId, orderIndex = index) })
  }

  /**
   * The key (folderId, trackUri) makes this remove at most one row. A missing pair removes nothing
   * and raises no error.
   */
  public override suspend fun deleteTrackFromFolder(folderId: Long, trackUri: String): Unit = performSuspending(__db, false, true) { _connection ->
    __execute(_connection, "DELETE FROM folder_tracks WHERE folderId = ? AND trackUri = ?") {
      it.bindLong(1, folderId)
      it.bindText(2, trackUri)
    }
  }

  /**
   * Rewrites the title in every folder that holds the URI; a URI in no folder changes nothing.
   */
  public override suspend fun updateTrackTitleInFolders(trackUri: String, title: String): Unit = performSuspending(__db, false, true) { _connection ->
    __execute(_connection, "UPDATE folder_tracks SET trackTitle = ? WHERE trackUri = ?") {
      it.bindText(1, title)
      it.bindText(2, trackUri)
    }
  }

  public override fun getCustomNames(): Flow<List<TrackCustomNameEntity>> = createFlow(__db, false, arrayOf("track_custom_names")) { _connection ->
    __queryCustomNames(_connection)
  }

  public override suspend fun getCustomNamesSync(): List<TrackCustomNameEntity> = performSuspending(__db, true, false) { _connection ->
    __queryCustomNames(_connection)
  }

  public override suspend fun saveCustomTrackName(name: TrackCustomNameEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfTrackCustomNameEntity.insert(_connection, name)
  }

  /**
   * The query has no ORDER BY, so rows come in whatever order SQLite returns them.
   */
  public override fun getDeletedTracks(): Flow<List<DeletedTrackEntity>> = createFlow(__db, false, arrayOf("deleted_tracks")) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM deleted_tracks")
    try {
      val _columnIndexOfTrackUri: Int = getColumnIndexOrThrow(_stmt, "trackUri")
      val _columnIndexOfDeletedAt: Int = getColumnIndexOrThrow(_stmt, "deletedAt")
      val _result: MutableList<DeletedTrackEntity> = mutableListOf()
      while (_stmt.step()) {
        _result.add(DeletedTrackEntity(_stmt.getText(_columnIndexOfTrackUri), _stmt.getLong(_columnIndexOfDeletedAt)))
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * The deleted rows are written first. Then each URI is removed from every folder with one DELETE
   * per track, all in one transaction. An empty list changes nothing.
   */
  public override suspend fun markTracksDeleted(tracks: List<DeletedTrackEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDeletedTrackEntity.insert(_connection, tracks)
    for (track in tracks) {
      __execute(_connection, "DELETE FROM folder_tracks WHERE trackUri = ?") { it.bindText(1, track.trackUri) }
    }
  }

  /**
   * Emits null until saveSettings has written the row, and a fresh value after each later save.
   */
  public override fun getSettings(): Flow<AppSettingsEntity?> = createFlow(__db, false, arrayOf("app_settings")) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM app_settings WHERE id = ?")
    try {
      // Binding the fixed ID means a row under any other id is never read.
      _stmt.bindLong(1, AppSettingsEntity.ID.toLong())
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfThemeMode: Int = getColumnIndexOrThrow(_stmt, "themeMode")
      val _columnIndexOfAccentColor: Int = getColumnIndexOrThrow(_stmt, "accentColor")
      if (_stmt.step()) {
        // The id is stored as a SQLite integer, so it is read as Long and narrowed to Int.
        AppSettingsEntity(_stmt.getLong(_columnIndexOfId).toInt(), _stmt.getText(_columnIndexOfThemeMode), _stmt.getText(_columnIndexOfAccentColor))
      } else {
        null
      }
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun saveSettings(settings: AppSettingsEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAppSettingsEntity.insert(_connection, settings)
  }

  public override suspend fun saveFolderPosition(position: FolderPositionEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfFolderPositionEntity.insert(_connection, position)
  }

  /**
   * The rows are unordered, one per folderKey.
   */
  public override suspend fun getFolderPositionsSync(): List<FolderPositionEntity> = performSuspending(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM folder_positions")
    try {
      val _columnIndexOfFolderKey: Int = getColumnIndexOrThrow(_stmt, "folderKey")
      val _columnIndexOfTrackUri: Int = getColumnIndexOrThrow(_stmt, "trackUri")
      val _columnIndexOfTrackTitle: Int = getColumnIndexOrThrow(_stmt, "trackTitle")
      val _columnIndexOfPositionMs: Int = getColumnIndexOrThrow(_stmt, "positionMs")
      val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
      val _result: MutableList<FolderPositionEntity> = mutableListOf()
      while (_stmt.step()) {
        _result.add(FolderPositionEntity(_stmt.getText(_columnIndexOfFolderKey), _stmt.getText(_columnIndexOfTrackUri),
            _stmt.getText(_columnIndexOfTrackTitle), _stmt.getLong(_columnIndexOfPositionMs), _stmt.getLong(_columnIndexOfUpdatedAt)))
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Runs one write statement that takes parameters. It steps once, because UPDATE and DELETE
   * return no rows, and the finally block closes the statement even if bind or step throws.
   */
  private fun __execute(_connection: SQLiteConnection, _sql: String, bind: (SQLiteStatement) -> Unit) {
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      bind(_stmt)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Folders come oldest first by createdAt.
   */
  private fun __queryFolders(_connection: SQLiteConnection): List<FolderEntity> {
    val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM user_folders ORDER BY createdAt")
    try {
      // Columns are looked up by name, so the column order of SELECT * does not matter. A missing
      // column throws.
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
      val _result: MutableList<FolderEntity> = mutableListOf()
      while (_stmt.step()) {
        _result.add(FolderEntity(_stmt.getLong(_columnIndexOfId), _stmt.getText(_columnIndexOfName), _stmt.getLong(_columnIndexOfCreatedAt)))
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * bind runs before the columns are read. Queries without parameters pass an empty lambda.
   */
  private fun __queryFolderTracks(_connection: SQLiteConnection, _sql: String, bind: (SQLiteStatement) -> Unit): List<FolderTrackEntity> {
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      bind(_stmt)
      val _columnIndexOfFolderId: Int = getColumnIndexOrThrow(_stmt, "folderId")
      val _columnIndexOfTrackUri: Int = getColumnIndexOrThrow(_stmt, "trackUri")
      val _columnIndexOfTrackId: Int = getColumnIndexOrThrow(_stmt, "trackId")
      val _columnIndexOfOrderIndex: Int = getColumnIndexOrThrow(_stmt, "orderIndex")
      val _columnIndexOfTrackTitle: Int = getColumnIndexOrThrow(_stmt, "trackTitle")
      val _columnIndexOfTrackArtist: Int = getColumnIndexOrThrow(_stmt, "trackArtist")
      val _columnIndexOfTrackDurationMs: Int = getColumnIndexOrThrow(_stmt, "trackDurationMs")
      val _columnIndexOfTrackAlbum: Int = getColumnIndexOrThrow(_stmt, "trackAlbum")
      val _columnIndexOfAlbumId: Int = getColumnIndexOrThrow(_stmt, "albumId")
      val _columnIndexOfDateAdded: Int = getColumnIndexOrThrow(_stmt, "dateAdded")
      val _result: MutableList<FolderTrackEntity> = mutableListOf()
      while (_stmt.step()) {
        _result.add(FolderTrackEntity(
          _stmt.getLong(_columnIndexOfFolderId),
          _stmt.getText(_columnIndexOfTrackUri),
          _stmt.getLong(_columnIndexOfTrackId),
          _stmt.getLong(_columnIndexOfOrderIndex).toInt(),
          _stmt.getText(_columnIndexOfTrackTitle),
          _stmt.getText(_columnIndexOfTrackArtist),
          _stmt.getLong(_columnIndexOfTrackDurationMs),
          _stmt.getText(_columnIndexOfTrackAlbum),
          _stmt.getLong(_columnIndexOfAlbumId),
          _stmt.getLong(_columnIndexOfDateAdded)
        ))
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Rows come back unordered, one per trackUri because of the primary key.
   */
  private fun __queryCustomNames(_connection: SQLiteConnection): List<TrackCustomNameEntity> {
    val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM track_custom_names")
    try {
      val _columnIndexOfTrackUri: Int = getColumnIndexOrThrow(_stmt, "trackUri")
      val _columnIndexOfCustomTitle: Int = getColumnIndexOrThrow(_stmt, "customTitle")
      val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
      val _result: MutableList<TrackCustomNameEntity> = mutableListOf()
      while (_stmt.step()) {
        _result.add(TrackCustomNameEntity(_stmt.getText(_columnIndexOfTrackUri), _stmt.getText(_columnIndexOfCustomTitle), _stmt.getLong(_columnIndexOfUpdatedAt)))
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * An empty list, because every column maps straight to SQLite text or integer and no type
     * converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
