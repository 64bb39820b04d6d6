/*
 * Models one on-screen figure, either an enemy or a hostage, as an AndEngine animated sprite that
 * carries its own combat stats. The constructor tags the sprite as "hostage" or "enemy" and
 * randomly mirrors it. It then stores entry point, variation and difficulty, and calls
 * setEnemyStats. That method picks hit points by difficulty, copies the type's fixed damage,
 * accuracy, morale, kill score and danger values from the constant tables, and rolls a random
 * speed. During play shootTarget lowers hp, isDead reports when it reaches zero, and the remaining
 * accessors let callers read or override each stat; static id lists and getEnemyName serve callers
 * that work with type ids rather than instances.
 */
package com.sysabex.nymafia.bean;

import java.util.Random;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Target extends AnimatedSprite
{
    /**
     * Type ids 0 to 12 select the enemy cases in setEnemyStats and getEnemyName; the same numbers
     * appear literally in the static lists below, so renumbering an id means editing those arrays
     * too.
     */
    public static final int BRAWLER       =  0;
    public static final int THUG          =  1;
    public static final int FEMME_FATALE  =  2;
    public static final int HOOKER        =  3;
    public static final int GANGSTER      =  4;
    public static final int SOLDIER       =  5;
    public static final int MADAME        =  6;
    public static final int BOOTLEGGER    =  7;
    public static final int SLICK         =  8;
    public static final int UNDERBOSS     =  9;
    public static final int CAPOREGIME    = 10;
    public static final int BOSS          = 11;
    public static final int POLICEMAN     = 12;

    /**
     * Ids from HOSTAGE1 upward are tagged "hostage" by the constructor's type >= HOSTAGE1 test and
     * fall into the default branch of setEnemyStats, so a new enemy id has to stay below 13 to be
     * treated as an enemy.
     */
    public static final int HOSTAGE1      = 13;
    public static final int HOSTAGE2      = 14;
    public static final int HOSTAGE3      = 15;
    public static final int WORKER        = 16;
    public static final int FANCYLADY     = 17;
    public static final int OFFICEGUY     = 18;

    /**
     * Hostage stats used by the default branch: the _H, _M and _E hit points are picked for
     * difficulty 2, 1 and any other value, and HOSTAGE_KS gives hostages a negative kill score of
     * -50.
     */
    public static final int HOSTAGE_HP_E =  75;
    public static final int HOSTAGE_HP_M =  60;
    public static final int HOSTAGE_HP_H =  45;
    public static final int HOSTAGE_SPD  =   0;
    public static final int HOSTAGE_KS   = -50;
    public static final int HOSTAGE_DMG  =   0;

    /**
     * Every enemy block follows one pattern: setEnemyStats chooses one of the three HP values by
     * difficulty and copies the other values unchanged, with the DANGER value stored as
     * dangerIndex.
     */
    public static final int BRAWLER_HP_E       = 150;
    public static final int BRAWLER_HP_M       = 170;
    public static final int BRAWLER_HP_H       = 200;
    public static final int BRAWLER_MORALE     =  90;
    public static final int BRAWLER_DMG        =  10;
    public static final int BRAWLER_ACCURACY   =  45;
    public static final int BRAWLER_KILLSCORE  =  10;
    public static final int BRAWLER_DANGER     =   5;

    public static final int THUG_HP_E       = 200;
    public static final int THUG_HP_M       = 250;
    public static final int THUG_HP_H       = 300;
    public static final int THUG_MORALE     =  75;
    public static final int THUG_DMG        =  20;
    public static final int THUG_ACCURACY   =  50;
    public static final int THUG_KILLSCORE  =  12;
    public static final int THUG_DANGER     =  10;

    public static final int FEMME_HP_E      = 85;
    public static final int FEMME_HP_M      = 105;
    public static final int FEMME_HP_H      = 145;
    public static final int FEMME_MORALE    =  70;
    public static final int FEMME_DMG       =  20;
    public static final int FEMME_ACCURACY  =  50;
    public static final int FEMME_KILLSCORE =  15;
    public static final int FEMME_DANGER     =  20;


    public static final int HOOKER_HP_E      = 100;
    public static final int HOOKER_HP_M      = 130;
    public static final int HOOKER_HP_H      = 160;
    public static final int HOOKER_MORALE    =  80;
    public static final int HOOKER_DMG       =  25;
    public static final int HOOKER_ACCURACY  =  25;
    public static final int HOOKER_KILLSCORE =  20;
    public static final int HOOKER_DANGER    =  20;

    /**
     * The LOWLIFE values serve the GANGSTER type id, matching the "LOWLIFE" text that getEnemyName
     * returns for it.
     */
    public static final int LOWLIFE_HP_E       = 130;
    public static final int LOWLIFE_HP_M       = 150;
    public static final int LOWLIFE_HP_H       = 170;
    public static final int LOWLIFE_MORALE     =  55;
    public static final int LOWLIFE_DMG        =  25;
    public static final int LOWLIFE_ACCURACY   =  33;
    public static final int LOWLIFE_KILLSCORE  =  20;
    public static final int LOWLIFE_DANGER     =  20;

    public static final int SOLDIER_HP_E      = 130;
    public static final int SOLDIER_HP_M      = 160;
    public static final int SOLDIER_HP_H      = 190;
    public static final int SOLDIER_MORALE    =  80;
    public static final int SOLDIER_DMG       =  50;
    public static final int SOLDIER_ACCURACY  =  33;
    public static final int SOLDIER_KILLSCORE =  25;
    public static final int SOLDIER_DANGER    =  15;

    public static final int MADAME_HP_E       = 130;
    public static final int MADAME_HP_M       = 155;
    public static final int MADAME_HP_H       = 190;
    public static final int MADAME_MORALE     =  75;
    public static final int MADAME_DMG        =  30;
    public static final int MADAME_ACCURACY   =  50;
    public static final int MADAME_KILLSCORE  =  40;
    public static final int MADAME_DANGER     =  25;

    public static final int BOOTLEGGER_HP_E       = 150;
    public static final int BOOTLEGGER_HP_M       = 175;
    public static final int BOOTLEGGER_HP_H       = 200;
    public static final int BOOTLEGGER_MORALE     =  70;
    public static final int BOOTLEGGER_DMG        =  50;
    public static final int BOOTLEGGER_ACCURACY   =  80;
    public static final int BOOTLEGGER_KILLSCORE  =  30;
    public static final int BOOTLEGGER_DANGER     =  30;

    public static final int SLICK_HP_E       = 120;
    public static final int SLICK_HP_M       = 140;
    public static final int SLICK_HP_H       = 170;
    public static final int SLICK_MORALE     =  90;
    public static final int SLICK_DMG        =  40;
    public static final int SLICK_ACCURACY   =  50;
    public static final int SLICK_KILLSCORE  =  35;
    public static final int SLICK_DANGER     =  30;

    public static final int UNDERBOSS_HP_E       = 150;
    public static final int UNDERBOSS_HP_M       = 200;
    public static final int UNDERBOSS_HP_H       = 250;
    public static final int UNDERBOSS_MORALE     =  75;
    public static final int UNDERBOSS_DMG        =  75;
    public static final int UNDERBOSS_ACCURACY   =  70;
    public static final int UNDERBOSS_KILLSCORE  =  50;
    public static final int UNDERBOSS_DANGER     =  35;

    public static final int CAPOREGIME_HP_E       = 130;
    public static final int CAPOREGIME_HP_M       = 165;
    public static final int CAPOREGIME_HP_H       = 200;
    public static final int CAPOREGIME_MORALE     =  80;
    public static final int CAPOREGIME_DMG        =  60;
    public static final int CAPOREGIME_ACCURACY   =  25;
    public static final int CAPOREGIME_KILLSCORE  =  75;
    public static final int CAPOREGIME_DANGER     =  40;

    public static final int BOSS_HP_E       = 150;
    public static final int BOSS_HP_M       = 200;
    public static final int BOSS_HP_H       = 200;
    public static final int BOSS_MORALE     =  90;
    public static final int BOSS_DMG        =  80;
    public static final int BOSS_ACCURACY   =  60;
    public static final int BOSS_KILLSCORE  = 100;
    /**
     * Read by setEnemyStats as the danger index for the BOSS type.
     */
    public static final int BOSSS_DANGER     =  50;

    public static final int POLICE_HP_E       = 130;
    public static final int POLICE_HP_M       = 160;
    public static final int POLICE_HP_H       = 190;
    /**
     * Police morale of 120 is the highest in these tables, and together with the -30 kill score
     * below it gives a policeman a negative kill score, as hostages have.
     */
    public static final int POLICE_MORALE     = 120;
    public static final int POLICE_DMG        =  30;
    public static final int POLICE_ACCURACY   =  33;
    public static final int POLICE_KILLSCORE  = -30;
    public static final int POLICE_DANGER     =   0;

    /**
     * Per-instance stats filled by setEnemyStats from the constants above; hp changes through
     * shootTarget and setHp, accuracy through setAccuracy and resetAccuracy, the rest only through
     * their setters.
     */
    private int hp;
    private int accuracy;
    private int killScore;
    private int morale;
    private int damage;
    private int type;
    /**
     * A float because setEnemyStats adds random fractions, e.g. a brawler rolling 0.3 and 0.6 gets
     * 2 + 0.3 + 0.6 = 2.9.
     */
    private float speed;
    private int dangerIndex;
    /**
     * Set together with the sprite's horizontal flip in the constructor, so callers can tell the
     * sprite was mirrored.
     */
    private boolean isReversed = false;
    private boolean isTargetable = false;

    /**
     * Cleared in the constructor and otherwise changed only through setMark.
     */
    private boolean isMark = false;

    /**
     * pointOfEntry, variation and difficulty come from the constructor; layer is never assigned
     * here and stays 0 until setLayer is called.
     */
    private int pointOfEntry;
    private int variation;
    private int difficulty;
    private int layer;

    /**
     * Static pools of enemy type ids; allEnemyList holds 10 (CAPOREGIME) twice, so it has thirteen
     * entries but twelve distinct types, and that type counts twice in any pick by index.
     */
    public static int[] allEnemyList      = {0, 1, 4, 5, 7, 8, 3, 6, 2, 10, 10, 9, 11};
    public static int[] casinoEnemyList   = {8, 2, 10, 9, 11};
    public static int[] irishMobEnemyList = {0, 1, 5, 4, 7};
    public static int[] italianMobEnemyList = {5, 4, 10, 8};

    /**
     * The mobHostageList and allHostageList pools include 12 (POLICEMAN), which the constructor
     * still tags "enemy" because 12 is below HOSTAGE1; 16 is WORKER, 17 FANCYLADY and 18
     * OFFICEGUY.
     */
    public static int[] allHostageList    = {13, 14, 15, 16, 18, 17, 12};
    public static int[] mobHostageList    = {13, 14, 15, 16, 12};
    public static int[] casinoHostageList = {17, 18};

    /**
     * Shared by every instance: the constructor draws the flip from it, and setEnemyStats replaces
     * it with a fresh Random before rolling speed.
     */
    static Random rand = new Random();

    /**
     * Maps an enemy type id to its display text. GANGSTER yields "LOWLIFE". POLICEMAN, the hostage
     * ids and any unknown id match no case, so the name keeps its empty initial value.
     */
    public static String getEnemyName (int enemy)
    {
        String name = "";

        switch(enemy)
        {
            case BRAWLER:
                name = "BRAWLER";
                break;

            case THUG:
                name = "THUG";
                break;

            case FEMME_FATALE:
                name = "FEMME FATALE";
                break;

            case HOOKER:
                name = "HOOKER";
                break;

            case GANGSTER:
                name = "LOWLIFE";
                break;

            case SOLDIER:
                name = "SOLDIER";
                break;

            case MADAME:
                name = "MADAME";
                break;

            case BOOTLEGGER:
                name = "BOOTLEGGER";
                break;

            case SLICK:
                name = "SLICK";
                break;

            case UNDERBOSS:
                name = "UNDERBOSS";
                break;

            case CAPOREGIME:
                name = "CAPOREGIME";
                break;

            case BOSS:
                name = "BOSS";
                break;
        }

        return name;
    }

    /**
     * pX and pY position the sprite and the texture region supplies its animation frames; type
     * selects the stat block and difficulty selects which hit points it gets.
     */
    public Target(final float pX,
                  final float pY,
                  final TiledTextureRegion pTiledTextureRegion,
                  final VertexBufferObjectManager pTiledSpriteVertexBufferObject,
                  int pointOfEntry,
                  int type,
                  int variation,
                  int difficulty)
    {
        super(pX, pY, pTiledTextureRegion, pTiledSpriteVertexBufferObject);

        // Ids 13 and up are tagged "hostage"; everything below, POLICEMAN included, is tagged
        // "enemy".
        if(type >= HOSTAGE1)
            this.setUserData("hostage");
        else
            this.setUserData("enemy");

        // nextInt(2) returns 0 or 1, so about half of all targets are drawn mirrored, and
        // isReversed is set in the same step so the flag and the sprite agree.
        if((rand.nextInt(2)) == 1)
        {
            this.setFlippedHorizontal(true);
            this.setReversed(true);
        }

        // These assignments must come before setEnemyStats, which reads difficulty; if it ran
        // first, every target would get its _E hit points because difficulty would still be 0.
        this.pointOfEntry = pointOfEntry;
        this.variation = variation;
        this.difficulty = difficulty;
        this.isTargetable = false;
        this.setMark(false);

        this.setEnemyStats(type);
    }

    /**
     * Fills all stats for the given type in one switch. Only hp depends on difficulty (2, 1,
     * else), and the other stats are fixed per type. The exception is speed, which adds random
     * fractions from nextFloat, each in [0, 1).
     */
    private void setEnemyStats(int type)
    {
        this.type = type;
        // Replaces the shared static generator, so the next target's flip roll in the constructor
        // uses this new instance.
        rand = new Random();

        switch(type)
        {
            case BRAWLER: //Brawler
                if(difficulty == 2)
                    this.hp = BRAWLER_HP_H;
                else if(difficulty == 1)
                    this.hp = BRAWLER_HP_M;
                else
                    this.hp = BRAWLER_HP_E;

                this.killScore = BRAWLER_KILLSCORE;
                this.damage = BRAWLER_DMG;
                this.accuracy = BRAWLER_ACCURACY;
                this.morale = BRAWLER_MORALE;
                // Two nextFloat calls put speed in [2, 4); e.g. fractions 0.25 and 0.5 give 2.75.
                this.speed = 2 + rand.nextFloat() + rand.nextFloat();
                this.dangerIndex = BRAWLER_DANGER;
                break;

            case THUG: //Thug
                if(difficulty == 2)
                    this.hp = THUG_HP_H;
                else if(difficulty == 1)
                    this.hp = THUG_HP_M;
                else
                    this.hp = THUG_HP_E;

                this.killScore = THUG_KILLSCORE;
                this.damage = THUG_DMG;
                this.accuracy = THUG_ACCURACY;
                this.morale = THUG_MORALE;
                this.speed = 2 + rand.nextFloat() + rand.nextFloat();
                this.dangerIndex = THUG_DANGER;
                break;

            case FEMME_FATALE: //Femme Fatale
                if(difficulty == 2)
                    this.hp = FEMME_HP_H;
                else if(difficulty ==1 )
                    this.hp = FEMME_HP_M;
                else
                    this.hp = FEMME_HP_E;

                this.killScore = FEMME_KILLSCORE;
                this.damage = FEMME_DMG;
                this.accuracy = FEMME_ACCURACY;
                this.morale = FEMME_MORALE;
                this.speed = 2 + rand.nextFloat() + rand.nextFloat();
                this.dangerIndex = FEMME_DANGER;
                break;

            case HOOKER: //Hooker
                if(difficulty == 2)
                    this.hp = HOOKER_HP_H;
                else if(difficulty == 1)
                    this.hp = HOOKER_HP_M;
                else
                    this.hp = HOOKER_HP_E;

                this.killScore = HOOKER_KILLSCORE;
                this.damage = HOOKER_DMG;
                this.accuracy = HOOKER_ACCURACY;
                this.morale = HOOKER_MORALE;
                this.speed = 2 + rand.nextFloat() + rand.nextFloat();
                this.dangerIndex = HOOKER_DANGER;
                break;

            case GANGSTER: //Lowlife
                if(difficulty == 2)
                    this.hp = LOWLIFE_HP_H;
                else if(difficulty == 1)
                    this.hp = LOWLIFE_HP_M;
                else
                    this.hp = LOWLIFE_HP_E;

                this.killScore = LOWLIFE_KILLSCORE;
                this.damage = LOWLIFE_DMG;
                this.accuracy = LOWLIFE_ACCURACY;
                this.morale = LOWLIFE_MORALE;
                // Base 3 puts this speed in [3, 5), higher than the base-2 types.
                this.speed = 3 + rand.nextFloat() + rand.nextFloat();
                this.dangerIndex = LOWLIFE_DANGER;
                break;

            case SOLDIER: //Soldier
                if(difficulty == 2)
                    this.hp = SOLDIER_HP_H;
                else if(difficulty == 1)
                    this.hp = SOLDIER_HP_M;
                else
                    this.hp = SOLDIER_HP_E;

                this.killScore = SOLDIER_KILLSCORE;
                this.damage = SOLDIER_DMG;
                this.accuracy = SOLDIER_ACCURACY;
                this.morale = SOLDIER_MORALE;
                this.speed = 2 + rand.nextFloat() + rand.nextFloat();
                this.dangerIndex = SOLDIER_DANGER;
                break;

            case MADAME:
                if(difficulty == 2)
                    this.hp = MADAME_HP_H;
                else if(difficulty == 1)
                    this.hp = MADAME_HP_M;
                else
                    this.hp = MADAME_HP_E;

                this.killScore = MADAME_KILLSCORE;
                this.damage = MADAME_DMG;
                this.accuracy = MADAME_ACCURACY;
                this.morale = MADAME_MORALE;
                this.speed = 2 + rand.nextFloat() + rand.nextFloat();
                this.dangerIndex = MADAME_DANGER;
                break;

            case BOOTLEGGER: //Bootlegger
                if(difficulty == 2)
                    this.hp = BOOTLEGGER_HP_H;
                else if(difficulty == 1)
                    this.hp = BOOTLEGGER_HP_M;
                else
                    this.hp = BOOTLEGGER_HP_E;

                this.killScore = BOOTLEGGER_KILLSCORE;
                this.damage = BOOTLEGGER_DMG;
                this.accuracy = BOOTLEGGER_ACCURACY;
                this.morale = BOOTLEGGER_MORALE;
                // Also base 3, so speed lies in [3, 5).
                this.speed = 3 + rand.nextFloat() + rand.nextFloat();
                this.dangerIndex = BOOTLEGGER_DANGER;
                break;

            case SLICK: //Slick
                if(difficulty == 2)
                    this.hp = SLICK_HP_H;
                else if(difficulty == 1)
                    this.hp = SLICK_HP_M;
                else
                    this.hp = SLICK_HP_E;

                this.killScore = SLICK_KILLSCORE;
                this.damage = SLICK_DMG;
                this.accuracy = SLICK_ACCURACY;
                this.morale = SLICK_MORALE;
                this.speed = 2 + rand.nextFloat() + rand.nextFloat();
                this.dangerIndex = SLICK_DANGER;
                break;

            case UNDERBOSS: //Underboss
                if(difficulty == 2)
                    this.hp = UNDERBOSS_HP_H;
                else if(difficulty == 1)
                    this.hp = UNDERBOSS_HP_M;
                else
                    this.hp = UNDERBOSS_HP_E;

                this.killScore = UNDERBOSS_KILLSCORE;
                this.damage = UNDERBOSS_DMG;
                this.accuracy = UNDERBOSS_ACCURACY;
                this.morale = UNDERBOSS_MORALE;
                // Only one random fraction here, so speed stays in [3, 4), a narrower spread than
                // the two-fraction types.
                this.speed = 3 + rand.nextFloat();
                this.dangerIndex = UNDERBOSS_DANGER;
                break;

            case CAPOREGIME: //Capo Regime
                if(difficulty == 2)
                    this.hp = CAPOREGIME_HP_H;
                else if(difficulty == 1)
                    this.hp = CAPOREGIME_HP_M;
                else
                    this.hp = CAPOREGIME_HP_E;

                this.killScore = CAPOREGIME_KILLSCORE;
                this.damage = CAPOREGIME_DMG;
                this.accuracy = CAPOREGIME_ACCURACY;
                this.morale = CAPOREGIME_MORALE;
                // Base 2.5 with two fractions gives a speed in [2.5, 4.5).
                this.speed = 2.5f + rand.nextFloat() + rand.nextFloat();
                this.dangerIndex = CAPOREGIME_DANGER;
                break;

            case BOSS: //Boss
                if(difficulty == 2)
                    this.hp = BOSS_HP_H;
                else if(difficulty == 1)
                    this.hp = BOSS_HP_M;
                else
                    this.hp = BOSS_HP_E;

                this.killScore = BOSS_KILLSCORE;
                this.damage = BOSS_DMG;
                this.accuracy = BOSS_ACCURACY;
                this.morale = BOSS_MORALE;
                // Base 1.5 gives the lowest range of any enemy, [1.5, 3.5).
                this.speed = 1.5f + rand.nextFloat() + rand.nextFloat();
                this.dangerIndex = BOSSS_DANGER;
                break;

            case POLICEMAN: /*Policeman */
                if(difficulty == 2)
                    this.hp = POLICE_HP_H;
                else if(difficulty == 1)
                    this.hp = POLICE_HP_M;
                else
                    this.hp = POLICE_HP_E;

                this.killScore = POLICE_KILLSCORE;
                this.damage = POLICE_DMG;
                this.accuracy = POLICE_ACCURACY;
                this.morale = POLICE_MORALE;
                this.speed = 2 + rand.nextFloat() + rand.nextFloat();
                this.dangerIndex = POLICE_DANGER;
                break;

            // Any id not matched above lands here, including the hostage ids 13 to 18 and any
            // unknown value. accuracy, morale and dangerIndex are not assigned and keep Java's
            // default 0, and speed is a fixed 2.
            default: /*Hostages*/
                if(difficulty == 2)
                    this.hp = HOSTAGE_HP_H;
                else if(difficulty == 1)
                    this.hp = HOSTAGE_HP_M;
                else
                    this.hp = HOSTAGE_HP_E;

                this.killScore = HOSTAGE_KS;
                this.damage = HOSTAGE_DMG;
                this.speed = 2;
                break;
        }
    }

    /**
     * Reports death once hp reaches zero or goes below, since shootTarget lets hp turn negative.
     */
    public boolean isDead()
    {
        if(this.hp <= 0)
            return true;
        else
            return false;
    }

    /**
     * Subtracts dmg without clamping and returns the same dmg value; e.g. hp 150 hit for 200
     * becomes -50 and isDead then returns true, while a negative dmg would raise hp.
     */
    public int shootTarget(int dmg)
    {
        this.hp = this.hp - dmg;
        return dmg;
    }

    public int getType()
    {
        return this.type;
    }

    public int getDangerIndex()
    {
        return this.dangerIndex;
    }

    public int getPointOfEntry()
    {
        return this.pointOfEntry;
    }

    public void setPointOfEntry(int point)
    {
        this.pointOfEntry = point;
    }

    public int getHp()
    {
        return this.hp;
    }

    /**
     * The value holds until another setAccuracy call or resetAccuracy replaces it.
     */
    public void setAccuracy(int acc)
    {
        this.accuracy = acc;
    }

    public int getAccuracy()
    {
        return this.accuracy;
    }

    /**
     * Sets accuracy from fixed constants rather than the type's starting value. GANGSTER gets 45 +
     * 15 = 60, SLICK 50 + 20 = 70, FEMME_FATALE 50 + 10 = 60, CAPOREGIME 25 + 25 = 50 and
     * UNDERBOSS 70 - 20 = 50. Every other type, hostages included, gets 80.
     */
    public void resetAccuracy()
    {
        if(type == GANGSTER) //lowlife
            accuracy = (BRAWLER_ACCURACY + 15);
        else if(type == SLICK) //slick
            accuracy = (SLICK_ACCURACY + 20);
        else if(type == FEMME_FATALE) //femme
            accuracy = (FEMME_ACCURACY + 10);
        else if(type == CAPOREGIME) //capo
            accuracy = (CAPOREGIME_ACCURACY + 25);
        else if(type == UNDERBOSS) //underboss
            accuracy = (UNDERBOSS_ACCURACY - 20);
        else
            accuracy =  BOOTLEGGER_ACCURACY;

    }

    /**
     * Overwrites hp directly, bypassing shootTarget; isDead follows whatever value is stored.
     */
    public void setHp(int hp)
    {
        this.hp = hp;
    }

    public int getKillScore()
    {
        return this.killScore;
    }

    public void setKillScore(int killScore)
    {
        this.killScore = killScore;
    }

    public int getDamage()
    {
        return this.damage;
    }

    public void setDamage(int dmg)
    {
        this.damage = dmg;
    }

    public boolean isReversed()
    {
        return this.isReversed;
    }

    /**
     * Changes only the flag, not the sprite's flip, so a caller that sets it must keep the two in
     * step itself.
     */
    public void setReversed(boolean flag)
    {
        this.isReversed = flag;
    }

    public int getVariation()
    {
        return variation;
    }

    public void setVariation(int variation)
    {
        this.variation = variation;
    }

    public boolean isTargetable()
    {
        return this.isTargetable;
    }

    /**
     * isTargetable starts false in every new target and changes only here.
     */
    public void setTargetable(boolean flag)
    {
        this.isTargetable = flag;
    }

    /**
     * Overrides the random speed rolled in setEnemyStats.
     */
    public void setSpeed(float spd)
    {
        this.speed = spd;
    }

    public float getSpeed()
    {
        return this.speed;
    }

    public void setMorale(int morale)
    {
        this.morale = morale;
    }

    public int getMorale()
    {
        return this.morale;
    }

    public int getLayer()
    {
        return this.layer;
    }

    public void setLayer(int layer)
    {
        this.layer = layer;
    }

    public boolean isMark()
    {
        return isMark;
    }

    public void setMark(boolean isMark)
    {
        this.isMark = isMark;
    }

    /**
     * True for exactly eight types: FANCYLADY, BOSS, POLICEMAN, FEMME_FATALE, HOOKER, MADAME,
     * UNDERBOSS and CAPOREGIME; every other enemy and hostage id returns false.
     */
    public boolean canDropRuby()
    {
        if( (this.type == FANCYLADY) || //fancy ladies
            (this.type == BOSS) || // boss
            (this.type == POLICEMAN) || //cop
            (this.type == FEMME_FATALE) || //femme fatale
            (this.type == HOOKER) || //hooker
            (this.type == MADAME) || //madame
            (this.type == UNDERBOSS) || //underboss
            (this.type == CAPOREGIME)) //capo regime
            return true;
        else
            return false;
    }
}
