/*
 * Room database type whose one member hands out the application DAO.
 */
package com.zalvania.gamechat.models;

import androidx.room.RoomDatabase;

public abstract class ApplicationDB extends RoomDatabase {
    public abstract ApplicationDao applicationDao();
}
