/*
 * Holds one weapon's stats and ammunition. The constructor reads the type code and copies the
 * matching MAX_, DELAY_, RELOAD_, ACC_, CRIT_ and DMG_ constants into instance fields; a type it
 * does not recognise gets the fists stats. The starting bullet count also becomes the capacity, so
 * reload() always refills to the amount the weapon began with. shoot() spends one bullet and
 * lowers the magazine count when the loaded bullets run out.
 */
package com.sysabex.nymafia.bean;

public class Gun {

    /**
     * Starting bullets per weapon, which also become its capacity. Melee weapons get very large
     * counts, so in practice they never run out.
     */
    public static final int MAX_FISTS = 1000000;
    public static final int MAX_DERR = 2;
    public static final int MAX_45 = 8;
    public static final int MAX_BAT = 1000;
    public static final int MAX_38 = 6;
    public static final int MAX_LUPARA = 2;
    public static final int MAX_SANDW38 = 6;
    public static final int MAX_DBAR = 2;
    public static final int MAX_PUMP = 8;
    public static final int MAX_TOMMY = 50;
    public static final int MAX_WINCHESTER = 9;
    public static final int MAX_KNUCKLES = 100000;

    /**
     * Copied into rateOfFire by the constructor.
     */
    public static final float DELAY_FISTS = 0.2F;
    public static final float DELAY_DERR = 0.2F;
    public static final float DELAY_45 = 0.2F;
    public static final float DELAY_BAT = 0.4F;
    public static final float DELAY_38 = 0.3F;
    public static final float DELAY_LUPARA = 0.3F;
    public static final float DELAY_SANDW38 = 0.3F;
    public static final float DELAY_DBAR = 0.3F;
    public static final float DELAY_PUMP = 0.5F;
    public static final float DELAY_TOMMY = 0.1F;
    public static final float DELAY_WINCHESTER = 0.7F;
    public static final float DELAY_KNUCKLES = 0.2F;

    /**
     * Copied into reloadTime, which is exposed only through getReloadTime.
     */
    public static final float RELOAD_FISTS = 0.1F;
    public static final float RELOAD_DERR = 0.7F;
    public static final float RELOAD_45 = 0.5F;
    public static final float RELOAD_BAT = 0.1F;
    public static final float RELOAD_38 = 1.5F;
    public static final float RELOAD_LUPARA = 0.7F;
    public static final float RELOAD_SANDW38 = 1.5F;
    public static final float RELOAD_DBAR = 0.7F;
    public static final float RELOAD_PUMP = 2.5F;
    public static final float RELOAD_TOMMY = 2.0F;
    public static final float RELOAD_WINCHESTER = 3.0F;
    public static final float RELOAD_KNUCKLES = 0.1F;

    /**
     * Copied into accuracy and crit; each weapon's own stat is kept as an integer.
     */
    public static final int ACC_FISTS = 50;
    public static final int ACC_DERR = 25;
    public static final int ACC_45 = 60;
    public static final int ACC_BAT = 65;
    public static final int ACC_38 = 33;
    public static final int ACC_LUPARA = 50;
    public static final int ACC_SANDW38 = 50;
    public static final int ACC_DBAR = 75;
    public static final int ACC_PUMP = 87;
    public static final int ACC_TOMMY = 50;
    public static final int ACC_WINCHESTER = 80;
    public static final int ACC_KNUCKLES = 50;

    public static final int CRIT_FISTS = 5;
    public static final int CRIT_DERR = 5;
    public static final int CRIT_45 = 15;
    public static final int CRIT_BAT = 25;
    public static final int CRIT_38 = 12;
    public static final int CRIT_LUPARA = 25;
    public static final int CRIT_SANDW38 = 12;
    public static final int CRIT_DBAR = 33;
    public static final int CRIT_PUMP = 33;
    public static final int CRIT_TOMMY = 15;
    public static final int CRIT_WINCHESTER = 33;
    public static final int CRIT_KNUCKLES = 30;

    public static final int DMG_FISTS = 15;
    public static final int DMG_DERR = 40;
    public static final int DMG_45 = 80;
    public static final int DMG_BAT = 35;
    public static final int DMG_38 = 50;
    public static final int DMG_LUPARA = 100;
    public static final int DMG_SANDW38 = 60;
    public static final int DMG_DBAR = 165;
    public static final int DMG_PUMP = 150;
    public static final int DMG_TOMMY = 65;
    public static final int DMG_WINCHESTER = 300;
    public static final int DMG_KNUCKLES = 25;

    /**
     * The constructor compares type against this value (5) to choose the .38 stats, so it works as
     * a type code as well.
     */
    public static final int DOT_38 = 5;

    /**
     * Ammunition kinds stored in bulletType. The constructor sets BULLET_MELEE for fists,
     * knuckles, bat, knife and unknown types.
     */
    public static final int BULLET_NORMAL = 0;
    public static final int BULLET_SLUGS = 1;
    public static final int BULLET_ROUNDS = 2;
    public static final int BULLET_MELEE = 3;

    public static final int FISTS = 0;
    public static final int KNUCKLES = 1;
    public static final int BAT = 2;
    public static final int KNIFE = 3;
    public static final int DERRINGER = 4;

    public static final int COLT_45 = 10;
    public static final int SANDW_38 = 7;

    public static final int LUPARA = 6;

    /**
     * DOUBLE_BARREL and SHOTGUN are both 8, so either one reaches the SHOTGUN branch and gets the
     * DBAR stats.
     */
    public static final int DOUBLE_BARREL = 8;
    public static final int SHOTGUN = 8;
    public static final int PUMPACTION = 9;

    public static final int WINCHESTER = 11;

    public static final int TOMMYGUN = 12;

    /**
     * range is never set by the constructor, so it stays 0 until setRange is called.
     */
    private int type, bullets, magazine, range, damage, accuracy, capacity, bulletType;
    private float reloadTime, rateOfFire;
    private int crit;

    /**
     * magazine is taken from the caller unchanged. Every other stat comes from the type; for
     * example, new Gun(PUMPACTION, 3) gets 8 bullets, capacity 8, damage 150, accuracy 87 and
     * BULLET_SLUGS.
     */
    public Gun(int type, int magazine) {
        this.bulletType = BULLET_NORMAL;
        this.type = type;
        this.magazine = magazine;
        
        if(type == FISTS) {
        	reloadTime = RELOAD_FISTS;
        	damage = DMG_FISTS;
        	bullets = MAX_FISTS;
        	rateOfFire = DELAY_FISTS;
        	crit = CRIT_FISTS;
        	accuracy = ACC_FISTS;
            bulletType = BULLET_MELEE;
        } else if(type == KNUCKLES) {
        	reloadTime = RELOAD_KNUCKLES;
        	damage = DMG_KNUCKLES;
        	bullets = MAX_KNUCKLES;
        	rateOfFire = DELAY_KNUCKLES;
        	crit = CRIT_KNUCKLES;
        	accuracy = ACC_KNUCKLES;
            bulletType = BULLET_MELEE;
        } else if(type == BAT) {
        	reloadTime = RELOAD_BAT;
        	damage = DMG_BAT;
        	bullets = MAX_BAT;
        	rateOfFire = DELAY_BAT;
        	crit = CRIT_BAT;
        	accuracy = ACC_BAT;
            bulletType = BULLET_MELEE;
        } else if(type == KNIFE) {
            // The knife has no named constants; its stats are written here as literals.
            reloadTime = 0.1F;
            damage = 45;
            bullets = 1000;
            rateOfFire = 0.3F;
            crit = 40;
            accuracy = 65;
            bulletType = BULLET_MELEE;
        } else if(type == SHOTGUN) {
        	reloadTime = RELOAD_DBAR;
        	damage = DMG_DBAR;
        	bullets = MAX_DBAR;
        	rateOfFire = DELAY_DBAR;
        	crit = CRIT_DBAR;
        	accuracy = ACC_DBAR;
            bulletType = BULLET_SLUGS;
        } else if(type == TOMMYGUN) {
        	reloadTime = RELOAD_TOMMY;
        	damage = DMG_TOMMY;
        	bullets = MAX_TOMMY;
        	rateOfFire = DELAY_TOMMY;
        	crit = CRIT_TOMMY;
        	accuracy = ACC_TOMMY;
        	bulletType = BULLET_NORMAL;
        } else if(type == DOT_38) {
        	reloadTime = RELOAD_38;
        	damage = DMG_38;
        	bullets = MAX_38;
        	rateOfFire = DELAY_38;
        	crit = CRIT_38;
        	accuracy = ACC_38;
        	bulletType = BULLET_NORMAL;
        } else if(type == COLT_45) {
        	reloadTime = RELOAD_45;
        	damage = DMG_45;
        	bullets = MAX_45;
        	rateOfFire = DELAY_45;
        	crit = CRIT_45;
        	accuracy = ACC_45;
        	bulletType = BULLET_NORMAL;
        } else if(type == DERRINGER) {
        	reloadTime = RELOAD_DERR;
        	damage = DMG_DERR;
        	bullets = MAX_DERR;
        	rateOfFire = DELAY_DERR;
        	crit = CRIT_DERR;
        	accuracy = ACC_DERR;
        	bulletType = BULLET_NORMAL;
        } else if(type == LUPARA) {
            reloadTime = RELOAD_LUPARA;
            damage = DMG_LUPARA;
            bullets = MAX_LUPARA;
            rateOfFire = DELAY_LUPARA;
            crit = CRIT_LUPARA;
            accuracy = ACC_LUPARA;
            bulletType = BULLET_SLUGS;
        } else if(type == SANDW_38) {
            reloadTime = RELOAD_SANDW38;
            damage = DMG_SANDW38;
            bullets = MAX_SANDW38;
            rateOfFire = DELAY_SANDW38;
            crit = CRIT_SANDW38;
            accuracy = ACC_SANDW38;
            bulletType = BULLET_NORMAL;
        } else if(type == PUMPACTION) {
            reloadTime = RELOAD_PUMP;
            damage = DMG_PUMP;
            bullets = MAX_PUMP;
            rateOfFire = DELAY_PUMP;
            crit = CRIT_PUMP;
            accuracy = ACC_PUMP;
            bulletType = BULLET_SLUGS;
        } else if(type == WINCHESTER) {
        	reloadTime = RELOAD_WINCHESTER;
        	damage = DMG_WINCHESTER;
        	bullets = MAX_WINCHESTER;
        	rateOfFire = DELAY_WINCHESTER;
        	crit = CRIT_WINCHESTER;
        	accuracy = ACC_WINCHESTER;
        	bulletType = BULLET_ROUNDS;
        } else {
        	reloadTime = RELOAD_FISTS;
        	damage = DMG_FISTS;
        	bullets = MAX_FISTS;
        	rateOfFire = DELAY_FISTS;
        	crit = CRIT_FISTS;
        	accuracy = ACC_FISTS;
            bulletType = BULLET_MELEE;
        }
        // Set after the branches, so capacity equals the starting bullet count of whichever branch
        // ran.
        capacity = bullets;
    }

    public void setBulletType(int bulletType) {
        this.bulletType = bulletType;
    }

    public int getBulletType() {
        return this.bulletType;
    }

    /**
     * Decided by type alone: a later setBulletType call does not change the result.
     */
    public boolean isMeleeWeapon() {
    	return type == KNUCKLES || type == FISTS || type == BAT || type == KNIFE;
    }
    
    /**
     * Trace with bullets 1 and magazine 3: bullets drops to 0, magazine drops to 2, and 0 is
     * returned. Bullets are not refilled here. Each further call while bullets is 0 lowers
     * magazine again until it reaches 0.
     */
    public int shoot() {
    	if(bullets > 0)
    		bullets--;
		if(bullets <= 0 && magazine > 0)
			setMagazine(getMagazine() - 1);
		return bullets;
    }
    /**
     * Fills bullets back to capacity and leaves magazine as it is.
     */
    public void reload() {
    	setBullets(getCapacity());
    }
    
    public int getCrit() {
		return crit;
	}
    
    public int getType() {
        return type;
    }

    public float getRateOfFire() {
        return rateOfFire;
    }
    
	/**
	 * Changes only the type code; the stats chosen by the constructor stay as they were.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public int getMagazine() {
		return magazine;
	}

	public void setMagazine(int magazine) {
		this.magazine = magazine;
	}

	public int getBullets() {
		return bullets;
	}

	public void setBullets(int bullets) {
		this.bullets = bullets;
	}

	public int getDamage() {
		return damage;
	}

	public void setDamage(int damage) {
		this.damage = damage;
	}

	public int getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(int accuracy) {
		this.accuracy = accuracy;
	}

	public int getRange() {
		return range;
	}

	public void setRange(int range) {
		this.range = range;
	}

	public int getCapacity() {
		return capacity;
	}

	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	public float getReloadTime() {
		return reloadTime;
	}

}
