/*
 * Reads and writes Preference rows that map a string key to a nullable long through a SQL database
 * wrapper. insert runs the prepared adapter inside a transaction, and its INSERT OR REPLACE
 * overwrites any row with the same key. getLongValue runs a one-parameter select and always closes
 * the cursor and releases the query, whether reading succeeds or throws.
 */
package unnamed;

import android.database.Cursor;

public final class PreferenceLongDao implements PreferenceDao {
   public final SqlDatabase database;
   public final InsertAdapter<CacheKey> insertionAdapter;

   public PreferenceLongDao(SqlDatabase db) {
      this.database = db;
      this.insertionAdapter = new InsertAdapter<CacheKey>(db) {
         @Override
         public void bind(SqlStatement statement, CacheKey entity) {
            // Placeholder 1 takes name as the key and placeholder 2 takes version as long_value. A
            // null field binds SQL NULL instead.
            String key = entity.name;
            if (key == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, key);
            }

            Long longValue = entity.version;
            if (longValue == null) {
               statement.bindNull(2);
            } else {
               statement.bindLong(2, (long)longValue);
            }
         }

         @Override
         public String createQuery() {
            return "INSERT OR REPLACE INTO `Preference` (`key`,`long_value`) VALUES (?,?)";
         }
      };
   }

   @Override
   public Long getLongValue(String key) {
      SqlQuery query = SqlQuery.acquire("SELECT long_value FROM Preference where `key`=?", 1);
      if (key == null) {
         query.bindNull(1);
      } else {
         query.bindString(1, key);
      }

      this.database.assertNotSuspendingTransaction();
      SqlDatabase db = this.database;
      // Stays null when no row matches, and the NULL-column path below also returns it, so callers
      // cannot tell the two cases apart.
      Long result = null;
      Cursor cursor = QueryUtils.query(db, query, false, null);

      Long value;
      label57: {
         try {
            if (cursor.moveToFirst()) {
               if (cursor.isNull(0)) {
                  // Breaking out of the labelled block skips the return inside it. The finally
                  // still closes the cursor, and null is returned after the block.
                  break label57;
               }

               value = cursor.getLong(0);
               result = (long)value;
            }
         } finally {
            cursor.close();
            query.release();
         }

         return result;
      }

      value = result;
      return value;
   }

   @Override
   public void insert(CacheKey entity) {
      this.database.assertNotSuspendingTransaction();
      // setTransactionSuccessful is reached only when the adapter's insert returns normally. If it
      // throws, endTransaction closes the transaction without it being marked successful.
      this.database.beginTransaction();

      try {
         this.insertionAdapter.insert(entity);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

   }
}
