/*
 * Parses one billiard-venue info item of type, name, level and way. When a database manager has
 * been attached through setBaseDBManager, the same parse call also inserts those four values as
 * one row. BallInfoListEntity creates these items and hands each one its manager before parsing.
 */
package com.bradetor.net_controller_library.model;

import android.content.ContentValues;

import com.bradetor.net_controller_library.db.dbmanager.DBManagerCreator;

import org.json.JSONObject;

/**
 * 台球场信息Item
 */

public class BallInfoItemEntity extends DbMixNetEntity {

    private String type;
    private String way;
    private String level;
    private String name;

    /**
     * The column keys are matched to values by index in parse, in the order type, name, level,
     * way, which differs from the field order; reordering the array changes which value goes under
     * which key.
     */
    public final static String[] FIELDS = {"type", "name", "level", "way"};

    public String getType() {
        return type;
    }

    public String getWay() {
        return way;
    }

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    @Override
    public DBManagerCreator.DBManagerType buildType() {
        // Returns null; the item does not pick its own manager type and instead receives the
        // list's manager through setBaseDBManager.
        return null;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject != null) {
            type = jsonObject.optString("type");
            name = jsonObject.optString("name");
            level = jsonObject.optString("level");
            way = jsonObject.optString("way");

            // Without an attached manager the item is kept in memory only; with one, each parse
            // call inserts a row, so parsing the same instance twice inserts two rows.
            if (baseDBManager != null) {
                ContentValues values = new ContentValues();
                values.put(FIELDS[0], type);
                values.put(FIELDS[1], name);
                values.put(FIELDS[2], level);
                values.put(FIELDS[3], way);
                baseDBManager.insert(values);
            }
        }
    }


    @Override
    public String toString() {
        return "BallInfoItemEntity{" +
                "type='" + type + '\'' +
                ", way='" + way + '\'' +
                ", level='" + level + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
