/*
 * Holds a player's account email, password and three currency counts (diamonds, rubies, cash) on a
 * subclass of the Parse SDK's ParseObject, with accessors that read and write the plain Java
 * fields declared here.
 */
package com.sysabex.nymafia.bean;

import com.parse.ParseObject;

public class User extends ParseObject
{
    private String mafiaEmail;
    private String password;
    /**
     * Currency counts are plain ints with no bounds check, so the setters accept negative values
     * unchanged.
     */
    private int diamonds;
    private int rubies;
    private int cash;

    public String getMafiaEmail() {
        return mafiaEmail;
    }

    public void setMafiaEmail(String mafiaEmail) {
        this.mafiaEmail = mafiaEmail;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getDiamonds() {
        return diamonds;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    public int getRubies() {
        return rubies;
    }

    public void setRubies(int rubies) {
        this.rubies = rubies;
    }

    public int getCash() {
        return cash;
    }

    public void setCash(int cash) {
        this.cash = cash;
    }
}
