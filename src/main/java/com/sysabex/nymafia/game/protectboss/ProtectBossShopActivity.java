/*
 * Declares a class in this package that holds no fields or methods.
 */
package com.sysabex.nymafia.game.protectboss;

public class ProtectBossShopActivity {
}
