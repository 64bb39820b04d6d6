/*
 * Defines a pickup as an AnimatedSprite that remembers an item-type code and an owner id. It is
 * placed at a random position when created and tagged through its user data so other code can
 * recognise it. The static arrays list which item types belong to each item pool.
 */
package com.sysabex.nymafia.bean;

import java.util.Random;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Item extends AnimatedSprite {

    public static final int HEALTHKIT = 0;
    public static final int MULTIPLIER = 1;
    public static final int TIMETARGET = 2;
    public static final int FOOD = 3;
    public static final int SHIELD = 4;
    public static final int CASH = 5;
    public static final int SHOTGUN = 6;
    public static final int SHELLS = 7;
    public static final int TOMMYGUN = 8;
    public static final int DRUM = 9;
    public static final int GRENADE = 10;
    public static final int BULLETS = 11;
    public static final int INTEL = 12;
    public static final int RUBY = 13;

    /**
     * Three item pools. The freeplay pool has every normal item plus TIMETARGET. getInfoItemList
     * replaces RUBY with INTEL. SHOTGUN, TOMMYGUN and BULLETS appear in none of them.
     */
    public static int[] freeplayItemList = {CASH, TIMETARGET, HEALTHKIT, MULTIPLIER, SHIELD, FOOD, SHELLS, DRUM, GRENADE, RUBY};
    public static int[] normalItemList = {CASH, HEALTHKIT, MULTIPLIER, SHIELD, FOOD, SHELLS, DRUM, GRENADE, RUBY};
    public static int[] getInfoItemList = {CASH, TIMETARGET, HEALTHKIT, MULTIPLIER, SHIELD, FOOD, SHELLS, DRUM, GRENADE, INTEL};

    private int type = HEALTHKIT;
    private int owner = 0;

    public Item(ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, int type, int owner) {
        // Each call makes its own Random, so x falls in 100 to 499 and y in 100 to 249.
        super(new Random().nextInt(400) + 100, new Random().nextInt(150) + 100, pTiledTextureRegion, pVertexBufferObjectManager);
        this.type = type;
        this.owner = owner;
        // The "item" tag is set on every Item, so code holding a plain entity can tell it is a
        // pickup.
        this.setUserData("item");
    }

    public int getType() {
        return type;
    }

    public int getOwner() {
        return owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

}
