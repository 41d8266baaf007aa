// Stand-in for the outside chat library's demo UI: the chat contacts, kept in SQLite.
package com.easemob.chatuidemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.easemob.chatuidemo.domain.User;

import java.util.HashMap;
import java.util.Map;

public class UserDao {
    private static final String TABLE = "users";
    private final SQLiteOpenHelper helper;

    public UserDao(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "contacts.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (username TEXT PRIMARY KEY, nick TEXT, header TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void saveContact(User user) {
        ContentValues values = new ContentValues();
        values.put("username", user.getUsername());
        values.put("nick", user.getNick());
        values.put("header", user.getHeader());
        helper.getWritableDatabase().replace(TABLE, null, values);
    }

    public Map<String, User> getContactList() {
        Map<String, User> users = new HashMap<>();
        Cursor cursor = helper.getReadableDatabase().query(TABLE, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            User user = new User();
            user.setUsername(cursor.getString(0));
            user.setNick(cursor.getString(1));
            user.setHeader(cursor.getString(2));
            users.put(user.getUsername(), user);
        }
        cursor.close();
        return users;
    }
}
