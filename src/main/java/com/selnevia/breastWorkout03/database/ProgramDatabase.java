/*
 * Stores workout programs in one SQLite table, MyPrograms, with one row per motion in a day:
 * motion id, day number, repeat count, count and rest-day text. The constructor opens the database
 * and creates the table. The queries list a day's motions, the distinct days with their motion
 * counts, and rest-day values. Updates and deletes match rows by row id and day number. SQL is
 * built by concatenating int arguments. If opening fails, db stays null.
 */
package com.selnevia.breastWorkout03.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.selnevia.breastWorkout03.modle.TimeRecord;
import com.selnevia.breastWorkout03.modle.cls_var;

import java.util.ArrayList;
import java.util.Collections;

public class ProgramDatabase {
    private SQLiteDatabase db;

    public ProgramDatabase(Context context) {
        try {
            // CREATE TABLE IF NOT EXISTS lets the object be constructed repeatedly without losing
            // stored rows.
            db = context.openOrCreateDatabase("MYDB", Context.MODE_PRIVATE, null);
            db.execSQL("CREATE TABLE IF NOT EXISTS MyPrograms (id INTEGER PRIMARY KEY AUTOINCREMENT, idMotion INTEGER, restDay VARCHAR," +
                    "dayNumber INTEGER,numberReapetMotion INTEGER,countMotion INTEGER);");
        } catch (Exception e) {
            db = null;
        }
    }

    public ArrayList<cls_var> getMotionsForDay(int day) {
        try {
            ArrayList<cls_var> data = new ArrayList<>();
            cls_var temp;
            // Each row becomes a cls_var, with numberReapetMotion stored in time. countMotion is
            // not read. No matching rows gives an empty list; an SQLException gives null.
            String query = "SELECT * FROM MyPrograms WHERE dayNumber = " + day + " ";
            Cursor result = db.rawQuery(query, null);
            if (result.moveToFirst())
                do {
                    temp = new cls_var();
                    int id = result.getInt(result.getColumnIndex("id"));
                     int idMotion = result.getInt(result.getColumnIndex("idMotion"));
                    int numDay = result.getInt(result.getColumnIndex("dayNumber"));
                    int numberRepeatMotion = result.getInt(result.getColumnIndex("numberReapetMotion"));
                    temp.id = id;
                    temp.actionId = idMotion;
                    temp.day = numDay;
                    temp.time = numberRepeatMotion;

                    data.add(temp);

                } while (result.moveToNext());
            result.close();

            return data;
        } catch (SQLException e) {
            return null;
        }
    }

    public int countMotionsForDay(int day) {
        try {
            String query = "select * from MyPrograms WHERE dayNumber = " + day + " ";
            Cursor result = db.rawQuery(query, null);
            // getCount gives the number of matching rows without reading them.
            int count = result.getCount();
            result.close();
            return count;
        } catch (SQLException e) {
            return 0;
        }
    }

    public ArrayList<Integer> getMotionIds(int motionID, int day) {
        try {
            ArrayList<Integer> ids = new ArrayList<>();
            // One motion can appear more than once on a day, so this returns every matching row
            // id.
            String query = "SELECT * FROM MyPrograms WHERE dayNumber = " + day + " AND idMotion = " + motionID + " ";
            Cursor result = db.rawQuery(query, null);

            if (result.moveToFirst())
                do {
                    ids.add(result.getInt(result.getColumnIndex("id")));
                } while (result.moveToNext());
            result.close();

            return ids;
        } catch (SQLException e) {
            return null;
        }
    }

    public Integer getMaxDayNumber() {
        ArrayList<Integer> dayNumber = new ArrayList<>();
        String query = "select DISTINCT dayNumber from MyPrograms";
        Cursor result = db.rawQuery(query, null);
        if (result.moveToFirst())
            do {
                dayNumber.add(result.getInt(result.getColumnIndex("dayNumber")));
            } while (result.moveToNext());
        result.close();

        // No rows gives 0. Days {1, 3, 2} give 3.
        if (dayNumber.size() == 0)
            return 0;

        return Collections.max(dayNumber);
    }

    public ArrayList<cls_var> getDayList() {
        ArrayList<cls_var> dayNumber = new ArrayList<>();
        String query = "select DISTINCT dayNumber from MyPrograms";
        Cursor result = db.rawQuery(query, null);
        if (result.moveToFirst())
            do {
                cls_var temp;
                temp = new cls_var();
                temp.day = result.getInt(result.getColumnIndex("dayNumber"));
                // Runs one extra count query for each distinct day.
                temp.motionCount = countMotionsForDay(temp.day);
                dayNumber.add(temp);
            } while (result.moveToNext());
        result.close();
        return dayNumber;
    }

    public ArrayList<String> getRestDays() {
        ArrayList<String> restDays = new ArrayList<>();
        try {
            // DISTINCT applies to the pair, so a day stored with two different restDay values
            // yields two entries.
            String query = "select DISTINCT dayNumber , restDay from MyPrograms";
            Cursor result = db.rawQuery(query, null);
            if (result.moveToFirst())
                do {
                    restDays.add(result.getString(result.getColumnIndex("restDay")));
                } while (result.moveToNext());
            result.close();
        } catch (SQLException e) {
            return restDays;
        }
        return restDays;
    }

    public boolean insertProgram(ArrayList<TimeRecord> data) {
        ContentValues value = new ContentValues();
        // Only the first record is stored. sequence goes to idMotion, endMillis to dayNumber,
        // startMillis to countMotion, duration to numberReapetMotion, and label to restDay. An
        // empty list throws IndexOutOfBoundsException.
        value.put("idMotion", data.get(0).getSequence());
        value.put("dayNumber", data.get(0).getEndMillis());
        value.put("countMotion", data.get(0).getStartMillis());
        value.put("numberReapetMotion", data.get(0).getDuration());
        value.put("restDay", data.get(0).getLabel());

        // Insert new row into the database
        return db.insert("MyPrograms", null, value) > 0;
    }

    /**
     * delete returns the number of rows removed, so this is false when no row matched.
     */
    public boolean deleteMotion(int id, int day) {
        // Delete a single motion row of the given day
        return db.delete("MyPrograms", "id = " + id + " AND dayNumber = " + day, null) > 0;
    }

    public boolean deleteDay(int day) {
        // Delete specific rows
        return db.delete("MyPrograms", "dayNumber = " + day, null) > 0;
    }

    public boolean deleteAllPrograms() {
        return db.delete("MyPrograms", null, null) > 0;
    }

    /**
     * dayNumber and restDay are left as they are. Only the motion, count and repeat columns
     * change.
     */
    public boolean updateMotion(int id, int day, int motionID, int motionDuration, int repeat) {
        ContentValues value = new ContentValues();
        value.put("idMotion", motionID);
        value.put("countMotion", motionDuration);
        value.put("numberReapetMotion", repeat);
        // Update specific row
        String where = "id = " + id + " AND dayNumber = " + day;
        return db.update("MyPrograms", value, where, null) > 0;
    }

    public boolean updateRepeatCount(int id, int day, int repeat) {
        ContentValues value = new ContentValues();
        value.put("numberReapetMotion", repeat);

        // Update specific row
        String where = "id = " + id + " AND dayNumber = " + day;
        return db.update("MyPrograms", value, where, null) > 0;
    }

}
