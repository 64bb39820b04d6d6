/*
 * Loads a fixed set of OGG sound effects from the "sound/" asset folder into AndEngine Sound
 * objects once, at construction, and then hands them out. Callers get them through plain getters,
 * through selectors that pick one of several variants at random, and through mappers that turn an
 * integer type code into a sound. One constructor takes an isGame flag, and when that flag is
 * false it loads only the dry-fire, clip and cash sounds; the other constructor loads everything.
 * All loading happens inside one try block, so an IOException on one file skips every file after
 * it in that constructor. Any field left unloaded stays null, and its getter and every selector
 * that reaches it then return null.
 */
package com.sysabex.nymafia.manager;

import android.content.Context;

import java.io.IOException;
import java.util.Random;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.audio.sound.SoundManager;
import org.andengine.util.debug.Debug;

public class SFXManager {
	/**
	 * Kept only so getSm and getCtx can hand them back; the constructors pass their parameters
	 * straight to SoundFactory rather than reading these fields.
	 */
	private SoundManager soundManager;
	private Context context;
	
	/**
	 * One field per effect file, each assigned exactly once in a constructor; a field stays null
	 * when its load line is skipped by the isGame flag or by an earlier IOException.
	 */
	private Sound 	heroGrunt1Sound,
		heroGrunt2Sound,
		heroGrunt3Sound,
		heroGrunt4Sound,
		grunt1Sound,
		grunt2Sound,
		grunt3Sound,
		grunt4Sound,
		gruntOuch1Sound,
		gruntOuch2Sound,
		femaleGrunt1Sound,
		femaleGrunt2Sound,
		femaleGrunt3Sound,
		femaleGrunt4Sound,
		girlThanks1Sound,
		girlThanks2Sound,
		girlThanks3Sound,
		boyThanks1Sound,
		boyThanks2Sound,
		boyThanks3Sound,
		girlNo1Sound,
		girlNo2Sound,
		girlNo3Sound,
		boyNo1Sound,
		boyNo2Sound,
		boyNo3Sound,
		thankYouSound,
		screamSound,
		deathSound,
		timeUpSound,
		itemGrab1Sound,	
		itemGrab2Sound,	
		grenadeSound,	
		getTimeSound,
		cashSound,
		dryfireSound,	
		gunclipSound,	
		gangsterSound,
		slickSound,
		femmeSound,
		caporegimeSound,
		underbossSound,
		bossSound,
		punchSound,
		onePunchSound,
		policeSiren,
		policeArrest;


	
	/**
	 * With isGame false, only dryfire, clipin and cash are loaded, so every voice, grunt, item and
	 * enemy getter returns null and the random selectors return null too. Because the game-only
	 * block runs first, a failure in any of its files also skips the three sounds loaded after it.
	 */
	public SFXManager(SoundManager soundManager, Context context, boolean isGame){
		this.soundManager = soundManager;
		this.context = context;
		// setAssetBasePath is a static setting on SoundFactory, so it also applies to later
		// createSoundFromAsset calls made anywhere else in the program; each name below is
		// resolved under it, for example "grunt1.ogg" is read from the asset path
		// "sound/grunt1.ogg".
		SoundFactory.setAssetBasePath("sound/");
		try {
			if(isGame){
				this.heroGrunt1Sound = SoundFactory.createSoundFromAsset(soundManager, context, "hero_grunt1.ogg");
				this.heroGrunt2Sound = SoundFactory.createSoundFromAsset(soundManager, context, "hero_grunt2.ogg");
				this.heroGrunt3Sound = SoundFactory.createSoundFromAsset(soundManager, context, "hero_grunt3.ogg");
				this.heroGrunt4Sound = SoundFactory.createSoundFromAsset(soundManager, context, "hero_grunt4.ogg");
				this.grunt1Sound = SoundFactory.createSoundFromAsset(soundManager, context, "grunt1.ogg");
				this.grunt2Sound = SoundFactory.createSoundFromAsset(soundManager, context, "grunt2.ogg");
				this.grunt3Sound = SoundFactory.createSoundFromAsset(soundManager, context, "grunt3.ogg");
				this.grunt4Sound = SoundFactory.createSoundFromAsset(soundManager, context, "grunt4.ogg");
				this.gruntOuch1Sound = SoundFactory.createSoundFromAsset(soundManager, context, "grunt_ouch1.ogg");
				this.gruntOuch2Sound = SoundFactory.createSoundFromAsset(soundManager, context, "grunt_ouch2.ogg");
				this.femaleGrunt1Sound = SoundFactory.createSoundFromAsset(soundManager, context, "female_grunt1.ogg");
				this.femaleGrunt2Sound = SoundFactory.createSoundFromAsset(soundManager, context, "female_grunt2.ogg");
				this.femaleGrunt3Sound = SoundFactory.createSoundFromAsset(soundManager, context, "female_grunt3.ogg");
				this.femaleGrunt4Sound = SoundFactory.createSoundFromAsset(soundManager, context, "female_grunt4.ogg");
				this.girlThanks1Sound = SoundFactory.createSoundFromAsset(soundManager, context, "girl_thanks1.ogg");
				this.girlThanks2Sound = SoundFactory.createSoundFromAsset(soundManager, context, "girl_thanks2.ogg");
				this.girlThanks3Sound = SoundFactory.createSoundFromAsset(soundManager, context, "girl_thanks3.ogg");
				this.boyThanks1Sound = SoundFactory.createSoundFromAsset(soundManager, context, "boy_thanks1.ogg");
				this.boyThanks2Sound = SoundFactory.createSoundFromAsset(soundManager, context, "boy_thanks2.ogg");
				this.boyThanks3Sound = SoundFactory.createSoundFromAsset(soundManager, context, "boy_thanks3.ogg");
				this.girlNo1Sound = SoundFactory.createSoundFromAsset(soundManager, context, "girl_no1.ogg");
				this.girlNo2Sound = SoundFactory.createSoundFromAsset(soundManager, context, "girl_no2.ogg");
				this.girlNo3Sound = SoundFactory.createSoundFromAsset(soundManager, context, "girl_no3.ogg");
				this.boyNo1Sound = SoundFactory.createSoundFromAsset(soundManager, context, "boy_no1.ogg");
				this.boyNo2Sound = SoundFactory.createSoundFromAsset(soundManager, context, "boy_no2.ogg");
				this.boyNo3Sound = SoundFactory.createSoundFromAsset(soundManager, context, "boy_no3.ogg");
				this.thankYouSound = SoundFactory.createSoundFromAsset(soundManager, context, "thankyou.ogg");
				this.screamSound = SoundFactory.createSoundFromAsset(soundManager, context, "scream.ogg");
				this.deathSound = SoundFactory.createSoundFromAsset(soundManager, context, "death1.ogg");
				this.timeUpSound = SoundFactory.createSoundFromAsset(soundManager, context, "timesUp.ogg");
				this.itemGrab1Sound = SoundFactory.createSoundFromAsset(soundManager, context, "itemgrab1.ogg");
				this.itemGrab2Sound = SoundFactory.createSoundFromAsset(soundManager, context, "itemgrab2.ogg");
				this.grenadeSound = SoundFactory.createSoundFromAsset(soundManager, context, "grenade.ogg");
				this.getTimeSound = SoundFactory.createSoundFromAsset(soundManager, context, "getTime.ogg");
				this.gangsterSound = SoundFactory.createSoundFromAsset(soundManager, context, "gangster.ogg");
				this.slickSound = SoundFactory.createSoundFromAsset(soundManager, context, "slick.ogg");
				this.femmeSound = SoundFactory.createSoundFromAsset(soundManager, context, "femme.ogg");
				this.caporegimeSound = SoundFactory.createSoundFromAsset(soundManager, context, "caporegime.ogg");
				this.underbossSound = SoundFactory.createSoundFromAsset(soundManager, context, "underboss.ogg");
				this.bossSound = SoundFactory.createSoundFromAsset(soundManager, context, "boss.ogg");
				this.punchSound = SoundFactory.createSoundFromAsset(soundManager, context, "brawlerpunch.ogg");
				this.onePunchSound = SoundFactory.createSoundFromAsset(soundManager, context, "punch.ogg");
				this.policeSiren = SoundFactory.createSoundFromAsset(soundManager, context, "policesiren.ogg");
				this.policeArrest = SoundFactory.createSoundFromAsset(soundManager, context, "underarrest.ogg");
			}
			// Loaded whatever isGame is, which is what lets a non-game caller still use
			// getDryfireSound, getGunclipSound and getCashSound.
			this.dryfireSound = SoundFactory.createSoundFromAsset(soundManager, context, "dryfire.ogg");
			this.gunclipSound = SoundFactory.createSoundFromAsset(soundManager, context, "clipin.ogg");
			this.cashSound = SoundFactory.createSoundFromAsset(soundManager, context, "cash.ogg");
			}
		catch (final IOException e) {
			// The exception is only logged and not rethrown, so construction finishes with the
			// failing file's field and every later field still null, and callers cannot tell from
			// the return value.
			Debug.e(e);
		}
	}
	
	/**
	 * Loads the same set of files as the isGame true path, but puts cash, dryfire and clipin
	 * before the enemy voices instead of last; if a file fails, the fields left null therefore
	 * differ between the two constructors.
	 */
	public SFXManager(SoundManager soundManager, Context context){
		this.soundManager = soundManager;
		this.context = context;
		// Same static base path as the other constructor; it must be set before the first
		// createSoundFromAsset call or the bare file names below would not resolve under "sound/".
		SoundFactory.setAssetBasePath("sound/");
		try {
			this.heroGrunt1Sound = SoundFactory.createSoundFromAsset(soundManager, context, "hero_grunt1.ogg");
			this.heroGrunt2Sound = SoundFactory.createSoundFromAsset(soundManager, context, "hero_grunt2.ogg");
			this.heroGrunt3Sound = SoundFactory.createSoundFromAsset(soundManager, context, "hero_grunt3.ogg");
			this.heroGrunt4Sound = SoundFactory.createSoundFromAsset(soundManager, context, "hero_grunt4.ogg");
			this.grunt1Sound = SoundFactory.createSoundFromAsset(soundManager, context, "grunt1.ogg");
			this.grunt2Sound = SoundFactory.createSoundFromAsset(soundManager, context, "grunt2.ogg");
			this.grunt3Sound = SoundFactory.createSoundFromAsset(soundManager, context, "grunt3.ogg");
			this.grunt4Sound = SoundFactory.createSoundFromAsset(soundManager, context, "grunt4.ogg");
			this.gruntOuch1Sound = SoundFactory.createSoundFromAsset(soundManager, context, "grunt_ouch1.ogg");
			this.gruntOuch2Sound = SoundFactory.createSoundFromAsset(soundManager, context, "grunt_ouch2.ogg");
			this.femaleGrunt1Sound = SoundFactory.createSoundFromAsset(soundManager, context, "female_grunt1.ogg");
			this.femaleGrunt2Sound = SoundFactory.createSoundFromAsset(soundManager, context, "female_grunt2.ogg");
			this.femaleGrunt3Sound = SoundFactory.createSoundFromAsset(soundManager, context, "female_grunt3.ogg");
			this.femaleGrunt4Sound = SoundFactory.createSoundFromAsset(soundManager, context, "female_grunt4.ogg");
			this.girlThanks1Sound = SoundFactory.createSoundFromAsset(soundManager, context, "girl_thanks1.ogg");
			this.girlThanks2Sound = SoundFactory.createSoundFromAsset(soundManager, context, "girl_thanks2.ogg");
			this.girlThanks3Sound = SoundFactory.createSoundFromAsset(soundManager, context, "girl_thanks3.ogg");
			this.boyThanks1Sound = SoundFactory.createSoundFromAsset(soundManager, context, "boy_thanks1.ogg");
			this.boyThanks2Sound = SoundFactory.createSoundFromAsset(soundManager, context, "boy_thanks2.ogg");
			this.boyThanks3Sound = SoundFactory.createSoundFromAsset(soundManager, context, "boy_thanks3.ogg");
			this.girlNo1Sound = SoundFactory.createSoundFromAsset(soundManager, context, "girl_no1.ogg");
			this.girlNo2Sound = SoundFactory.createSoundFromAsset(soundManager, context, "girl_no2.ogg");
			this.girlNo3Sound = SoundFactory.createSoundFromAsset(soundManager, context, "girl_no3.ogg");
			this.boyNo1Sound = SoundFactory.createSoundFromAsset(soundManager, context, "boy_no1.ogg");
			this.boyNo2Sound = SoundFactory.createSoundFromAsset(soundManager, context, "boy_no2.ogg");
			this.boyNo3Sound = SoundFactory.createSoundFromAsset(soundManager, context, "boy_no3.ogg");
			this.thankYouSound = SoundFactory.createSoundFromAsset(soundManager, context, "thankyou.ogg");
			this.screamSound = SoundFactory.createSoundFromAsset(soundManager, context, "scream.ogg");
			this.deathSound = SoundFactory.createSoundFromAsset(soundManager, context, "death1.ogg");
			this.timeUpSound = SoundFactory.createSoundFromAsset(soundManager, context, "timesUp.ogg");
			this.itemGrab1Sound = SoundFactory.createSoundFromAsset(soundManager, context, "itemgrab1.ogg");
			this.itemGrab2Sound = SoundFactory.createSoundFromAsset(soundManager, context, "itemgrab2.ogg");
			this.grenadeSound = SoundFactory.createSoundFromAsset(soundManager, context, "grenade.ogg");
			this.getTimeSound = SoundFactory.createSoundFromAsset(soundManager, context, "getTime.ogg");

			this.cashSound = SoundFactory.createSoundFromAsset(soundManager, context, "cash.ogg");
			this.dryfireSound = SoundFactory.createSoundFromAsset(soundManager, context, "dryfire.ogg");
			this.gunclipSound = SoundFactory.createSoundFromAsset(soundManager, context, "clipin.ogg");
			this.gangsterSound = SoundFactory.createSoundFromAsset(soundManager, context, "gangster.ogg");
			this.slickSound = SoundFactory.createSoundFromAsset(soundManager, context, "slick.ogg");
			this.femmeSound = SoundFactory.createSoundFromAsset(soundManager, context, "femme.ogg");
			this.caporegimeSound = SoundFactory.createSoundFromAsset(soundManager, context, "caporegime.ogg");
			this.underbossSound = SoundFactory.createSoundFromAsset(soundManager, context, "underboss.ogg");
			this.bossSound = SoundFactory.createSoundFromAsset(soundManager, context, "boss.ogg");
			this.punchSound = SoundFactory.createSoundFromAsset(soundManager, context, "brawlerpunch.ogg");
			this.onePunchSound = SoundFactory.createSoundFromAsset(soundManager, context, "punch.ogg");
			this.policeSiren = SoundFactory.createSoundFromAsset(soundManager, context, "policesiren.ogg");
			this.policeArrest = SoundFactory.createSoundFromAsset(soundManager, context, "underarrest.ogg");
		}
		catch (final IOException e) {
			Debug.e(e);
		}
	}	
	
	/**
	 * nextInt(2) yields 0 or 1, so each grab variant is picked with even odds and the default
	 * branch cannot be reached.
	 */
	public Sound getItemGrabSound(){
		Sound sound;
		
		// A fresh Random is built on every call here and in the other random selectors; no
		// generator state is shared between calls.
		Random r = new Random();
		int i = r.nextInt(2);
		
		switch(i){
		case 0: 
			sound = this.getItemGrab1Sound();
			break;
		case 1: 
			sound = this.getItemGrab2Sound();
			break;
		default: 
			sound = this.getItemGrab2Sound();
			break;
		}
		return sound;
	}
	
	/**
	 * nextInt(4) yields 0 to 3, giving each female grunt variant a one-in-four chance; the default
	 * branch is unreachable.
	 */
	public Sound getRandomFemaleGruntSound(){
		Sound sound;
		
		Random r = new Random();
		int i = r.nextInt(4);
				
		switch(i){
		case 0: 
			sound = this.getFemaleGrunt1Sound();
			break;
		case 1: 
			sound = this.getFemaleGrunt2Sound();
			break;
		case 2: 
			sound = this.getFemaleGrunt3Sound();
			break;
		case 3: 
			sound = this.getFemaleGrunt4Sound();
			break;
		default: 
			sound = this.getFemaleGrunt4Sound();
			break;
		}
		return sound;
	}
	
	/**
	 * Draws from six outcomes, four plain grunts and two ouch variants, each at one in six, so an
	 * ouch sound comes up two times in six. Adding a variant means raising the bound and adding a
	 * case together, or the new case is never chosen.
	 */
	public Sound getRandomGruntSound(){
		Sound sound;
		Random r = new Random();
		int i = r.nextInt(6);
		
		switch(i){
		case 0: 
			sound = this.getGrunt1Sound();
			break;
		case 1: 
			sound = this.getGrunt2Sound();
			break;
		case 2: 
			sound = this.getGrunt3Sound();
			break;
		case 3: 
			sound = this.getGrunt4Sound();
			break;
		case 4: 
			sound = this.getGruntOuch1Sound();
			break;
		case 5: 
			sound = this.getGruntOuch2Sound();
			break;
		default: 
			sound = this.getGrunt1Sound();
			break;
		}
		return sound;
	}
	
	/**
	 * Same four-way equal pick as the female grunt selector, over the hero grunt fields.
	 */
	public Sound getRandomHeroGruntSound(){
		Sound sound;
		
		Random r = new Random();
		int i = r.nextInt(4);
		
		switch(i){
		case 0: 
			sound = this.getHeroGrunt1Sound();
			break;
		case 1: 
			sound = this.getHeroGrunt2Sound();
			break;
		case 2: 
			sound = this.getHeroGrunt3Sound();
			break;
		case 3: 
			sound = this.getHeroGrunt4Sound();
			break;
		default: 
			sound = this.getHeroGrunt4Sound();
			break;
		}
		return sound;
	}
	
	/**
	 * nextInt(3) yields 0, 1 or 2, one case per boy "no" variant at one in three each; the default
	 * cannot be reached.
	 */
	public Sound getBoyNoSound(){
		Sound sound;

		Random r = new Random();
		int i = r.nextInt(3);
		
		switch(i){
		case 0: 
			sound = this.getBoyNo1Sound();
			break;
		case 1: 
			sound = this.getBoyNo2Sound();
			break;
		case 2: 
			sound = this.getBoyNo3Sound();
			break;
		default: 
			sound = this.getBoyNo1Sound();
			break;
		}
		return sound;
	}
	
	/**
	 * Three-way equal pick over the girl "no" variants, following the same pattern as
	 * getBoyNoSound.
	 */
	public Sound getGirlNoSound(){
		Sound sound;
		
		Random r = new Random();
		int i = r.nextInt(3);
		
		switch(i){
		case 0: 
			sound = this.getGirlNo1Sound();
			break;
		case 1: 
			sound = this.getGirlNo2Sound();
			break;
		case 2: 
			sound = this.getGirlNo3Sound();
			break;
		default: 
			sound = this.getGirlNo1Sound();
			break;
		}
		return sound;
	}
	
	/**
	 * Three-way equal pick over the girl thanks variants; the separate thankyou.ogg sound is never
	 * chosen here.
	 */
	public Sound getGirlThankYouSound(){
		Sound sound;

		Random r = new Random();
		int i = r.nextInt(3);
		
		switch(i){
		case 0: 
			sound = this.getGirlThanks1Sound();
			break;
		case 1: 
			sound = this.getGirlThanks2Sound();
			break;
		case 2: 
			sound = this.getGirlThanks3Sound();
			break;
		default: 
			sound = this.getGirlThanks1Sound();
			break;
		}
		return sound;
	}
	
	/**
	 * Three-way equal pick over the boy thanks variants.
	 */
	public Sound getBoyThankYouSound(){
		Sound sound;
		
		Random r = new Random();
		int i = r.nextInt(3);
		
		switch(i){
		case 0: 
			sound = this.getBoyThanks1Sound();
			break;
		case 1: 
			sound = this.getBoyThanks2Sound();
			break;
		case 2: 
			sound = this.getBoyThanks3Sound();
			break;
		default: 
			sound = this.getBoyThanks1Sound();
			break;
		}
		return sound;
	}
		
	// enemy type codes mapped to the sound played when that enemy attacks
	public Sound getEnemyShootSound(int enemyType){
		Sound sound;
		// Several codes share one sound: 2 and 3 give femme; 6, 7 and 9 give underboss; 5, 11 and
		// 12 give boss. Code 0 goes through getBrawlerSound (brawlerpunch.ogg) while code 1 goes
		// through getPunchSound (punch.ogg). Any code outside 0 to 12, including negatives, falls
		// to the gangster sound.
		switch(enemyType ) 
		{ 			
			case 0: 
				sound = this.getBrawlerSound();
				break;
			case 1: 
				sound = this.getPunchSound();
				break;
			case 2: 
				sound = this.getFemmeSound();
				break;
			case 3: 
				sound = this.getFemmeSound();
				break;
			case 4: 
				sound = this.getGangsterSound();
				break;
			case 5: 
				sound = this.getBossSound();
				break;
			case 6: 
				sound = this.getUnderbossSound();
				break;
			case 7: 
				sound = this.getUnderbossSound();
				break;
			case 8: 
				sound = this.getSlickSound();
				break;
			case 9: 
				sound = this.getUnderbossSound();
				break;
			case 10: 
				sound = this.getCaporegimeSound();
				break;
			case 11: 
				sound = this.getBossSound();
				break;
			case 12: 
				sound = this.getBossSound();
				break;
			default:
				sound = this.getGangsterSound();	
				break; 			
		} 
		return sound;
	}
	
	/**
	 * Returns the SoundManager and Context given to the constructor, unchanged.
	 */
	public SoundManager getSm(){
		return this.soundManager;
	}
	public Context getCtx(){
		return this.context;
	}
	
	public Sound getPoliceSirenSound(){
		return this.policeSiren;
	}
	public Sound getPoliceArrestSound(){
		return this.policeArrest;
	}
	/**
	 * Returns onePunchSound, which holds punch.ogg, not the field named punchSound; the two punch
	 * getters cross over their field names.
	 */
	public Sound getPunchSound(){
		return this.onePunchSound;
	}
	public Sound getHeroGrunt1Sound(){
		return this.heroGrunt1Sound;
	}
	public Sound getHeroGrunt2Sound(){
		return this.heroGrunt2Sound;
	}
	public Sound getHeroGrunt3Sound(){
		return this.heroGrunt3Sound;
	}
	public Sound getHeroGrunt4Sound(){
		return this.heroGrunt4Sound;
	}

	public Sound getGunclipSound(){
		return this.gunclipSound;
	}
	/**
	 * Returns the field punchSound, which holds brawlerpunch.ogg.
	 */
	public Sound getBrawlerSound(){
		return this.punchSound;
	}
	public Sound getGangsterSound(){
		return this.gangsterSound;
	}
	public Sound getSlickSound(){
		return this.slickSound;
	}
	public Sound getFemmeSound(){
		return this.femmeSound;
	}
	public Sound getCaporegimeSound(){
		return this.caporegimeSound;
	}
	public Sound getUnderbossSound(){
		return this.underbossSound;
	}
	public Sound getBossSound(){
		return this.bossSound;
	}
	public Sound getGrunt1Sound(){
		return this.grunt1Sound ;
	}
	public Sound getGrunt2Sound(){
		return this.grunt2Sound ;
	}
	public Sound getGrunt3Sound(){
		return this.grunt3Sound ;
	}
	public Sound getGrunt4Sound(){
		return this.grunt4Sound ;
	}

	public Sound getThankYouSound(){
		return this.thankYouSound ;
	}
	/**
	 * Returns the field getTimeSound, loaded from getTime.ogg; the timesUp.ogg sound comes from
	 * getTimesUpSound instead.
	 */
	public Sound getTimeSound(){
		return this.getTimeSound;
	}
	public Sound getCashSound(){
		return this.cashSound;
	}
	public Sound getScreamSound(){
		return this.screamSound;
	}
	public Sound getDryfireSound(){
		return this.dryfireSound;
	}
	public Sound getGirlThanks1Sound(){
		return this.girlThanks1Sound;
	}
	public Sound getGirlThanks2Sound(){
		return this.girlThanks2Sound;
	}
	public Sound getGirlThanks3Sound(){
		return this.girlThanks3Sound;
	}
	public Sound getBoyThanks1Sound(){
		return this.boyThanks1Sound;
	}
	public Sound getBoyThanks2Sound(){
		return this.boyThanks2Sound;
	}
	public Sound getGruntOuch1Sound(){
		return this.gruntOuch1Sound;
	}
	public Sound getGruntOuch2Sound(){
		return this.gruntOuch2Sound;
	}
	public Sound getGirlNo1Sound(){
		return this.girlNo1Sound;
	}
	public Sound getGirlNo2Sound(){
		return this.girlNo2Sound;
	}
	public Sound getGirlNo3Sound(){
		return this.girlNo3Sound;
	}
	public Sound getBoyNo1Sound(){
		return this.boyNo1Sound;
	}
	public Sound getBoyNo2Sound(){
		return this.boyNo2Sound;
	}
	public Sound getBoyNo3Sound(){
		return this.boyNo3Sound;
	}
	public Sound getDeathSound(){
		return this.deathSound;
	}
	public Sound getGrenadeSound(){
		return this.grenadeSound;
	}
	public Sound getItemGrab1Sound(){
		return this.itemGrab1Sound;
	}
	public Sound getItemGrab2Sound(){
		return this.itemGrab2Sound;
	}
	public Sound getTimesUpSound(){
		return this.timeUpSound;
	}
	public Sound getBoyThanks3Sound(){
		return this.boyThanks3Sound;
	}
	public Sound getFemaleGrunt1Sound(){
		return this.femaleGrunt1Sound;
	}
	public Sound getFemaleGrunt2Sound(){
		return this.femaleGrunt2Sound;
	}
	public Sound getFemaleGrunt3Sound(){
		return this.femaleGrunt3Sound;
	}
	public Sound getFemaleGrunt4Sound(){
		return this.femaleGrunt4Sound;
	}
	/**
	 * Codes 0, 1, 3, 4 and 10, and any code not listed (for example 7 or -1), get a random item
	 * grab sound; 2 gets the getTime.ogg sound; 5 and 13 get cash. After the isGame false
	 * constructor, only the cash codes return a loaded sound.
	 */
	public Sound getItemPickupSound(int itemType){
		Sound s;
		
		switch (itemType) {
		case 0:
		case 1:
		case 3:
		case 4:
		case 10:
			s = this.getItemGrabSound();
			break;
		case 2:
			s = this.getTimeSound();
			break;
		case 5:
		case 13:
			s = this.getCashSound();
			break;
		
		default:
			s = this.getItemGrabSound();
			break;
		}
		return s;
	}	
	
	// gun type codes reuse the enemy voice sounds
	public Sound getGunshotSound(int gun){
		Sound sound;
		// Codes 6, 8 and 9 map to underboss, 10 and 11 to boss, and 4, 5, 7 and 12 to gangster;
		// everything else, including 0 to 3 and out-of-range values, gets punch.ogg through
		// getPunchSound. This table is separate from getEnemyShootSound: the same number can give
		// a different sound, for example 7 is gangster here but underboss there, and 5 is gangster
		// here but boss there.
		if((gun==8) || (gun==6)|| (gun==9)) 
		{ 			
			sound = this.getUnderbossSound();
		}else if((gun==10)|| (gun==11)){
			sound = this.getBossSound();
		}else if((gun==5)|| (gun==4)|| (gun==12)|| (gun==7)){
			sound = this.getGangsterSound();
		}else{
			sound = this.getPunchSound();
		}
		return sound;
	}
	
	
}
