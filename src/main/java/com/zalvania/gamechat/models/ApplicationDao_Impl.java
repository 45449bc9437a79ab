/*
 * Implements ApplicationDao as SQL over the User and Chat tables of the RoomDatabase passed to the
 * constructor. The constructor prepares reusable adapters: inserts that replace a row with the
 * same id, a delete by chat id, and a shared statement that removes a whole conversation. Each
 * write runs inside a transaction on that database, so a failure rolls back every row of the call.
 * Reads bind their arguments to a pooled query, map each cursor row into a User or Chat, and close
 * the cursor and release the query in finally. User's friend map and request list travel through
 * Gson as JSON text.
 */
package com.zalvania.gamechat.models;

import android.database.Cursor;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.typeconverter.EmptyHolder;
import app.typeconverter.StringListToken;
import app.typeconverter.StringMapToken;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.google.gson.Gson;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ApplicationDao_Impl implements ApplicationDao {
  // The database every adapter, statement and query here runs against; all transactions begin and
  // end on it.
  private final RoomDatabase __db;

  private final EmptyHolder converters = new EmptyHolder();

  // Each adapter reuses one compiled statement for its kind of write across calls instead of
  // compiling the SQL every time.
  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  private final EntityInsertionAdapter<Chat> __insertionAdapterOfChat;

  private final EntityDeletionOrUpdateAdapter<Chat> __deletionAdapterOfChat;

  // Used by deleteChatsWithInterlocutorId; each acquire must be paired with a release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteChatsWithInterlocutorId;

  public ApplicationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE removes any User row with the same id before inserting, so saveUser
    // overwrites the whole stored row.
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `User` (`name`,`id`,`email`,`description`,`imageUrl`,`imageName`,`status`,`token`,`search`,`friendsAndStatus`,`requests`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // Positions 1 to 11 follow the column list in createQuery; a null getter binds NULL, which
        // the NOT NULL column rejects, so the insert throws.
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEmail());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImageUrl());
        }
        if (value.getImageName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getImageName());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStatus());
        }
        if (value.getToken() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getToken());
        }
        if (value.getSearch() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSearch());
        }
        // the map and the list are stored as JSON text
        final String _tmp = new Gson().toJson(value.getFriendsAndStatus());
        // Gson writes a null map as the text null, and the fromJson call in getUser turns that
        // text back into a null map.
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
        final String _tmp_1 = new Gson().toJson(value.getRequests());
        stmt.bindString(11, _tmp_1);
      }
    };
    // Same replace rule for chats: a chat whose id already exists overwrites the old row, isSeen
    // flag included.
    this.__insertionAdapterOfChat = new EntityInsertionAdapter<Chat>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Chat` (`senderId`,`receiverId`,`message`,`isSeen`,`sentAt`,`id`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Chat value) {
        if (value.getSenderId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSenderId());
        }
        if (value.getReceiverId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getReceiverId());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessage());
        }
        // isSeen is stored as 1 or 0; the readers treat any nonzero value as true.
        final int _tmp = value.isSeen() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        // sentAt is bound as a raw long, and the newest-first ordering in the queries follows this
        // number.
        stmt.bindLong(5, value.getSentAt());
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getId());
        }
      }
    };
    // Deletion matches on id alone; the other Chat fields are not bound and need not match the
    // stored row.
    this.__deletionAdapterOfChat = new EntityDeletionOrUpdateAdapter<Chat>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Chat` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Chat value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteChatsWithInterlocutorId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 and 2 take the user as sender and the interlocutor as receiver, 3 and 4
        // the reverse, so one statement covers both directions of a conversation.
        final String _query = "delete from Chat where (senderId = ? and receiverId = ?) or (receiverId = ? and senderId = ?)";
        return _query;
      }
    };
  }

  @Override
  public void deleteChatsWithInterlocutorId(final String interlocutorId, final String userId) {
    // Room's check that this blocking write is not issued from within a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChatsWithInterlocutorId.acquire();
    // Example: userId u and interlocutorId x delete chats from u to x and from x to u but leave u
    // to y. A null id binds NULL, and since = never matches NULL, nothing is deleted.
    if (userId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, userId);
    }
    if (interlocutorId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, interlocutorId);
    }
    if (userId == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, userId);
    }
    if (interlocutorId == null) {
      _stmt.bindNull(4);
    } else {
      _stmt.bindString(4, interlocutorId);
    }
    // The release sits in finally so the shared statement is handed back even when the delete
    // throws.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteChatsWithInterlocutorId.release(_stmt);
    }
  }

  @Override
  public User getUser(final String id) {
    // id is the primary key, so at most one row comes back.
    final String _sql = "select * from User where id = ?";
    // Taken from Room's query pool with one argument slot and handed back by release in finally,
    // after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so select * maps correctly whatever the table's column order; a
      // missing column throws.
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "imageName");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "search");
      final int _cursorIndexOfFriendsAndStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "friendsAndStatus");
      final int _cursorIndexOfRequests = CursorUtil.getColumnIndexOrThrow(_cursor, "requests");
      final User _result;
      // No matching row gives null rather than an empty User.
      if (_cursor.moveToFirst()) {
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final String _tmpImageName;
        _tmpImageName = _cursor.getString(_cursorIndexOfImageName);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        final String _tmpToken;
        _tmpToken = _cursor.getString(_cursorIndexOfToken);
        final String _tmpSearch;
        _tmpSearch = _cursor.getString(_cursorIndexOfSearch);
        final Map<String, String> _tmpFriendsAndStatus;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfFriendsAndStatus);
        final Type _mapType = new StringMapToken().getType();
        // The type tokens pass the generic types to Gson; the unchecked casts rely on the stored
        // text being a JSON object of strings and a JSON array of strings.
        _tmpFriendsAndStatus = (Map<String, String>) new Gson().fromJson(_tmp, _mapType);
        final List<String> _tmpRequests;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfRequests);
        final Type _listType = new StringListToken().getType();
        _tmpRequests = (List<String>) new Gson().fromJson(_tmp_1, _listType);
        // The constructor takes id before name, the reverse of the column order, so keep this
        // argument order in step with User if either changes.
        _result = new User(_tmpId,_tmpName,_tmpEmail,_tmpDescription,_tmpImageUrl,_tmpImageName,_tmpStatus,_tmpToken,_tmpSearch,_tmpFriendsAndStatus,_tmpRequests);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void saveUser(final User user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inside the transaction, removing the old row with this id and inserting the new one commit
      // together.
      __insertionAdapterOfUser.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveChats(final Chat... chats) {
    // One transaction covers every chat: if any insert throws, setTransactionSuccessful is skipped
    // and endTransaction rolls all of them back. An empty array inserts nothing and still commits.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // binds and inserts every chat with one shared statement
      // The statement is acquired once and bound per chat. Each binding rewrites all six
      // positions, so no value carries over from the previous chat.
      __insertionAdapterOfChat.insert(chats);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteChat(final Chat chat) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes the row with the chat's id; a chat with no stored row changes nothing, and the
      // returned count is not used.
      __deletionAdapterOfChat.handle(chat);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Chat> getChatsWithInterlocutorId(final String interlocutorId, final String userId,
      final int limit) {
    // Binds the same two-direction pair as deleteChatsWithInterlocutorId, sorts newest first by
    // sentAt and keeps limit rows. Example: with limit 20 and 35 matching chats, the 20 most
    // recent come back; limit 0 gives an empty list, and SQLite treats a negative limit as no
    // limit.
    final String _sql = "select * from Chat where (senderId = ? and receiverId = ?) or (receiverId = ? and senderId = ?) order by chat.sentAt desc limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (interlocutorId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, interlocutorId);
    }
    _argIndex = 3;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 4;
    if (interlocutorId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, interlocutorId);
    }
    _argIndex = 5;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
      final int _cursorIndexOfReceiverId = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverId");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfIsSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "isSeen");
      final int _cursorIndexOfSentAt = CursorUtil.getColumnIndexOrThrow(_cursor, "sentAt");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // The list is sized to the row count; an empty result gives an empty list, never null.
      final List<Chat> _result = new ArrayList<Chat>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Chat _item;
        final String _tmpSenderId;
        _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
        final String _tmpReceiverId;
        _tmpReceiverId = _cursor.getString(_cursorIndexOfReceiverId);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        final boolean _tmpIsSeen;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSeen);
        _tmpIsSeen = _tmp != 0;
        final long _tmpSentAt;
        _tmpSentAt = _cursor.getLong(_cursorIndexOfSentAt);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item = new Chat(_tmpSenderId,_tmpReceiverId,_tmpMessage,_tmpIsSeen,_tmpSentAt,_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Chat getLastChatWithInterlocutorId(final String interlocutorId) {
    // Matches senderId only, so it finds the latest message the interlocutor sent to anyone and
    // ignores messages sent to them; when two chats share the top sentAt, SQLite picks which one
    // comes back.
    final String _sql = "select * from chat where senderId = ? order by sentAt desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (interlocutorId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, interlocutorId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
      final int _cursorIndexOfReceiverId = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverId");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfIsSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "isSeen");
      final int _cursorIndexOfSentAt = CursorUtil.getColumnIndexOrThrow(_cursor, "sentAt");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final Chat _result;
      if (_cursor.moveToFirst()) {
        final String _tmpSenderId;
        _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
        final String _tmpReceiverId;
        _tmpReceiverId = _cursor.getString(_cursorIndexOfReceiverId);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        final boolean _tmpIsSeen;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSeen);
        _tmpIsSeen = _tmp != 0;
        final long _tmpSentAt;
        _tmpSentAt = _cursor.getLong(_cursorIndexOfSentAt);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result = new Chat(_tmpSenderId,_tmpReceiverId,_tmpMessage,_tmpIsSeen,_tmpSentAt,_tmpId);
      } else {
        // No chat from that sender gives null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getReceiverIdsWithMeAsSender(final String userId) {
    // distinct folds repeated partners into one entry, so three chats to x and one to y give x and
    // y once each; with no ORDER BY, the order is up to SQLite.
    final String _sql = "select distinct receiverId from chat where senderId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // The query selects a single column, so index 0 is receiverId.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getSenderIdsWithMeAsReceiver(final String userId) {
    // Mirror of getReceiverIdsWithMeAsSender: each distinct sender of chats addressed to userId,
    // in no set order; a null userId matches nothing.
    final String _sql = "select distinct senderId from chat where receiverId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // Index 0 is the single senderId column.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed first, then the pooled query is released, on every path including
      // exceptions.
      _cursor.close();
      _statement.release();
    }
  }
}
