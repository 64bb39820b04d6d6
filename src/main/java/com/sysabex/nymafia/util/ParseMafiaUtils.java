/*
 * Keeps the player's stats in step between local PlayerData and the current Parse server user.
 * refreshUser fetches the server copy and, for each numeric field, keeps the larger value. When
 * the local value is higher it is put onto the user object; otherwise the difference is passed to
 * PlayerData to raise the local value. saveEventually copies every local field onto the user and
 * queues a deferred save.
 */
package com.sysabex.nymafia.util;

import android.content.Context;
import android.util.Log;

import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SaveCallback;

public class ParseMafiaUtils {

    public static void refreshUser(Context context) {
        PlayerData pd = new PlayerData(context);
        try {

            // refresh blocks while it fetches the server values, and it is the only call here that
            // throws ParseException. When it throws, no local or server field has changed yet.
            ParseUser.getCurrentUser().refresh();
            ParseUser player = ParseUser.getCurrentUser();

            // Parse getInt returns 0 for a missing field, so a user with no saved value keeps the
            // local value through the first branch below.
            int diamonds = player.getInt("diamonds");
            int rubies = player.getInt("rubies");
            int cash = player.getInt("cash");
            int bullets = player.getInt("bullets");
            int slugs = player.getInt("slugs");
            int rounds = player.getInt("rounds");
            int grenades = player.getInt("grenades");
            int currentLife = player.getInt("currentLife");
            int maxLife = player.getInt("maxLife");
            int food = player.getInt("food");
            int strength = player.getInt("strength");
            int shield = player.getInt("shield");
            String weaponJson = player.getString("weaponData");

            // With local 5 and server 8 the else branch passes 8-5=3 to earnDiamond. With equal
            // values the else branch runs with 0.
            if (pd.getDiamond() > diamonds) {
                // This method makes no save call, so these puts stay on the in-memory user until a
                // save such as saveEventually sends them.
                player.put("diamonds", pd.getDiamond());
            } else {
                pd.earnDiamond(diamonds - pd.getDiamond());
            }

            if (pd.getRuby() > rubies) {
                player.put("rubies", pd.getRuby());
            } else {
                pd.earnRuby(rubies - pd.getRuby());
            }

            if (pd.getCash() > cash) {
                player.put("cash", pd.getCash());
            } else {
                pd.earnCash(cash - pd.getCash());
            }

            if (pd.getBullets() > bullets) {
                player.put("bullets", pd.getBullets());
            } else {
                pd.addedBullets(bullets - pd.getBullets());
            }

            if (pd.getSlugs() > slugs) {
                player.put("slugs", pd.getSlugs());
            } else {
                pd.addedSlugs(slugs - pd.getSlugs());
            }

            if (pd.getRounds() > rounds) {
                player.put("rounds", pd.getRounds());
            } else {
                pd.addedRounds(rounds - pd.getRounds());
            }

            if (pd.getGrenades() > grenades) {
                player.put("grenades", pd.getGrenades());
            } else {
                pd.addedGrenades(grenades - pd.getGrenades());
            }

            if (pd.getMaxLife() > maxLife) {
                player.put("maxLife", pd.getMaxLife());
            } else {
                pd.addMaxLife(maxLife - pd.getMaxLife());
            }

            if (pd.getCurrentLife() > currentLife) {
                player.put("currentLife", pd.getCurrentLife());
            } else {
                pd.addLife(currentLife - pd.getCurrentLife());
            }

            if (pd.getFood() > food) {
                player.put("food", pd.getFood());
            } else {
                pd.addFood(food - pd.getFood());
            }

            if (pd.getShield() > shield) {
                player.put("shield", pd.getShield());
            } else {
                pd.addShield(shield - pd.getShield());
            }

            if (pd.getStrength() > strength) {
                player.put("strength", pd.getStrength());
            } else {
                pd.addStrength(strength - pd.getStrength());
            }

            // Weapon data is not compared; the server string replaces the local one whatever
            // either holds.
            pd.setWeaponDataFromString(weaponJson);

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Save everything from main player data locally to server.
     */
    public static void saveEventually(PlayerData pd) {
        // Nothing is sent unless PlayerData reports a login and a current Parse user exists.
        if (pd.isLoggedIn() && ParseUser.getCurrentUser() != null) {
            ParseUser player = ParseUser.getCurrentUser();

            player.put("cash", pd.getCash());
            player.put("rubies", pd.getRuby());
            player.put("diamonds", pd.getDiamond());
            player.put("grenades", pd.getGrenades());
            player.put("bullets", pd.getBullets());
            player.put("slugs", pd.getSlugs());
            player.put("rounds", pd.getRounds());
            player.put("currentLife", pd.getCurrentLife());
            player.put("maxLife", pd.getMaxLife());
            player.put("food", pd.getFood());
            player.put("shield", pd.getShield());
            player.put("strength", pd.getStrength());
            player.put("weaponData", pd.getWeaponDataString());

            // Parse queues this save and sends it when the server can be reached. The callback
            // only logs the result and does not change any data.
            player.saveEventually(new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    if (e == null)
                        Log.d("PlayerData", "Player data saved to server.");
                    else
                        Log.d("PlayerData", "Player data not saved to server. Error: " + e.getMessage());
                }
            });
        }
    }
}
