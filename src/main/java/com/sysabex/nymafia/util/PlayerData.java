/*
 * Stores one player's progress in a private SharedPreferences file. This covers login state, three
 * currencies, four ammunition counts, weapon unlock flags, life, shield, food, strength, hit
 * points and a timer. Each write takes a fresh editor from the preferences into the shared editor
 * field, puts one or more values and commits synchronously, so the change is on disk before the
 * method returns. Reads go straight to the preferences with a default per key, and the add, use
 * and spend methods read the current value through those getters before writing the new one.
 * Weapon unlocks exist both as one boolean per weapon and as a Gson JSON snapshot built from those
 * booleans.
 */
package com.sysabex.nymafia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.sysabex.nymafia.bean.Gun;
import com.sysabex.nymafia.bean.WeaponData;

public class PlayerData {

    /**
     * Opened once in the constructor and used for every read; values written through any
     * PlayerData on the same file name are visible here.
     */
    private SharedPreferences pref;
    /**
     * Shared scratch field, reassigned from pref.edit() at the start of every write, so no editor
     * state carries over between calls.
     */
    private SharedPreferences.Editor editor;

    /**
     * Integer weapon codes exposed to callers; getStrongestWeapon returns the Gun class's
     * constants instead of these.
     */
    public static final int FISTS = 0;
    public static final int KNUCKLES = 1;
    public static final int BAT = 2;
    public static final int DERRINGER = 3;
    public static final int DOT_38 = 4;
    public static final int LUPARA = 5;
    public static final int SANDW_38 = 6;
    public static final int SHOTGUN = 7;
    public static final int PUMPACTION = 8;
    public static final int COLT_45 = 9;
    public static final int WINCHESTER = 10;
    public static final int TOMMYGUN = 11;
    public static final int DOUBLE_BARREL = 7;

    /**
     * Name of the preferences file; every key below is stored in this single file.
     */
    private static final String PREF_NAME = "NYMafiaPreferencesPlayerData";
    private static final String IS_LOGGED_IN = "MafiaPlayerData:IsLoggedIn";
    private static final String IS_NAME_SAVED = "MafiaPlayerDataIsNameSaved";
    private static final String IS_LOGIN_SKIPPED = "MafiaPlayerData:SkippedLogin";
    private static final String KEY_EMAIL = "MafiaPlayerData:Email";
    private static final String KEY_NAME = "MafiaPlayerData:Name";
    private static final String KEY_CASH = "MafiaPlayerData:Cash";
    private static final String KEY_RUBY = "MafiaPlayerData:Ruby";
    private static final String KEY_DIAMOND = "MafiaPlayerData:Diamond";
    private static final String KEY_CHAR = "MafiaPlayerData:Character";
    private static final String KEY_BULLETS = "MafiaPlayerData:Ammo:Bullets";
    private static final String KEY_SLUGS = "MafiaPlayerData:Ammo:Slugs";
    private static final String KEY_ROUNDS = "MafiaPlayerData:Ammo:Rounds";
    private static final String KEY_GRENADES = "MafiaPlayerData:Ammo:Grenades";
    private static final String KEY_KNUCKLES = "MafiaPlayerData:Weapon:Knuckles";
    private static final String KEY_BAT = "MafiaPlayerData:Weapon:Bat";
    private static final String KEY_KNIFE = "MafiaPlayerData:Weapon:Knife";
    private static final String KEY_DERRINGER = "MafiaPlayerData:Weapon:Derringer";
    private static final String KEY_COLT38 = "MafiaPlayerData:Weapon:Colt.38";
    private static final String KEY_SANDW38 = "MafiaPlayerData:Weapon:S&W.38";
    private static final String KEY_COLT45= "MafiaPlayerData:Weapon:Colt.45";
    private static final String KEY_LUPARA = "MafiaPlayerData:Weapon:Lupara";
    private static final String KEY_SHOTGUN = "MafiaPlayerData:Weapon:Shotgun";
    private static final String KEY_PUMPACTION = "MafiaPlayerData:Weapon:Pumpaction";
    private static final String KEY_WINCHESTER = "MafiaPlayerData:Weapon:Winchester";
    private static final String KEY_TOMMYGUN = "MafiaPlayerData:Weapon:TommyGun";
    /**
     * Holds the current life count; KEY_MAX_ENERGY holds its ceiling and is read by getMaxLife.
     */
    private static final String KEY_LIFE = "MafiaPlayerData:LifeOrEnergy";
    private static final String KEY_MAX_ENERGY = "MafiaPlayerData:MaxHealth";
    /**
     * Holds a SystemClock.elapsedRealtime() reading in milliseconds, not a wall-clock time.
     */
    private static final String KEY_LAST_TIME = "MafiaPlayerData:Timer";
    private static final String KEY_LAST_SECONDS = "MafiaPlayerData:LastSeconds";
    private static final String KEY_SHIELD = "MafiaPlayerData:Shield";
    private static final String KEY_FOOD = "MafiaPlayerData:Food";
    private static final String KEY_STRENGTH = "MafiaPlayerData:Strength";
    private static final String KEY_HP = "MafiaPlayerData:Hp";
    private static final String KEY_MAX_HP = "MafiaPlayerData:MaxHp";
    //IAP data
    private static final String KEY_RESTORED_PURCHASE = "MafiaPlayerData:RestoredPurchase";
    private static final String KEY_STORY_LENGTH = "MafiaPlayerData:Story:Length";
    private static final String KEY_STORY = "MafiaPlayerData:Arcade:Generate";
    private static final String KEY_HEALTH_POINT = "MafiaPlayerData:KeyHealthPoint";
    //weapon data
    private static final String KEY_WEAPON_DATA = "MafiaPlayerData:WeaponsJSON";

    public PlayerData(Context context){
        // MODE_PRIVATE keeps the file readable only by this app's user id.
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setLoggedIn(boolean isLoggedIn){
        editor = pref.edit();
        editor.putBoolean(IS_LOGGED_IN, isLoggedIn);
        // commit() writes to disk synchronously on the calling thread, unlike apply(), so the
        // value is persisted before the caller continues.
        editor.commit();
    }

    public boolean isLoggedIn(){
        return pref.getBoolean(IS_LOGGED_IN, false);
    }

    public void setSkippedLogin(boolean skippedLogin){
        editor = pref.edit();
        editor.putBoolean(IS_LOGIN_SKIPPED, skippedLogin);
        editor.commit();
    }

    public boolean isSkippedLogin(){
        // Defaults to true, so a fresh install reports the login as skipped until
        // setSkippedLogin(false) is stored.
        return pref.getBoolean(IS_LOGIN_SKIPPED, true);
    }

    public String getEmail(){
        // Returns null when no email has been stored, and again after logout, which stores null.
        return pref.getString(KEY_EMAIL, null);
    }

    public void setEmail(String email){
        editor = pref.edit();
        editor.putString(KEY_EMAIL, email);
        editor.commit();
    }

    public void setPurchaseRestored(boolean restoredPurchase){
        editor = pref.edit();
        editor.putBoolean(KEY_RESTORED_PURCHASE, restoredPurchase);
        editor.commit();
    }

    public boolean isPurchaseRestored(){
        return pref.getBoolean(KEY_RESTORED_PURCHASE, false);
    }

    public int getStoryLength(){
        // Falls back to 15 when no story length has been stored under this key.
        return pref.getInt(KEY_STORY_LENGTH, 15);
    }

    public void setStoryGenerated(boolean isStoryGenerated){
        editor = pref.edit();
        editor.putBoolean(KEY_STORY, isStoryGenerated);
        editor.commit();
    }

    public boolean isStoryGenerated(){
        return pref.getBoolean(KEY_STORY, false);
    }

    public String getName(){
        // Returns an empty string, not null, before any name is saved; use isNameSaved to tell
        // "never saved" apart from a saved empty name.
        return pref.getString(KEY_NAME, "");
    }

    public void saveName(String name){
        editor = pref.edit();
        //For one time initialization
        editor.putBoolean(IS_NAME_SAVED, true);
        editor.putString(KEY_NAME, name);
        editor.commit();
    }

    public boolean isNameSaved(){
        return pref.getBoolean(IS_NAME_SAVED, false);
    }

    /**
     * Deducts only when the balance covers the amount and otherwise leaves it untouched. For
     * example, with 50 stored, spendCash(80) returns false and keeps 50, while spendCash(30)
     * stores 20 and returns true.
     */
    public boolean spendCash(int cashSpent){
        boolean cashSpentSuccessful;

        if(cashSpent > getCash()){
            cashSpentSuccessful = false;
        }else {
            editor = pref.edit();
            editor.putInt(KEY_CASH, (getCash() - cashSpent));
            editor.commit();

            cashSpentSuccessful = true;
        }

        return cashSpentSuccessful;
    }

    public void earnCash(int cashEarned){
        editor = pref.edit();
        // Reads the balance from the preferences, which default to 0, and writes the sum in one
        // commit.
        editor.putInt(KEY_CASH, (getCash() + cashEarned));
        editor.commit();
    }

    public void setCash(int cash){
        editor = pref.edit();
        editor.putInt(KEY_CASH, cash);
        editor.commit();
    }

    public int getCash(){
        return pref.getInt(KEY_CASH, 0);
    }

    /**
     * Same check-then-deduct rule as spendCash, applied to the ruby balance.
     */
    public boolean spendRuby(int rubiesSpent){
        boolean rubiesSpentSuccessful;

        if(rubiesSpent > getRuby()){
            rubiesSpentSuccessful = false;
        }else {
            editor = pref.edit();
            editor.putInt(KEY_RUBY, (getRuby() - rubiesSpent));
            editor.commit();

            rubiesSpentSuccessful = true;
        }

        return rubiesSpentSuccessful;
    }

    public void earnRuby(int rubiesEarned){
        editor = pref.edit();
        editor.putInt(KEY_RUBY, (getRuby() + rubiesEarned));
        editor.commit();
    }

    public void setRuby(int rubies){
        editor = pref.edit();
        editor.putInt(KEY_RUBY, rubies);
        editor.commit();
    }

    public int getRuby(){
        return pref.getInt(KEY_RUBY, 0);
    }

    /**
     * Same check-then-deduct rule as spendCash, applied to the diamond balance.
     */
    public boolean spendDiamond(int diamondsSpent){
        boolean diamondsSpentSuccessful;

        if(diamondsSpent > getDiamond()){
            diamondsSpentSuccessful = false;
        }else {
            editor = pref.edit();
            editor.putInt(KEY_DIAMOND, (getDiamond() - diamondsSpent));
            editor.commit();

            diamondsSpentSuccessful = true;
        }

        return diamondsSpentSuccessful;
    }

    public void earnDiamond(int diamondsEarned){
        editor = pref.edit();
        editor.putInt(KEY_DIAMOND, (getDiamond() + diamondsEarned));
        editor.commit();
    }

    public void setDiamond(int diamonds){
        editor = pref.edit();
        editor.putInt(KEY_DIAMOND, diamonds);
        editor.commit();
    }

    public int getDiamond(){
        return pref.getInt(KEY_DIAMOND, 0);
    }

    public void setCharacterIndex(int index){
        editor = pref.edit();
        editor.putInt(KEY_CHAR, index);
        editor.commit();
    }

    public int getCharacterIndex(){
        // Defaults to index 0 when no character has been chosen.
        return pref.getInt(KEY_CHAR, 0);
    }

    //Ammunition

    public void addedBullets(int bullets){
        editor = pref.edit();
        editor.putInt(KEY_BULLETS, getBullets() + bullets);
        editor.commit();
    }

    public void setBullets(int bullets){
        editor = pref.edit();
        editor.putInt(KEY_BULLETS, bullets);
        editor.commit();
    }

    public int getBullets(){
        return pref.getInt(KEY_BULLETS, 0);
    }

    /**
     * Never stores a negative count: with 5 bullets, useBullets(8) stores 0, while useBullets(3)
     * stores 2.
     */
    public void useBullets(int bullets){
        editor = pref.edit();
        int currentBullets = getBullets();

        if((currentBullets - bullets) < 0){
            editor.putInt(KEY_BULLETS, 0);
        }else{
            editor.putInt(KEY_BULLETS, (currentBullets - bullets));
        }

        editor.commit();
    }

    public void addedSlugs(int slugs){
        editor = pref.edit();
        editor.putInt(KEY_SLUGS, getSlugs() + slugs);
        editor.commit();
    }

    public void setSlugs(int slugs){
        editor = pref.edit();
        editor.putInt(KEY_SLUGS, slugs);
        editor.commit();
    }

    public int getSlugs(){
        return pref.getInt(KEY_SLUGS, 0);
    }

    /**
     * Clamps at zero in the same way as useBullets.
     */
    public void useSlugs(int slugs){
        editor = pref.edit();
        int currentBullets = getSlugs();

        if((currentBullets - slugs) < 0){
            editor.putInt(KEY_SLUGS, 0);
        }else{
            editor.putInt(KEY_SLUGS, (currentBullets - slugs));
        }

        editor.commit();
    }

    public void addedRounds(int rounds){
        editor = pref.edit();
        editor.putInt(KEY_ROUNDS, getRounds() + rounds);
        editor.commit();
    }

    public void setRounds(int rounds){
        editor = pref.edit();
        editor.putInt(KEY_ROUNDS, rounds);
        editor.commit();
    }

    public int getRounds(){
        return pref.getInt(KEY_ROUNDS, 0);
    }

    /**
     * Clamps at zero in the same way as useBullets.
     */
    public void useRounds(int rounds){
        editor = pref.edit();
        int currentBullets = getRounds();

        if((currentBullets - rounds) < 0){
            editor.putInt(KEY_ROUNDS, 0);
        }else{
            editor.putInt(KEY_ROUNDS, (currentBullets - rounds));
        }

        editor.commit();
    }

    public void addedGrenades(int grenades){
        editor = pref.edit();
        editor.putInt(KEY_GRENADES, getGrenades() + grenades);
        editor.commit();
    }

    public void setGrenades(int grenades){
        editor = pref.edit();
        editor.putInt(KEY_GRENADES, grenades);
        editor.commit();
    }

    public int getGrenades(){
        // Grenades default to 10, unlike the other ammunition, which defaults to 0; logout also
        // resets the count to 10.
        return pref.getInt(KEY_GRENADES, 10);
    }

    /**
     * Clamps at zero; with the default 10 and nothing stored, throwing 12 stores 0.
     */
    public void useGrenades(int grenadesThrown){
        editor = pref.edit();
        int currentGrenades = getGrenades();
        if((currentGrenades - grenadesThrown) < 0){
            editor.putInt(KEY_GRENADES, 0);
        }else {
            editor.putInt(KEY_GRENADES, currentGrenades - grenadesThrown);
        }
        editor.commit();
    }
    //Close Quarters
    public void unlockKnuckles(){
        editor = pref.edit();
        editor.putBoolean(KEY_KNUCKLES, true);
        editor.commit();
    }

    public boolean hasUnlockedKnuckles(){
        return pref.getBoolean(KEY_KNUCKLES, false);
    }

    public void unlockBaseballBat(){
        editor = pref.edit();
        editor.putBoolean(KEY_BAT, true);
        editor.commit();
    }

    public boolean hasUnlockedBaseballBat(){
        return pref.getBoolean(KEY_BAT, false);
    }

    public void unlockKnife(){
        editor = pref.edit();
        editor.putBoolean(KEY_KNIFE, true);
        editor.commit();
    }

    public boolean hasUnlockedKnife(){
        return pref.getBoolean(KEY_KNIFE, false);
    }

    //Pistols
    public void unlockDerringer(){
        editor = pref.edit();
        editor.putBoolean(KEY_DERRINGER, true);
        editor.commit();
    }

    public boolean hasUnlockedDerringer(){
        return pref.getBoolean(KEY_DERRINGER, false);
    }

    public void unlockColt38(){
        editor = pref.edit();
        editor.putBoolean(KEY_COLT38, true);
        editor.commit();
    }

    public boolean hasUnlockedColt38(){
        return pref.getBoolean(KEY_COLT38, false);
    }

    public void unlockSAndW38(){
        editor = pref.edit();
        editor.putBoolean(KEY_SANDW38, true);
        editor.commit();
    }

    public boolean hasUnlockedSAndW38(){
        return pref.getBoolean(KEY_SANDW38, false);
    }

    public void unlockColt45(){
        editor = pref.edit();
        editor.putBoolean(KEY_COLT45, true);
        editor.commit();
    }

    public boolean hasUnlockedColt45(){
        return pref.getBoolean(KEY_COLT45, false);
    }

    //ShotGuns
    public void unlockLupara(){
        editor = pref.edit();
        editor.putBoolean(KEY_LUPARA, true);
        editor.commit();
    }

    public boolean hasUnlockedLupara(){
        return pref.getBoolean(KEY_LUPARA, false);
    }

    public void unlockShotgun(){
        editor = pref.edit();
        editor.putBoolean(KEY_SHOTGUN, true);
        editor.commit();
    }

    public boolean hasUnlockedShotgun(){
        return pref.getBoolean(KEY_SHOTGUN, false);
    }

    public void unlockPumpAction(){
        editor = pref.edit();
        editor.putBoolean(KEY_PUMPACTION, true);
        editor.commit();
    }

    public boolean hasUnlockedPumpAction(){
        return pref.getBoolean(KEY_PUMPACTION, false);
    }

    //Rifles
    public void unlockWinchester(){
        editor = pref.edit();
        editor.putBoolean(KEY_WINCHESTER, true);
        editor.commit();
    }

    public boolean hasUnlockedWinchester(){
        return pref.getBoolean(KEY_WINCHESTER, false);
    }
    //Sub-Machine gun
    public void unlockTommyGun(){
        editor = pref.edit();
        editor.putBoolean(KEY_TOMMYGUN, true);
        editor.commit();
    }

    public boolean hasUnlockedTommyGun(){
        return pref.getBoolean(KEY_TOMMYGUN, false);
    }

    public boolean isLifeFull(){
        // Compares against getMaxLife, so with nothing stored both default to 3 and life counts as
        // full.
        return (getCurrentLife() == getMaxLife());
    }

    public int getCurrentLife(){
        // Life and its maximum both default to 3.
        return pref.getInt(KEY_LIFE, 3);
    }

    public void setCurrentLife(int life){
        editor = pref.edit();
        editor.putInt(KEY_LIFE, life);
        editor.commit();
    }

    /**
     * Caps at the maximum. With current 2 and max 3, addLife(5) stores 3, while addLife(0) stores
     * the current value unchanged.
     */
    public void addLife(int addEnergy){
        editor = pref.edit();
        if((getCurrentLife() + addEnergy) >= getMaxLife()){
            editor.putInt(KEY_LIFE, getMaxLife());
        }else{
            editor.putInt(KEY_LIFE, (getCurrentLife() + addEnergy));
        }
        editor.commit();
    }

    public int getMaxLife(){
        return pref.getInt(KEY_MAX_ENERGY, 3);
    }

    /**
     * Caps the maximum at 15. With max 13, addMaxLife(4) stores 15; setMaxLife has no such cap.
     */
    public void addMaxLife(int addMaxLife){
        editor = pref.edit();
        if((getMaxLife() + addMaxLife) >= 15){
            editor.putInt(KEY_MAX_ENERGY, 15);
        }else{
            editor.putInt(KEY_MAX_ENERGY, (getMaxLife() + addMaxLife));
        }
        editor.commit();
    }

    public void setMaxLife(int maxLife){
        editor = pref.edit();
        editor.putInt(KEY_MAX_ENERGY, maxLife);
        editor.commit();
    }

    /**
     * Clamps at zero: with 2 lives, useLife(3) stores 0.
     */
    public void useLife(int lifeUsed){
        editor = pref.edit();
        if((getCurrentLife() - lifeUsed) < 0){
            editor.putInt(KEY_LIFE, 0);
        }else{
            editor.putInt(KEY_LIFE, getCurrentLife() - lifeUsed);
        }

        editor.commit();
    }

    public boolean isMaxLifeReached(){
        // Reads with a default of 0 rather than getMaxLife's 3, so with nothing stored it returns
        // false; it is true only when exactly 15 is stored.
        return (pref.getInt(KEY_MAX_ENERGY, 0) == 15);
    }

    public boolean isShieldFull(){
        // True only when exactly 100 is stored; addShield never stores more than 100.
        return (pref.getInt(KEY_SHIELD, 0) ==  100);
    }

    /**
     * Caps the shield at 100: with 80 stored, addShield(30) stores 100.
     */
    public void addShield(int percent){
        editor = pref.edit();
        if((getShield() + percent) > 100){
            editor.putInt(KEY_SHIELD, 100);
        }else{
            editor.putInt(KEY_SHIELD, getShield() + percent);
        }
        editor.commit();
    }

    public void setShield(int shield){
        editor = pref.edit();
        // Negative input is stored as 0, but there is no upper cap here.
        if(shield <= 0){
            shield = 0;
        }
        editor.putInt(KEY_SHIELD, shield);
        editor.commit();
    }

    public int getShield(){
        return pref.getInt(KEY_SHIELD, 0);
    }

    public void addFood(int addFood){
        editor = pref.edit();
        editor.putInt(KEY_FOOD, getFood() + addFood);
        editor.commit();
    }

    public void setFood(int food){
        editor = pref.edit();
        editor.putInt(KEY_FOOD, food);
        editor.commit();
    }

    public int getFood(){
        // Defaults to 10 when nothing is stored, but logout stores 0, so after logout this returns
        // 0.
        return pref.getInt(KEY_FOOD, 10);
    }

    public boolean isMaxStrengthReached(){
        return (pref.getInt(KEY_STRENGTH, 0) == 100);
    }

    /**
     * Caps strength at 100: with 95 stored, addStrength(10) stores 100.
     */
    public void addStrength(int addStrength){
        editor = pref.edit();
        if((getStrength() + addStrength) >= 100){
            editor.putInt(KEY_STRENGTH, 100);
        }else{
            editor.putInt(KEY_STRENGTH, getStrength() + addStrength);
        }
        editor.commit();
    }

    public void setStrength(int strength){
        editor = pref.edit();
        editor.putInt(KEY_STRENGTH, strength);
        editor.commit();
    }

    public int getStrength(){
        return pref.getInt(KEY_STRENGTH, 0);
    }

    public boolean isMaxHpReached(){
        return (pref.getInt(KEY_MAX_HP, 0) == 1000);
    }

    public void addMaxHp(int addMaxHp){
        editor = pref.edit();
        // Caps max hit points at 1000, starting from the default of 200 when nothing is stored.
        if((getMaxHp() + addMaxHp) >= 1000){
            editor.putInt(KEY_MAX_HP, 1000);
        }else{
            editor.putInt(KEY_MAX_HP, getMaxHp() + addMaxHp);
        }
        editor.commit();
    }

    public void setMaxHp(int maxHp){
        editor = pref.edit();
        editor.putInt(KEY_MAX_HP, maxHp);
        editor.commit();
    }

    public int getMaxHp(){
        return pref.getInt(KEY_MAX_HP, 200);
    }

    public void setHp(int hp){
        editor = pref.edit();
        editor.putInt(KEY_HP, hp);
        editor.commit();
    }

    public int getHp(){
        // The default is the current maximum, so before any setHp call, a player with the default
        // max of 200 reads 200 hit points.
        return pref.getInt(KEY_HP, getMaxHp());
    }

    /**
     * Stores the given value as the timer base. logout passes the current elapsedRealtime.
     */
    public void setLastTime(long lastTime){
        editor = pref.edit();
        editor.putLong(KEY_LAST_TIME, lastTime);
        editor.commit();
    }

    public void saveLastTime() {
        editor = pref.edit();
        // elapsedRealtime counts milliseconds since boot, including deep sleep, and is not
        // affected by changes to the wall clock.
        editor.putLong(KEY_LAST_TIME, SystemClock.elapsedRealtime());
        editor.commit();
    }

    /**
     * Stores the remaining seconds and the timestamp in one commit, so the two values never come
     * from different saves.
     */
    public void saveLastTime(int lastSeconds) {
        editor = pref.edit();
        editor.putInt(KEY_LAST_SECONDS, lastSeconds);
        editor.putLong(KEY_LAST_TIME, SystemClock.elapsedRealtime());
        editor.commit();
    }

    public int getLastSeconds() {
        // Defaults to 300 seconds when nothing has been saved.
        return pref.getInt(KEY_LAST_SECONDS, 5 * 60);
    }

    public long getLastElapsedTime() {
        // Defaults to the current elapsedRealtime, so a caller subtracting this from "now" gets
        // about zero when no timestamp was ever saved.
        return pref.getLong(KEY_LAST_TIME, SystemClock.elapsedRealtime());
    }

    // Returns the index of the strongest unlocked weapon that still has ammunition
    public int getStrongestWeapon(){
        int strongestWeapon;

        // The counts are read once up front, so every branch below compares against the same
        // snapshot.
        int bullets = getBullets();
        int rounds = getRounds();
        int slugs = getSlugs();

        if(hasUnlockedTommyGun() && bullets > 0){
            strongestWeapon = Gun.TOMMYGUN;
        }else if(hasUnlockedWinchester() && rounds > 0){
            strongestWeapon = Gun.WINCHESTER;
        }else if(hasUnlockedColt45() && bullets > 0){
            strongestWeapon = Gun.COLT_45;
        }else if(hasUnlockedPumpAction() && slugs > 0){
            strongestWeapon = Gun.PUMPACTION;
        }else if(hasUnlockedShotgun() && slugs > 0){
            strongestWeapon = Gun.SHOTGUN;
        }else if(hasUnlockedSAndW38() && bullets > 0){
            strongestWeapon = Gun.SANDW_38;
        }else if(hasUnlockedLupara() && slugs > 0){
            strongestWeapon = Gun.LUPARA;
        }else if(hasUnlockedColt38() && bullets > 0){
            strongestWeapon = Gun.DOT_38;
        }else if(hasUnlockedDerringer() && bullets > 0){
            strongestWeapon = Gun.DERRINGER;
        }else if(hasUnlockedKnife()){
            strongestWeapon = Gun.KNIFE;
        }else if(hasUnlockedBaseballBat()){
            strongestWeapon = Gun.BAT;
        }else if(hasUnlockedKnuckles()){
            strongestWeapon = Gun.KNUCKLES;
        }else{
            // Fists are the fallback and need no unlock, so the method always returns a value.
            strongestWeapon = Gun.FISTS;
        }

        return strongestWeapon;
    }

    public void addHealthPoint(int health){
        editor = pref.edit();
        editor.putInt(KEY_HEALTH_POINT, (getHealthPoint() + health));
        editor.commit();
    }

    public int getHealthPoint(){
        // Defaults to 1 and grows by any amount with no cap.
        return pref.getInt(KEY_HEALTH_POINT, 1);
    }

    /**
     * Resets currencies, ammunition, life, food, strength, shield, login flag, email, timer and
     * the weapon JSON. It leaves the individual weapon unlock booleans, the name and its saved
     * flag, hit points, the character index and the purchase and story flags unchanged. Each
     * setter commits on its own, so an interruption partway through leaves some values reset and
     * others not.
     */
    public void logout(){
        // Overwrites only the JSON snapshot with a default-constructed WeaponData.
        setDefaultWeaponData();
        setCash(0);
        setRuby(0);
        setDiamond(0);
        setGrenades(10);
        setBullets(0);
        setRounds(0);
        setSlugs(0);
        setMaxLife(3);
        setCurrentLife(3);
        setFood(0);
        setStrength(0);
        setShield(0);
        setLoggedIn(false);
        setEmail(null);
        setLastTime(SystemClock.elapsedRealtime());
    }

    public void saveCurrentWeaponData(){
        // Builds a snapshot from the current unlock booleans and stores it as JSON under
        // KEY_WEAPON_DATA; later unlocks are not reflected until this is called again.
        editor = pref.edit();
        WeaponData weaponData = new WeaponData();

        weaponData.setUnlockedKnuckles(hasUnlockedKnuckles());
        weaponData.setUnlockedBat(hasUnlockedBaseballBat());
        weaponData.setUnlockedKnife(hasUnlockedKnife());
        weaponData.setUnlockedColt38(hasUnlockedColt38());
        weaponData.setUnlockedColt45(hasUnlockedColt45());
        weaponData.setUnlockedDerringer(hasUnlockedDerringer());
        // The shotgun unlock flag is recorded under WeaponData's double-barrel field.
        weaponData.setUnlockedDoubleBarrel(hasUnlockedShotgun());
        weaponData.setUnlockedPumpAction(hasUnlockedPumpAction());
        weaponData.setUnlockedLupara(hasUnlockedLupara());
        weaponData.setUnlockedSW38(hasUnlockedSAndW38());
        weaponData.setUnlockedTommy(hasUnlockedTommyGun());
        weaponData.setUnlockedWinchester(hasUnlockedWinchester());

        String jsonWeaponData = new Gson().toJson(weaponData);

        editor.putString(KEY_WEAPON_DATA, jsonWeaponData);
        editor.commit();
    }

    public WeaponData getWeaponData(){
        // Falls back to the JSON of a default-constructed WeaponData when nothing is stored. A
        // malformed stored string makes Gson's fromJson throw when it parses.
        String weaponDataStr = pref.getString(KEY_WEAPON_DATA, getDefaultWeaponData());
        return new Gson().fromJson(weaponDataStr, WeaponData.class);
    }

    public String getWeaponDataString(){
        // Returns the same stored-or-default JSON as getWeaponData, but without parsing it.
        return pref.getString(KEY_WEAPON_DATA, getDefaultWeaponData());
    }

    public String getDefaultWeaponData(){
        WeaponData weaponData = new WeaponData();
        return new Gson().toJson(weaponData);
    }

    /**
     * Stores the string exactly as given; getWeaponData parses it later.
     */
    public void setWeaponDataFromString(String weaponDataJSON){
        editor = pref.edit();
        editor.putString(KEY_WEAPON_DATA, weaponDataJSON);
        editor.commit();
    }

    /**
     * Same default JSON as getDefaultWeaponData, but written to storage; logout calls it.
     */
    private void setDefaultWeaponData(){
        editor = pref.edit();
        WeaponData weaponData = new WeaponData();
        String jsonWeaponData = new Gson().toJson(weaponData);
        editor.putString(KEY_WEAPON_DATA, jsonWeaponData);
        editor.commit();
    }
}
