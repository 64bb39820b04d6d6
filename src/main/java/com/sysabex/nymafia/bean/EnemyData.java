/*
 * Keeps running statistics for twelve enemy types, with four int counters per type (spawned,
 * killed, damage, money), and can pass them between Android components as a Parcelable. Game code
 * reports events through the recorders spawnedEnemy, enemyHit, killedEnemy and droppedMoney, which
 * take the type number listed above dropRubyFromEnemy. The two random drop methods only compute
 * amounts and store nothing, so a money roll is counted only after it is passed to droppedMoney.
 * Readers can fetch single counters, look one up by index, find the index with the largest
 * counter, or sum counters across three rank groups.
 */
package com.sysabex.nymafia.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Random;

/**
 * Every counter starts at zero. Only the setters, the four recorder methods and the Parcel
 * constructor change a counter; every other method only reads them.
 */
public class EnemyData implements Parcelable {
	/**
	 * Counters come in blocks of four per type. The declaration order here differs from both the
	 * index order used by the switch methods and the parcel order, so neither order can be read
	 * off these declarations.
	 */
	private int capoSpawned = 0;
	private int capoKilled = 0;
	private int capoDamage = 0;
	private int capoMoney = 0;
	
	private int brawlerSpawned = 0;
	private int brawlerKilled = 0;
	private int brawlerDamage = 0;
	private int brawlerMoney = 0;
	
	private int thugSpawned = 0;
	private int thugKilled = 0;
	private int thugDamage = 0;
	private int thugMoney = 0;
	
	private int soldierSpawned = 0;
	private int soldierKilled = 0;
	private int soldierDamage = 0;
	private int soldierMoney = 0;
	
	private int gangsterSpawned = 0;
	private int gangsterKilled = 0;
	private int gangsterDamage = 0;
	private int gangsterMoney = 0;
	
	private int slickSpawned = 0;
	private int slickKilled = 0;
	private int slickDamage = 0;
	private int slickMoney = 0;
	
	private int hookerSpawned = 0;
	private int hookerKilled = 0;
	private int hookerDamage = 0;
	private int hookerMoney = 0;
	
	private int madameSpawned = 0;
	private int madameKilled = 0;
	private int madameDamage = 0;
	private int madameMoney = 0;
	
	private int femmeSpawned = 0;
	private int femmeKilled = 0;
	private int femmeDamage = 0;
	private int femmeMoney = 0;
	
	private int underbossSpawned = 0;
	private int underbossKilled = 0;
	private int underbossDamage = 0;
	private int underbossMoney = 0;
	
	private int bootleggerSpawned = 0;
	private int bootleggerKilled = 0;
	private int bootleggerDamage = 0;
	private int bootleggerMoney = 0;
	
	private int bossSpawned = 0;
	private int bossKilled = 0;
	private int bossDamage = 0;
	private int bossMoney = 0;
	
	/**
	 * Creates a tracker with all 48 counters at zero; the field initializers do the zeroing, so
	 * the body is empty.
	 */
	public EnemyData() {
		
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(capoSpawned);
		dest.writeInt(capoKilled);
		dest.writeInt(capoDamage);
		dest.writeInt(capoMoney);
		
		dest.writeInt(brawlerSpawned);
		dest.writeInt(brawlerKilled);
		dest.writeInt(brawlerDamage);
		dest.writeInt(brawlerMoney);
		
		dest.writeInt(thugSpawned);
		dest.writeInt(thugKilled);
		dest.writeInt(thugDamage);
		dest.writeInt(thugMoney);
		
		dest.writeInt(soldierSpawned);
		dest.writeInt(soldierKilled);
		dest.writeInt(soldierDamage);
		dest.writeInt(soldierMoney);
		
		dest.writeInt(gangsterSpawned);
		dest.writeInt(gangsterKilled);
		dest.writeInt(gangsterDamage);
		dest.writeInt(gangsterMoney);
		
		dest.writeInt(slickSpawned);
		dest.writeInt(slickKilled);
		dest.writeInt(slickDamage);
		dest.writeInt(slickMoney);
		
		dest.writeInt(hookerSpawned);
		dest.writeInt(hookerKilled);
		dest.writeInt(hookerDamage);
		dest.writeInt(hookerMoney);
		
		dest.writeInt(madameSpawned);
		dest.writeInt(madameKilled);
		dest.writeInt(madameDamage);
		dest.writeInt(madameMoney);
		
		dest.writeInt(femmeSpawned);
		dest.writeInt(femmeKilled);
		dest.writeInt(femmeDamage);
		dest.writeInt(femmeMoney);
		
		dest.writeInt(underbossSpawned);
		dest.writeInt(underbossKilled);
		dest.writeInt(underbossDamage);
		dest.writeInt(underbossMoney);
		
		// Boss is written before bootlegger here, the reverse of the field declarations; the
		// reader follows this stream order, so keep both in step.
		dest.writeInt(bossSpawned);
		dest.writeInt(bossKilled);
		dest.writeInt(bossDamage);
		dest.writeInt(bossMoney);
		
		dest.writeInt(bootleggerSpawned);
		dest.writeInt(bootleggerKilled);
		dest.writeInt(bootleggerDamage);
		dest.writeInt(bootleggerMoney);
	}

	/**
	 * Rebuilds a tracker from a parcel made by writeToParcel, reading the same 48 ints in the same
	 * order, because position alone decides which field each value lands in.
	 */
	public EnemyData(Parcel in) {
		capoSpawned = in.readInt();
		capoKilled = in.readInt();
		capoDamage = in.readInt();
		capoMoney = in.readInt();
		
		brawlerSpawned = in.readInt();
		brawlerKilled = in.readInt();
		brawlerDamage = in.readInt();
		brawlerMoney = in.readInt();
		
		thugSpawned = in.readInt();
		thugKilled = in.readInt();
		thugDamage = in.readInt();
		thugMoney = in.readInt();
		
		soldierSpawned = in.readInt();
		soldierKilled = in.readInt();
		soldierDamage = in.readInt();
		soldierMoney = in.readInt();
		
		gangsterSpawned = in.readInt();
		gangsterKilled = in.readInt();
		gangsterDamage = in.readInt();
		gangsterMoney = in.readInt();
		
		slickSpawned = in.readInt();
		slickKilled = in.readInt();
		slickDamage = in.readInt();
		slickMoney = in.readInt();
		
		hookerSpawned = in.readInt();
		hookerKilled = in.readInt();
		hookerDamage = in.readInt();
		hookerMoney = in.readInt();
		
		madameSpawned = in.readInt();
		madameKilled = in.readInt();
		madameDamage = in.readInt();
		madameMoney = in.readInt();
		
		femmeSpawned = in.readInt();
		femmeKilled = in.readInt();
		femmeDamage = in.readInt();
		femmeMoney = in.readInt();
		
		underbossSpawned = in.readInt();
		underbossKilled = in.readInt();
		underbossDamage = in.readInt();
		underbossMoney = in.readInt();
		
		// Read in the same boss-then-bootlegger order that writeToParcel uses.
		bossSpawned = in.readInt();
		bossKilled = in.readInt();
		bossDamage = in.readInt();
		bossMoney = in.readInt();
		
		bootleggerSpawned = in.readInt();
		bootleggerKilled = in.readInt();
		bootleggerDamage = in.readInt();
		bootleggerMoney = in.readInt();
	}
	
	/**
	 * Entry point Android's Parcelable mechanism uses to unmarshal: createFromParcel hands the
	 * parcel to the Parcel constructor, and newArray returns an array whose slots are all null.
	 */
	public static final Parcelable.Creator<EnemyData> CREATOR = new Parcelable.Creator<EnemyData>() {
		@Override
		public EnemyData createFromParcel(Parcel in) {
			return new EnemyData(in);
		}

		@Override
		public EnemyData[] newArray(int size) {
			return new EnemyData[size];
		}
	};
	
	// Enemy type indices: 0 brawler, 1 thug, 2 femme, 3 hooker, 4 gangster, 5 soldier,
	// 6 madame, 7 bootlegger, 8 slick, 9 underboss, 10 capo, 11 boss
	public int dropRubyFromEnemy(int type) {
		// A new Random is made on each call with the library's default seeding, so drops can't be
		// replayed from a fixed seed.
		Random rand = new Random();
		int amount;
		
		// Ranges are inclusive, since nextInt(n) yields 0..n-1: types 2 and 11 give 15..24, types
		// 3 and 9 give 5..9, types 6 and 10 give 10..19, and 17 gives 20..39. Every other value,
		// negatives included, falls to the default of 2..6. Example: type 9 with nextInt(5)
		// returning 4 gives 4 + 5 = 9.
		switch (type) {
			case 2:
			case 11:
				amount = rand.nextInt(10) + 15;
				break;
			case 3:
			case 9:
				amount = rand.nextInt(5) + 5;
				break;
			case 6:
			case 10:
				amount = rand.nextInt(10) + 10;
				break;
			case 17:
				amount = rand.nextInt(20) + 20;
				break;
			default:
				amount = rand.nextInt(5) + 2;
				break;
		}
		
		// No counter is touched; the caller decides what to do with the amount.
		return amount;
	}
	
	/**
	 * Rolls a money amount for one enemy of the given type without recording it; pass the result
	 * to droppedMoney to add it to that type's total.
	 */
	public int dropMoneyFromEnemy(int type) {
		Random rand = new Random();
		int amount;
		
		// Each case gives an inclusive range from min to min + n - 1: 0 gives 2..5, 1 gives 3..9,
		// 2 gives 1..100, 3 gives 1..40, 4 gives 1..3, 5 gives 10..20, 6 gives 30..75, 7 gives
		// 10..19, 8 gives 20..30, 9 gives 50..100, 10 gives 30..50, and 11 gives 100..199.
		switch (type) {
			case 0:
				amount = rand.nextInt(4) + 2;
				break;
			case 1:
				amount = rand.nextInt(7) + 3;
				break;
			case 2:
				amount = rand.nextInt(100) + 1;
				break;
			case 3:
				amount = rand.nextInt(40) + 1;
				break;
			case 4:
				amount = rand.nextInt(3) + 1;
				break;
			case 5:
				amount = rand.nextInt(11) + 10;
				break;
			case 6:
				amount = rand.nextInt(46) + 30;
				break;
			case 7:
				amount = rand.nextInt(10) + 10;
				break;
			case 8:
				amount = rand.nextInt(11) + 20;
				break;
			case 9:
				amount = rand.nextInt(51) + 50;
				break;
			case 10:
				amount = rand.nextInt(21) + 30;
				break;
			case 11:
				amount = rand.nextInt(100) + 100;
				break;
			default:
				// Any other type adds two independent rolls. The result runs from 10 (both rolls
				// 0) to 58 (19 + 10 + 29) and, being a sum, clusters near the middle rather than
				// being uniform.
				amount = rand.nextInt(20) + 10 + rand.nextInt(30);
				break;
		}
		
		return amount;
	}
	
	/**
	 * Adds amount to the money total of the given type; a type outside 0..11 matches no case and
	 * changes nothing. A negative amount lowers the total, and a total pushed past
	 * Integer.MAX_VALUE wraps to negative, as Java int addition does.
	 */
	public void droppedMoney(int type, int amount) {
		switch (type) {
			case 0:
				brawlerMoney += amount;
				break;
			case 1:
				thugMoney += amount;
				break;
			case 2:
				femmeMoney += amount;
				break;
			case 3:
				hookerMoney += amount;
				break;
			case 4:
				gangsterMoney += amount;
				break;
			case 5:
				soldierMoney += amount;
				break;
			case 6:
				madameMoney += amount;
				break;
			case 7:
				bootleggerMoney += amount;
				break;
			case 8:
				slickMoney += amount;
				break;
			case 9:
				underbossMoney += amount;
				break;
			case 10:
				capoMoney += amount;
				break;
			case 11:
				bossMoney += amount;
				break;
		}
	}
	
	/**
	 * Counts one spawn for the type. An out-of-range type is ignored here, whereas the index
	 * lookups further down map it to the boss counter.
	 */
	public void spawnedEnemy(int type) {
		switch (type) {
			case 0:
				brawlerSpawned += 1;
				break;
			case 1:
				thugSpawned += 1;
				break;
			case 2:
				femmeSpawned += 1;
				break;
			case 3:
				hookerSpawned += 1;
				break;
			case 4:
				gangsterSpawned += 1;
				break;
			case 5:
				soldierSpawned += 1;
				break;
			case 6:
				madameSpawned += 1;
				break;
			case 7:
				bootleggerSpawned += 1;
				break;
			case 8:
				slickSpawned += 1;
				break;
			case 9:
				underbossSpawned += 1;
				break;
			case 10:
				capoSpawned += 1;
				break;
			case 11:
				bossSpawned += 1;
				break;
		}
	}
	
	/**
	 * Adds damage to the type's running damage total. It uses the same 0..11 mapping as
	 * spawnedEnemy, and an out-of-range type changes nothing.
	 */
	public void enemyHit(int type, int damage) {
		switch (type) {
			case 0:
				brawlerDamage += damage;
				break;
			case 1:
				thugDamage += damage;
				break;
			case 2:
				femmeDamage += damage;
				break;
			case 3:
				hookerDamage += damage;
				break;
			case 4:
				gangsterDamage += damage;
				break;
			case 5:
				soldierDamage += damage;
				break;
			case 6:
				madameDamage += damage;
				break;
			case 7:
				bootleggerDamage += damage;
				break;
			case 8:
				slickDamage += damage;
				break;
			case 9:
				underbossDamage += damage;
				break;
			case 10:
				capoDamage += damage;
				break;
			case 11:
				bossDamage += damage;
				break;
		}
	}
	
	/**
	 * Counts one kill for the type. A type outside 0..11 is dropped, so no getter will ever show
	 * that kill.
	 */
	public void killedEnemy(int type) {
		switch (type) {
			case 0:
				brawlerKilled += 1;
				break;
			case 1:
				thugKilled += 1;
				break;
			case 2:
				femmeKilled += 1;
				break;
			case 3:
				hookerKilled += 1;
				break;
			case 4:
				gangsterKilled += 1;
				break;
			case 5:
				soldierKilled += 1;
				break;
			case 6:
				madameKilled += 1;
				break;
			case 7:
				bootleggerKilled += 1;
				break;
			case 8:
				slickKilled += 1;
				break;
			case 9:
				underbossKilled += 1;
				break;
			case 10:
				capoKilled += 1;
				break;
			case 11:
				bossKilled += 1;
				break;
		}
	}

	/**
	 * Plain accessors for each counter; they apply no index mapping.
	 */
	public int getCapoSpawned() {
		return capoSpawned;
	}

	public int getCapoKilled() {
		return capoKilled;
	}

	public int getCapoDamage() {
		return capoDamage;
	}

	public int getCapoMoney() {
		return capoMoney;
	}

	public int getBrawlerSpawned() {
		return brawlerSpawned;
	}

	public int getBrawlerKilled() {
		return brawlerKilled;
	}

	public int getBrawlerDamage() {
		return brawlerDamage;
	}

	public int getBrawlerMoney() {
		return brawlerMoney;
	}

	public int getThugSpawned() {
		return thugSpawned;
	}

	public int getThugKilled() {
		return thugKilled;
	}

	public int getThugDamage() {
		return thugDamage;
	}

	public int getThugMoney() {
		return thugMoney;
	}

	public int getSoldierSpawned() {
		return soldierSpawned;
	}

	public int getSoldierKilled() {
		return soldierKilled;
	}

	public int getSoldierDamage() {
		return soldierDamage;
	}

	public int getSoldierMoney() {
		return soldierMoney;
	}

	public int getGangsterSpawned() {
		return gangsterSpawned;
	}

	public int getGangsterKilled() {
		return gangsterKilled;
	}

	public int getGangsterDamage() {
		return gangsterDamage;
	}

	public int getGangsterMoney() {
		return gangsterMoney;
	}

	public int getSlickSpawned() {
		return slickSpawned;
	}

	public int getSlickKilled() {
		return slickKilled;
	}

	public int getSlickDamage() {
		return slickDamage;
	}

	public int getSlickMoney() {
		return slickMoney;
	}

	public int getHookerSpawned() {
		return hookerSpawned;
	}

	public int getHookerKilled() {
		return hookerKilled;
	}

	public int getHookerDamage() {
		return hookerDamage;
	}

	public int getHookerMoney() {
		return hookerMoney;
	}

	public int getMadameSpawned() {
		return madameSpawned;
	}

	public int getMadameKilled() {
		return madameKilled;
	}

	public int getMadameDamage() {
		return madameDamage;
	}

	public int getMadameMoney() {
		return madameMoney;
	}

	public int getFemmeSpawned() {
		return femmeSpawned;
	}

	public int getFemmeKilled() {
		return femmeKilled;
	}

	public int getFemmeDamage() {
		return femmeDamage;
	}

	public int getFemmeMoney() {
		return femmeMoney;
	}

	public int getUnderbossSpawned() {
		return underbossSpawned;
	}

	public int getUnderbossKilled() {
		return underbossKilled;
	}

	public int getUnderbossDamage() {
		return underbossDamage;
	}

	public int getUnderbossMoney() {
		return underbossMoney;
	}

	public int getBootleggerSpawned() {
		return bootleggerSpawned;
	}

	public int getBootleggerKilled() {
		return bootleggerKilled;
	}

	public int getBootleggerDamage() {
		return bootleggerDamage;
	}

	public int getBootleggerMoney() {
		return bootleggerMoney;
	}

	public int getBossSpawned() {
		return bossSpawned;
	}

	public int getBossKilled() {
		return bossKilled;
	}

	public int getBossDamage() {
		return bossDamage;
	}

	public int getBossMoney() {
		return bossMoney;
	}

	/**
	 * Setters overwrite a counter outright without going through the recorder methods, so any
	 * value, negatives included, is accepted as is.
	 */
	public void setCapoSpawned(int capoSpawned) {
		this.capoSpawned = capoSpawned;
	}

	public void setCapoKilled(int capoKilled) {
		this.capoKilled = capoKilled;
	}

	public void setCapoDamage(int capoDamage) {
		this.capoDamage = capoDamage;
	}

	public void setCapoMoney(int capoMoney) {
		this.capoMoney = capoMoney;
	}

	public void setBrawlerSpawned(int brawlerSpawned) {
		this.brawlerSpawned = brawlerSpawned;
	}

	public void setBrawlerKilled(int brawlerKilled) {
		this.brawlerKilled = brawlerKilled;
	}

	public void setBrawlerDamage(int brawlerDamage) {
		this.brawlerDamage = brawlerDamage;
	}

	public void setBrawlerMoney(int brawlerMoney) {
		this.brawlerMoney = brawlerMoney;
	}

	public void setThugSpawned(int thugSpawned) {
		this.thugSpawned = thugSpawned;
	}

	public void setThugKilled(int thugKilled) {
		this.thugKilled = thugKilled;
	}

	public void setThugDamage(int thugDamage) {
		this.thugDamage = thugDamage;
	}

	public void setThugMoney(int thugMoney) {
		this.thugMoney = thugMoney;
	}

	public void setSoldierSpawned(int soldierSpawned) {
		this.soldierSpawned = soldierSpawned;
	}

	public void setSoldierKilled(int soldierKilled) {
		this.soldierKilled = soldierKilled;
	}

	public void setSoldierDamage(int soldierDamage) {
		this.soldierDamage = soldierDamage;
	}

	public void setSoldierMoney(int soldierMoney) {
		this.soldierMoney = soldierMoney;
	}

	public void setGangsterSpawned(int gangsterSpawned) {
		this.gangsterSpawned = gangsterSpawned;
	}

	public void setGangsterKilled(int gangsterKilled) {
		this.gangsterKilled = gangsterKilled;
	}

	public void setGangsterDamage(int gangsterDamage) {
		this.gangsterDamage = gangsterDamage;
	}

	public void setGangsterMoney(int gangsterMoney) {
		this.gangsterMoney = gangsterMoney;
	}

	public void setSlickSpawned(int slickSpawned) {
		this.slickSpawned = slickSpawned;
	}

	public void setSlickKilled(int slickKilled) {
		this.slickKilled = slickKilled;
	}

	public void setSlickDamage(int slickDamage) {
		this.slickDamage = slickDamage;
	}

	public void setSlickMoney(int slickMoney) {
		this.slickMoney = slickMoney;
	}

	public void setHookerSpawned(int hookerSpawned) {
		this.hookerSpawned = hookerSpawned;
	}

	public void setHookerKilled(int hookerKilled) {
		this.hookerKilled = hookerKilled;
	}

	public void setHookerDamage(int hookerDamage) {
		this.hookerDamage = hookerDamage;
	}

	public void setHookerMoney(int hookerMoney) {
		this.hookerMoney = hookerMoney;
	}

	public void setMadameSpawned(int madameSpawned) {
		this.madameSpawned = madameSpawned;
	}

	public void setMadameKilled(int madameKilled) {
		this.madameKilled = madameKilled;
	}

	public void setMadameDamage(int madameDamage) {
		this.madameDamage = madameDamage;
	}

	public void setMadameMoney(int madameMoney) {
		this.madameMoney = madameMoney;
	}

	public void setFemmeSpawned(int femmeSpawned) {
		this.femmeSpawned = femmeSpawned;
	}

	public void setFemmeKilled(int femmeKilled) {
		this.femmeKilled = femmeKilled;
	}

	public void setFemmeDamage(int femmeDamage) {
		this.femmeDamage = femmeDamage;
	}

	public void setFemmeMoney(int femmeMoney) {
		this.femmeMoney = femmeMoney;
	}

	public void setUnderbossSpawned(int underbossSpawned) {
		this.underbossSpawned = underbossSpawned;
	}

	public void setUnderbossKilled(int underbossKilled) {
		this.underbossKilled = underbossKilled;
	}

	public void setUnderbossDamage(int underbossDamage) {
		this.underbossDamage = underbossDamage;
	}

	public void setUnderbossMoney(int underbossMoney) {
		this.underbossMoney = underbossMoney;
	}

	public void setBootleggerSpawned(int bootleggerSpawned) {
		this.bootleggerSpawned = bootleggerSpawned;
	}

	public void setBootleggerKilled(int bootleggerKilled) {
		this.bootleggerKilled = bootleggerKilled;
	}

	public void setBootleggerDamage(int bootleggerDamage) {
		this.bootleggerDamage = bootleggerDamage;
	}

	public void setBootleggerMoney(int bootleggerMoney) {
		this.bootleggerMoney = bootleggerMoney;
	}

	public void setBossSpawned(int bossSpawned) {
		this.bossSpawned = bossSpawned;
	}

	public void setBossKilled(int bossKilled) {
		this.bossKilled = bossKilled;
	}

	public void setBossDamage(int bossDamage) {
		this.bossDamage = bossDamage;
	}

	public void setBossMoney(int bossMoney) {
		this.bossMoney = bossMoney;
	}
	
	/**
	 * Reads the kill counter for the same index that killedEnemy uses. Only 0..10 are matched
	 * explicitly; the default returns the boss counter for 11 and for any other value, so 12 or -1
	 * reads as boss instead of failing.
	 */
	public int getGangsterKillCount(int gangsterRank) {
		int countToReturn;
		
		switch (gangsterRank) {
			case 0:
				countToReturn = brawlerKilled;
				break;
			case 1:
				countToReturn = thugKilled;
				break;
			case 2:
				countToReturn = femmeKilled;
				break;
			case 3:
				countToReturn = hookerKilled;
				break;
			case 4:
				countToReturn = gangsterKilled;
				break;
			case 5:
				countToReturn = soldierKilled;
				break;
			case 6:
				countToReturn = madameKilled;
				break;
			case 7:
				countToReturn = bootleggerKilled;
				break;
			case 8:
				countToReturn = slickKilled;
				break;
			case 9:
				countToReturn = underbossKilled;
				break;
			case 10:
				countToReturn = capoKilled;
				break;
			default:
				countToReturn = bossKilled;
				break;
		}
		
		return countToReturn;
	}
	
	/**
	 * Same mapping and boss default as getGangsterKillCount, reading spawn counters instead.
	 */
	public int getGangsterSpawnCount(int gangsterRank) {
		int countToReturn;
		
		switch (gangsterRank) {
			case 0:
				countToReturn = brawlerSpawned;
				break;
			case 1:
				countToReturn = thugSpawned;
				break;
			case 2:
				countToReturn = femmeSpawned;
				break;
			case 3:
				countToReturn = hookerSpawned;
				break;
			case 4:
				countToReturn = gangsterSpawned;
				break;
			case 5:
				countToReturn = soldierSpawned;
				break;
			case 6:
				countToReturn = madameSpawned;
				break;
			case 7:
				countToReturn = bootleggerSpawned;
				break;
			case 8:
				countToReturn = slickSpawned;
				break;
			case 9:
				countToReturn = underbossSpawned;
				break;
			case 10:
				countToReturn = capoSpawned;
				break;
			default:
				countToReturn = bossSpawned;
				break;
		}
		
		return countToReturn;
	}
	
	/**
	 * Same mapping and boss default as getGangsterKillCount, reading the damage totals that
	 * enemyHit accumulates.
	 */
	public int getGangsterDamageCount(int gangsterRank) {
		int countToReturn;
		
		switch (gangsterRank) {
			case 0:
				countToReturn = brawlerDamage;
				break;
			case 1:
				countToReturn = thugDamage;
				break;
			case 2:
				countToReturn = femmeDamage;
				break;
			case 3:
				countToReturn = hookerDamage;
				break;
			case 4:
				countToReturn = gangsterDamage;
				break;
			case 5:
				countToReturn = soldierDamage;
				break;
			case 6:
				countToReturn = madameDamage;
				break;
			case 7:
				countToReturn = bootleggerDamage;
				break;
			case 8:
				countToReturn = slickDamage;
				break;
			case 9:
				countToReturn = underbossDamage;
				break;
			case 10:
				countToReturn = capoDamage;
				break;
			default:
				countToReturn = bossDamage;
				break;
		}
		
		return countToReturn;
	}
	
	/**
	 * Same mapping and boss default as getGangsterKillCount, reading the money totals that
	 * droppedMoney accumulates.
	 */
	public int getGangsterMoneyCount(int gangsterRank) {
		int countToReturn;
		
		switch (gangsterRank) {
			case 0:
				countToReturn = brawlerMoney;
				break;
			case 1:
				countToReturn = thugMoney;
				break;
			case 2:
				countToReturn = femmeMoney;
				break;
			case 3:
				countToReturn = hookerMoney;
				break;
			case 4:
				countToReturn = gangsterMoney;
				break;
			case 5:
				countToReturn = soldierMoney;
				break;
			case 6:
				countToReturn = madameMoney;
				break;
			case 7:
				countToReturn = bootleggerMoney;
				break;
			case 8:
				countToReturn = slickMoney;
				break;
			case 9:
				countToReturn = underbossMoney;
				break;
			case 10:
				countToReturn = capoMoney;
				break;
			default:
				countToReturn = bossMoney;
				break;
		}
		
		return countToReturn;
	}
	
	/**
	 * Returns the type index with the most spawns. The array is laid out in index order, so the
	 * winning position is the type number. Because the test is strict, ties go to the lowest
	 * index: spawns {3, 5, 5, 0, ...} give 1. When every counter is zero the result is 0, so a 0
	 * alone does not show that any brawler spawned.
	 */
	public int getMostCommonGangster() {
		int indexToReturn = 0;
		int[] enemySpawnData = {brawlerSpawned, thugSpawned, femmeSpawned,
				hookerSpawned, gangsterSpawned, soldierSpawned, madameSpawned,
				bootleggerSpawned, slickSpawned, underbossSpawned,
				capoSpawned, bossSpawned};
		int largestSpawned = enemySpawnData[0];
		
		// Starting at i = 0 compares the first entry with itself, which never passes the strict
		// test, so seeding largestSpawned with that entry is harmless.
		for (int i = 0; i < enemySpawnData.length; i++) {
			if (enemySpawnData[i] > largestSpawned) {
				indexToReturn = i;
				largestSpawned = enemySpawnData[i];
			}
		}
		
		return indexToReturn;
	}
	
	/**
	 * Same scan as getMostCommonGangster over kill counters; ties and all-zero data resolve to the
	 * lowest index.
	 */
	public int getMostKilledGangster() {
		int indexToReturn = 0;
		int[] enemyKilledData = {brawlerKilled, thugKilled, femmeKilled,
				hookerKilled, gangsterKilled, soldierKilled, madameKilled,
				bootleggerKilled, slickKilled, underbossKilled,
				capoKilled, bossKilled};
		int largestKilled = enemyKilledData[0];
		
		for (int i = 0; i < enemyKilledData.length; i++) {
			if (enemyKilledData[i] > largestKilled) {
				indexToReturn = i;
				largestKilled = enemyKilledData[i];
			}
		}
		
		return indexToReturn;
	}
	
	/**
	 * Same scan over damage totals; the index with the greatest damage wins, and ties go to the
	 * lower index.
	 */
	public int getMostDangerousGangster() {
		int indexToReturn = 0;
		int[] enemyDamageData = {brawlerDamage, thugDamage, femmeDamage,
				hookerDamage, gangsterDamage, soldierDamage, madameDamage,
				bootleggerDamage, slickDamage, underbossDamage,
				capoDamage, bossDamage};
		int largestDamage = enemyDamageData[0];
		
		for (int i = 0; i < enemyDamageData.length; i++) {
			if (enemyDamageData[i] > largestDamage) {
				indexToReturn = i;
				largestDamage = enemyDamageData[i];
			}
		}
		
		return indexToReturn;
	}
	
	/**
	 * Same scan over money totals; if no money has been recorded the result is 0.
	 */
	public int getRichestGangster() {
		int indexToReturn = 0;
		int[] enemyMoneyData = {brawlerMoney, thugMoney, femmeMoney,
				hookerMoney, gangsterMoney, soldierMoney, madameMoney,
				bootleggerMoney, slickMoney, underbossMoney,
				capoMoney, bossMoney};
		int largestMoney = enemyMoneyData[0];
		
		for (int i = 0; i < enemyMoneyData.length; i++) {
			if (enemyMoneyData[i] > largestMoney) {
				indexToReturn = i;
				largestMoney = enemyMoneyData[i];
			}
		}
		
		return indexToReturn;
	}
	
	// LOW RANK
	public int getAssociateRankKillCount() {
		// Sums kills for brawler, thug, gangster and hooker (indices 0, 1, 4, 3). The three rank
		// groups together cover indices 0 to 10 and leave out the boss (11), so the three totals
		// need not add up to all kills.
		return getGangsterKillCount(0) +
				getGangsterKillCount(1) +
				getGangsterKillCount(4) +
				getGangsterKillCount(3);
	}
	
	/**
	 * Same four types as getAssociateRankKillCount, summing spawns. The int sum wraps if the
	 * totals exceed Integer.MAX_VALUE.
	 */
	public int getAssociateRankSpawnCount() {
		return getGangsterSpawnCount(0) +
				getGangsterSpawnCount(1) +
				getGangsterSpawnCount(4) +
				getGangsterSpawnCount(3);
	}
	
	/**
	 * Same four types, summing the money each has dropped.
	 */
	public int getAssociateRankMoneyCount() {
		return getGangsterMoneyCount(0) +
				getGangsterMoneyCount(1) +
				getGangsterMoneyCount(4) +
				getGangsterMoneyCount(3);
	}
	
	/**
	 * Same four types, summing their damage totals.
	 */
	public int getAssociateRankDamageCount() {
		return getGangsterDamageCount(0) +
				getGangsterDamageCount(1) +
				getGangsterDamageCount(4) +
				getGangsterDamageCount(3);
	}
	
	// MIDDLE RANK
	public int getSoldierRankKillCount() {
		// Middle group: soldier, slick, bootlegger and femme (5, 8, 7, 2), summed over kills.
		return getGangsterKillCount(5) +
				getGangsterKillCount(8) +
				getGangsterKillCount(7) +
				getGangsterKillCount(2);
	}
	
	/**
	 * Same middle group, summing spawns.
	 */
	public int getSoldierRankSpawnCount() {
		return getGangsterSpawnCount(5) +
			getGangsterSpawnCount(8) +
			getGangsterSpawnCount(7) +
			getGangsterSpawnCount(2);
	}
	
	/**
	 * Same middle group, summing money.
	 */
	public int getSoldierRankMoneyCount() {
		return getGangsterMoneyCount(5) +
				getGangsterMoneyCount(8) +
				getGangsterMoneyCount(7) +
				getGangsterMoneyCount(2);
	}
	
	/**
	 * Same middle group, summing damage.
	 */
	public int getSoldierRankDamageCount() {
		return getGangsterDamageCount(5) +
				getGangsterDamageCount(8) +
				getGangsterDamageCount(7) +
				getGangsterDamageCount(2);
	}
	
	// LEADER RANK
	public int getOfficerRankKillCount() {
		// The leader group has only three types, capo, underboss and madame (10, 9, 6). The boss
		// is left out, so boss kills show up only through getBossKilled or index 11.
		return getGangsterKillCount(10) +
				getGangsterKillCount(9) +
				getGangsterKillCount(6);
	}
	
	/**
	 * Same leader group, summing spawns; boss spawns are not included.
	 */
	public int getOfficerRankSpawnCount() {
		return getGangsterSpawnCount(10) +
				getGangsterSpawnCount(9) +
				getGangsterSpawnCount(6);
	}
	
	/**
	 * Same leader group, summing money; boss money, from 100 to 199 per drop, is not included.
	 */
	public int getOfficerRankMoneyCount() {
		return getGangsterMoneyCount(10) +
				getGangsterMoneyCount(9) +
				getGangsterMoneyCount(6);
	}
	
	/**
	 * Same leader group, summing damage; boss damage is not included.
	 */
	public int getOfficerRankDamageCount() {
		return getGangsterDamageCount(10) +
				getGangsterDamageCount(9) +
				getGangsterDamageCount(6);
	}
}
