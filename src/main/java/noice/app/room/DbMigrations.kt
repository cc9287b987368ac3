/*
 * Holds the schema upgrade steps for the app's SQLite database, one Migration object per version
 * step from 1 up to 23. Each step runs raw SQL against the open database. Most steps add nullable
 * columns to downloads, while others create, drop or rebuild the eventpost, guestdata,
 * localcachedata and event_activation tables. allMigrations returns every step in one array, so
 * Room can chain whichever steps bridge an installed version to the current one.
 */
package noice.app.room

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * File-private alias that passes each statement unchanged to execSQL.
 */
private fun SupportSQLiteDatabase.execSql(sql: String) = execSQL(sql)

/**
 * The migrations are instance properties, so a DbMigrations instance must exist before
 * allMigrations can be called, and each instance builds its own Migration objects.
 */
class DbMigrations {
    // Drops and recreates eventpost, so any rows stored under version 1 are lost. The composite
    // key allows one row per contentId, userId and event, and a second insert with the same three
    // values conflicts.
    val MIGRATION_1_2: Migration = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSql("DROP TABLE IF EXISTS eventpost")
            database.execSql("CREATE TABLE `eventpost` (`totalDuration`INTEGER, `createdAt` TEXT, `durationPlayed` INTEGER, `entityType` TEXT, `listeningTime` INTEGER, `entitySubType` TEXT, `contentId` TEXT NOT NULL, `pageSource` TEXT, `entityId` TEXT, `sessionId` TEXT, `event` TEXT NOT NULL, `userId` TEXT NOT NULL, PRIMARY KEY(`contentId`, `userId`, `event`))")
        }
    }

    // Only adds guestdata, and IF NOT EXISTS leaves an existing table untouched. elapsedTime
    // defaults to 0, and each contentId can hold one row.
    val MIGRATION_2_3: Migration = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSql("CREATE TABLE IF NOT EXISTS `guestdata` (`contentId` TEXT NOT NULL, `elapsedTime` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`contentId`))")
        }
    }

    // Does the work of 1→2 and 2→3 in a single step, so a version-1 database can reach 3 without
    // running the two in turn; the resulting schema is the same either way.
    val MIGRATION_1_3: Migration = object : Migration(1, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSql("CREATE TABLE IF NOT EXISTS `guestdata` (`contentId` TEXT NOT NULL, `elapsedTime` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`contentId`))")
            database.execSql("DROP TABLE IF EXISTS eventpost")
            database.execSql("CREATE TABLE `eventpost` (`totalDuration`INTEGER, `createdAt` TEXT, `durationPlayed` INTEGER, `entityType` TEXT, `listeningTime` INTEGER, `entitySubType` TEXT, `contentId` TEXT NOT NULL, `pageSource` TEXT, `entityId` TEXT, `sessionId` TEXT, `event` TEXT NOT NULL, `userId` TEXT NOT NULL, PRIMARY KEY(`contentId`, `userId`, `event`))")
        }
    }

    // Adds entitySubType and fills it from the existing type column. The ALTER must run first,
    // because the UPDATE writes to the new column, and the copy happens once, only for rows
    // present at upgrade time.
    val MIGRATION_3_4: Migration = object : Migration(3, 4) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSql("ALTER TABLE `downloads` ADD COLUMN entitySubType TEXT")
            database.execSql("UPDATE `downloads` SET entitySubType = type")
        }
    }

    // source has no default, so every existing download row holds NULL in it.
    val MIGRATION_4_5: Migration = object : Migration(4, 5) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSql("ALTER TABLE `downloads` ADD COLUMN source TEXT")
        }
    }

    // catalogId starts as NULL for existing rows and is one of the columns the 6→7 rebuild copies
    // across.
    val MIGRATION_5_6: Migration = object : Migration(5, 6) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSql("ALTER TABLE `eventpost` ADD COLUMN catalogId TEXT")
        }
    }

    // Rebuilds eventpost because SQLite's ALTER TABLE cannot change a primary key. The composite
    // key on contentId, userId and event is replaced by an auto-increment id, so repeated events
    // for the same content and user can now be stored as separate rows.
    val MIGRATION_6_7: Migration = object : Migration(6, 7) {
        override fun migrate(database: SupportSQLiteDatabase) {

            database.execSql("CREATE TABLE `new_eventpost` (`id`INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT ,`totalDuration`INTEGER, `createdAt` TEXT, `durationPlayed` INTEGER, `entityType` TEXT,`catalogId` TEXT, `listeningTime` INTEGER, `entitySubType` TEXT, `contentId` TEXT NOT NULL, `pageSource` TEXT, `entityId` TEXT, `sessionId` TEXT, `event` TEXT NOT NULL, `userId` TEXT NOT NULL)")
            // The column list leaves out id, so SQLite numbers the copied rows itself, starting at
            // 1 in the new empty table. Every other column is copied by name.
            database.execSql("INSERT INTO new_eventpost ( totalDuration, createdAt, durationPlayed, entityType, catalogId, listeningTime, entitySubType, contentId, pageSource, entityId, sessionId, event, userId) SELECT totalDuration,createdAt,durationPlayed,entityType,catalogId,listeningTime,entitySubType,contentId,pageSource,entityId,sessionId,event,userId  FROM eventpost")
            // The drop comes only after the copy, so the old rows stay until they exist in
            // new_eventpost; the rename then gives the table back the name eventpost.
            database.execSql("DROP TABLE eventpost")
            database.execSql("ALTER TABLE new_eventpost RENAME TO eventpost")
        }
    }
    // Removes guestdata together with its rows, so the table created by 2→3 or 1→3 no longer
    // exists from version 8 on.
    val MIGRATION_7_8: Migration = object : Migration(7, 8) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSql("DROP TABLE IF EXISTS guestdata")
        }
    }
    val MIGRATION_8_9: Migration = object : Migration(8, 9) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Holds one data string per cachingConstant, and both columns are NOT NULL, so every
            // insert must supply each of them.
            database.execSql("CREATE TABLE `localcachedata` (`cachingConstant` TEXT NOT NULL,`data` TEXT NOT NULL, PRIMARY KEY(`cachingConstant`))")
        }
    }

    // Makes two changes in one step. downloads gains displayAds, which existing rows read as 0,
    // and event_activation is created with one row per userId, with every counter and flag column
    // starting at 0 when an insert leaves it out.
    val MIGRATION_9_10: Migration = object : Migration(9, 10) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSql("ALTER TABLE `downloads` ADD COLUMN displayAds INTEGER DEFAULT 0")
            database.execSql("CREATE TABLE `event_activation` (`userId` TEXT NOT NULL,`d1_30_reached` INTEGER NOT NULL DEFAULT 0,`aha_reached` INTEGER NOT NULL DEFAULT 0,`habit_reached` INTEGER NOT NULL DEFAULT 0,`listenCount` INTEGER NOT NULL DEFAULT 0,`tslMin` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`userId`))")
        }
    }
    // state is a nullable integer, and existing download rows read 0 from the default.
    val MIGRATION_10_11: Migration = object : Migration(10, 11) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSql("ALTER TABLE `downloads` ADD COLUMN state INTEGER DEFAULT 0")
        }
    }
    val MIGRATION_11_12: Migration = object : Migration(11, 12) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSql("ALTER TABLE `downloads` ADD COLUMN contentNumber INTEGER DEFAULT 0")
        }
    }
    // tags gets no default, so existing rows hold NULL, which Converters.tagsFromJson would turn
    // into an empty list.
    val MIGRATION_12_13: Migration = object : Migration(12, 13) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSql("ALTER TABLE `downloads` ADD COLUMN tags TEXT")
        }
    }

    val MIGRATION_13_14: Migration = object : Migration(13, 14) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSql("ALTER TABLE `downloads` ADD COLUMN htmlDescription TEXT")
        }
    }

    // SQLite adds only one column per ALTER TABLE statement, so three statements are needed, and
    // each new flag starts at 0 in existing rows.
    val MIGRATION_14_15: Migration = object : Migration(14, 15) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSql("ALTER TABLE `downloads` ADD COLUMN price INTEGER DEFAULT 0")
            database.execSql("ALTER TABLE `downloads` ADD COLUMN isPremium INTEGER DEFAULT 0")
            database.execSql("ALTER TABLE `downloads` ADD COLUMN isDownloadable INTEGER DEFAULT 0")

        }
    }

    // entityType has no default and is NULL in old rows, while hasPurchased reads 0.
    val MIGRATION_15_16: Migration = object : Migration(15, 16) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSql("ALTER TABLE `downloads` ADD COLUMN entityType TEXT")
            database.execSql("ALTER TABLE `downloads` ADD COLUMN hasPurchased INTEGER DEFAULT 0")

        }
    }

    // The three earlyAccess columns are plain text with no default, so old rows hold NULL in each.
    val MIGRATION_16_17: Migration = object : Migration(16, 17) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSql("ALTER TABLE `downloads` ADD COLUMN earlyAccessBenefits TEXT")
            database.execSql("ALTER TABLE `downloads` ADD COLUMN earlyAccessDescription TEXT")
            database.execSql("ALTER TABLE `downloads` ADD COLUMN earlyAccessFinishDate TEXT")

        }
    }

    // videoUrl starts as NULL, and the three video flags start at 0 in existing rows.
    val MIGRATION_17_18: Migration = object : Migration(17, 18) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSql("ALTER TABLE `downloads` ADD COLUMN videoUrl TEXT")
            database.execSql("ALTER TABLE `downloads` ADD COLUMN isVideoPremium INTEGER DEFAULT 0")
            database.execSql("ALTER TABLE `downloads` ADD COLUMN showVideo INTEGER DEFAULT 0")
            database.execSql("ALTER TABLE `downloads` ADD COLUMN hasVideoAccess INTEGER DEFAULT 0")

        }
    }

    // Both ad flags start at 0 for downloads stored before this step.
    val MIGRATION_18_19: Migration = object : Migration(18, 19) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSql("ALTER TABLE `downloads` ADD COLUMN prerollEnabled INTEGER DEFAULT 0")
            database.execSql("ALTER TABLE `downloads` ADD COLUMN midrollEnabled INTEGER DEFAULT 0")
        }
    }

    val MIGRATION_19_20: Migration = object : Migration(19, 20) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSql("ALTER TABLE `downloads` ADD COLUMN cuePointsCount INTEGER DEFAULT 0")
        }
    }

    val MIGRATION_20_21: Migration = object : Migration(20, 21) {

        override fun migrate(database: SupportSQLiteDatabase) {

            database.execSql("ALTER TABLE `downloads` ADD COLUMN displayAdsEnabled INTEGER DEFAULT 0")
        }
    }

    val MIGRATION_21_22: Migration = object : Migration(21, 22) {

        override fun migrate(database: SupportSQLiteDatabase) {

            database.execSql("ALTER TABLE `downloads` ADD COLUMN isSubscriptionAvailable INTEGER DEFAULT 0")
        }
    }

    // Steps 19→20 through 22→23 each add one integer column defaulting to 0. Any later step needs
    // its own version pair and an entry in allMigrations.
    val MIGRATION_22_23: Migration = object : Migration(22, 23) {

        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSql("ALTER TABLE `downloads` ADD COLUMN showCue INTEGER DEFAULT 0")
        }
    }

    // Lists all 23 migrations: every consecutive version pair from 1 to 23, plus the 1→3 shortcut.
    // Room looks each one up by its start and end versions, so array order does not decide which
    // one runs, and a pair left out of this list leaves upgrades across it without a path.
    fun allMigrations(): Array<Migration> = arrayOf(
            MIGRATION_1_2, MIGRATION_2_3, MIGRATION_1_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6,
            MIGRATION_6_7, MIGRATION_7_8, MIGRATION_8_9, MIGRATION_9_10, MIGRATION_10_11, MIGRATION_11_12,
            MIGRATION_12_13, MIGRATION_13_14, MIGRATION_14_15, MIGRATION_15_16, MIGRATION_16_17, MIGRATION_17_18,
            MIGRATION_18_19,MIGRATION_19_20, MIGRATION_20_21, MIGRATION_21_22, MIGRATION_22_23
        )
}
