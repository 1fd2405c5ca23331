/*
 * ORMLite maps each annotated field to a column of baby_info, and builds rows through the empty
 * constructor when reading. Because id is supplied rather than generated, the caller must set it
 * before saving, and two babies with the same id are one row.
 */
package com.tuya.smart.android.demo.record.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A baby of the user (table baby_info, id from the cloud): name, sex (1 boy, else girl), birthday
 * ("yyyy-MM-dd"), whether it is the default baby (def 1) and whether it is selected in a list.
 */
@DatabaseTable(tableName = "baby_info")
public class BabyInfo {

    /**
     * id = true makes this the primary key as given, so a row saved with id left at 0 shares its
     * key with any other row whose id was never set.
     */
    @DatabaseField(id = true, columnName = "id")
    private int id;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "sex")
    private int sex;

    @DatabaseField(columnName = "birthday")
    private String birthday;

    @DatabaseField(columnName = "def")
    private int def;

    /**
     * Selection is stored as a column too, so a choice made in a list survives reading the rows
     * back from the table.
     */
    @DatabaseField(columnName = "selected")
    private boolean selected;

    public BabyInfo() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getDef() {
        return def;
    }

    public void setDef(int def) {
        this.def = def;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
