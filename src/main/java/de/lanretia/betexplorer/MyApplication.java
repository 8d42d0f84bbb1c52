/*
 * Holds state that lives as long as the process: the database opened at start-up and closed in
 * onTerminate(), a list, an in-memory settings map, saved tree objects and favourites. Favourites
 * are persisted in SharedPreferences as one ";"-joined string. Adding or removing one reads the
 * whole list, changes it and writes it all back.
 */
package de.lanretia.betexplorer;

import android.app.Application;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class MyApplication extends Application {

    public DB betDB;
    public ArrayList<String> anzeigeTatbestandsnummern;
    private HashMap<String, String> settings;
    private ArrayList<Object> savedInstanceTreeObjects;

    private final String PREFERENCES_NAME = "de.lanretia.betexplorer.KFG";
    private final String PREFERENCES_KEY_FAVORITEN = "Favoriten";

    @Override
    public void onCreate() {
        super.onCreate();

        betDB = new DB();

        betDB.openDataBase(this);

        savedInstanceTreeObjects = null;

        anzeigeTatbestandsnummern = new ArrayList<>();
        settings = new HashMap<>();
    }

    @Override
    public void onTerminate() {
        if(betDB != null) {
            betDB.closeDataBase();
        }
        super.onTerminate();
    }

    public void setSavedInstanceTreeObjects(ArrayList<Object> treeObjects) {
        savedInstanceTreeObjects = treeObjects;
    }

    /**
     * When nothing has been saved, returns a new empty list that is not stored, so changes made to
     * it are lost.
     */
    public ArrayList<Object> getSavedInstanceTreeObjects() {
        if(savedInstanceTreeObjects == null) return new ArrayList<>();
        return savedInstanceTreeObjects;
    }

    /**
     * Null values and null or empty keys are ignored. getSettingValue() answers "" for missing
     * keys, so an absent setting and an empty one look the same.
     */
    public void setSettingValue(String key, String value) {
        if(value == null || key == null || key.equals("")) return;
        settings.put(key, value);
    }

    public String getSettingValue(String key) {
        if(key == null || key.equals("")) return "";
        String result = settings.get(key);
        if(result == null) {
            return "";
        } else {
            return result;
        }
    }

    /**
     * Duplicates are kept, and removeFavorit() drops only the first equal entry. A favourite that
     * contains ';' reads back as several items.
     */
    public void addFavorit(String newFavorit) {
        if(newFavorit == null || newFavorit.equals("")) return;
        ArrayList<String> favoriten = getFavoriten();
        favoriten.add(newFavorit.trim());
        saveFavoriten(JHTools.join(favoriten, ";", true));
    }

    public void removeFavorit(String favorit) {
        if(favorit == null || favorit.equals("")) return;
        ArrayList<String> favoriten = getFavoriten();
        favoriten.remove(favorit.trim());
        saveFavoriten(JHTools.join(favoriten, ";", true));
    }

    public ArrayList<String> getFavoriten() {
        SharedPreferences settings = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
        String favoriten = settings.getString(PREFERENCES_KEY_FAVORITEN, "");
        // Passing true drops empty pieces, so an unset key yields an empty list.
        return JHTools.split(favoriten, ";", true);
    }

    private void saveFavoriten(String newFavoriten) {
        if(newFavoriten == null) newFavoriten = "";
        SharedPreferences settings = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PREFERENCES_KEY_FAVORITEN, newFavoriten);
        // commit() writes synchronously before returning.
        editor.commit();
    }
}
