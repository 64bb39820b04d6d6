/*
 * Tracks which of twelve weapons are unlocked, one boolean per weapon, each starting locked as
 * false. Every flag has its own getter and setter, and nothing links one flag to another, so
 * unlocking one weapon never changes another and the order of setter calls does not matter. A
 * fresh instance therefore reports every weapon locked until the matching setter is called with
 * true.
 */
package com.sysabex.nymafia.bean;

public class WeaponData
{
    /**
     * Each flag is initialised to false explicitly, which matches Java's default for boolean
     * fields, so a new WeaponData has nothing unlocked.
     */
    private boolean isUnlockedKnuckles = false;
    private boolean isUnlockedBat = false;
    private boolean isUnlockedKnife = false;
    private boolean isUnlockedDerringer = false;
    private boolean isUnlockedColt38 = false;
    private boolean isUnlockedSW38 = false;
    private boolean isUnlockedColt45 = false;
    private boolean isUnlockedLupara = false;
    private boolean isUnlockedDoubleBarrel = false;
    private boolean isUnlockedPumpAction = false;
    private boolean isUnlockedWinchester = false;
    private boolean isUnlockedTommy = false;

    /**
     * Getters only report the stored flag; none of them derives its answer from other flags.
     */
    public boolean isUnlockedKnuckles() {
        return isUnlockedKnuckles;
    }

    public boolean isUnlockedBat() {
        return isUnlockedBat;
    }

    public boolean isUnlockedKnife() {
        return isUnlockedKnife;
    }

    public boolean isUnlockedDerringer() {
        return isUnlockedDerringer;
    }

    public boolean isUnlockedColt38() {
        return isUnlockedColt38;
    }

    public boolean isUnlockedSW38() {
        return isUnlockedSW38;
    }

    public boolean isUnlockedColt45() {
        return isUnlockedColt45;
    }

    public boolean isUnlockedLupara() {
        return isUnlockedLupara;
    }

    public boolean isUnlockedDoubleBarrel() {
        return isUnlockedDoubleBarrel;
    }

    public boolean isUnlockedPumpAction() {
        return isUnlockedPumpAction;
    }

    public boolean isUnlockedWinchester() {
        return isUnlockedWinchester;
    }

    public boolean isUnlockedTommy() {
        return isUnlockedTommy;
    }

    /**
     * Setters accept false as well as true, so they can relock a weapon as easily as unlock it.
     */
    public void setUnlockedKnuckles(boolean unlockedKnuckles) {
        isUnlockedKnuckles = unlockedKnuckles;
    }

    public void setUnlockedBat(boolean unlockedBat) {
        isUnlockedBat = unlockedBat;
    }

    public void setUnlockedKnife(boolean unlockedKnife) {
        isUnlockedKnife = unlockedKnife;
    }

    public void setUnlockedDerringer(boolean unlockedDerringer) {
        isUnlockedDerringer = unlockedDerringer;
    }

    public void setUnlockedColt38(boolean unlockedColt38) {
        isUnlockedColt38 = unlockedColt38;
    }

    public void setUnlockedSW38(boolean unlockedSW38) {
        isUnlockedSW38 = unlockedSW38;
    }

    public void setUnlockedColt45(boolean unlockedColt45) {
        isUnlockedColt45 = unlockedColt45;
    }

    public void setUnlockedLupara(boolean unlockedLupara) {
        isUnlockedLupara = unlockedLupara;
    }

    public void setUnlockedDoubleBarrel(boolean unlockedDoubleBarrel) {
        isUnlockedDoubleBarrel = unlockedDoubleBarrel;
    }

    public void setUnlockedPumpAction(boolean unlockedPumpAction) {
        isUnlockedPumpAction = unlockedPumpAction;
    }

    public void setUnlockedWinchester(boolean unlockedWinchester) {
        isUnlockedWinchester = unlockedWinchester;
    }

    public void setUnlockedTommy(boolean unlockedTommy) {
        isUnlockedTommy = unlockedTommy;
    }
}
