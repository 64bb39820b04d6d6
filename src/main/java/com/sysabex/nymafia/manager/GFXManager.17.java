package com.sysabex.nymafia.manager;

import java.util.ArrayList;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/**
 * Holds one BitmapTextureAtlas per texture and hands them out grouped into per-scene lists. Each
 * list keeps a fixed insertion order, with the base atlas first, then 2 to 5, then the shoot
 * atlas.
 */
public class GFXManager {
	
	//Caporegime
	private BitmapTextureAtlas caporegimeAtlas;
	/**
	 * Each character group has six atlases (base, 2 to 5, Shoot), and getTargetAtlasList adds them
	 * in that order.
	 */
	private BitmapTextureAtlas caporegime2Atlas;
	private BitmapTextureAtlas caporegime3Atlas;
	private BitmapTextureAtlas caporegime4Atlas;
	private BitmapTextureAtlas caporegime5Atlas;
	private BitmapTextureAtlas caporegimeShootAtlas;
	
	//Gangster
	private BitmapTextureAtlas gangsterAtlas;
	private BitmapTextureAtlas gangster2Atlas;
	private BitmapTextureAtlas gangster3Atlas;
	private BitmapTextureAtlas gangster4Atlas;
	private BitmapTextureAtlas gangster5Atlas;
	private BitmapTextureAtlas gangsterShootAtlas;
	
	//Boss
	private BitmapTextureAtlas bossAtlas;
	private BitmapTextureAtlas boss2Atlas;
	private BitmapTextureAtlas boss3Atlas;
	private BitmapTextureAtlas boss4Atlas;
	private BitmapTextureAtlas boss5Atlas;
	private BitmapTextureAtlas bossShootAtlas;
	
	//Femme
	private BitmapTextureAtlas femmeAtlas;
	private BitmapTextureAtlas femme2Atlas;
	private BitmapTextureAtlas femme3Atlas;
	private BitmapTextureAtlas femme4Atlas;
	private BitmapTextureAtlas femme5Atlas;
	private BitmapTextureAtlas femmeShootAtlas;
	
	//Hooker
	private BitmapTextureAtlas hookerAtlas;
	private BitmapTextureAtlas hooker2Atlas;
	private BitmapTextureAtlas hooker3Atlas;
	private BitmapTextureAtlas hooker4Atlas;
	private BitmapTextureAtlas hooker5Atlas;
	private BitmapTextureAtlas hookerShootAtlas;
	
	//Madame
	private BitmapTextureAtlas madameAtlas;
	private BitmapTextureAtlas madame2Atlas;
	private BitmapTextureAtlas madame3Atlas;
	private BitmapTextureAtlas madame4Atlas;
	private BitmapTextureAtlas madame5Atlas;
	private BitmapTextureAtlas madameShootAtlas;
	
	//Bootlegger
	private BitmapTextureAtlas bootleggerAtlas;
	private BitmapTextureAtlas bootlegger2Atlas;
	private BitmapTextureAtlas bootlegger3Atlas;
	private BitmapTextureAtlas bootlegger4Atlas;
	private BitmapTextureAtlas bootlegger5Atlas;
	private BitmapTextureAtlas bootleggerShootAtlas;
	//brawler
	private BitmapTextureAtlas brawlerAtlas;
	private BitmapTextureAtlas brawler2Atlas;
	private BitmapTextureAtlas brawler3Atlas;
	private BitmapTextureAtlas brawler4Atlas;
	private BitmapTextureAtlas brawler5Atlas;
	private BitmapTextureAtlas brawlerShootAtlas;
	
	//police
	private BitmapTextureAtlas policeAtlas;
	private BitmapTextureAtlas policeShootAtlas;
	//Hostage
	private BitmapTextureAtlas hostage1Atlas;
	private BitmapTextureAtlas hostage2Atlas;
	private BitmapTextureAtlas hostage3Atlas;
	private BitmapTextureAtlas officeGuyAtlas;
	private BitmapTextureAtlas fancyLadyAtlas;
	
		//draw 2
	private BitmapTextureAtlas hostage12Atlas;
	/**
	 * The last digit is the draw number, so hostage22Atlas is hostage 2 in draw 2, and
	 * hostage13Atlas is hostage 1 in draw 3.
	 */
	private BitmapTextureAtlas hostage22Atlas;
	private BitmapTextureAtlas hostage32Atlas;
	private BitmapTextureAtlas officeGuy2Atlas;
	private BitmapTextureAtlas fancyLady2Atlas;
	
		//draw 3
	private BitmapTextureAtlas hostage13Atlas;
	private BitmapTextureAtlas hostage23Atlas;
	private BitmapTextureAtlas hostage33Atlas;
	private BitmapTextureAtlas officeGuy3Atlas;
	private BitmapTextureAtlas fancyLady3Atlas;
	
		//draw 4
	private BitmapTextureAtlas hostage14Atlas;
	private BitmapTextureAtlas hostage24Atlas;
	private BitmapTextureAtlas hostage34Atlas;
	private BitmapTextureAtlas officeGuy4Atlas;
	private BitmapTextureAtlas fancyLady4Atlas;
	
		//draw 5
	private BitmapTextureAtlas hostage15Atlas;
	private BitmapTextureAtlas hostage25Atlas;
	private BitmapTextureAtlas hostage35Atlas;
	private BitmapTextureAtlas officeGuy5Atlas;
	private BitmapTextureAtlas fancyLady5Atlas;
	
	//DROPS
	private BitmapTextureAtlas cashDropAtlas;
	private BitmapTextureAtlas foodDropAtlas;
	private BitmapTextureAtlas shieldDropAtlas;
	
	//Extras
	private BitmapTextureAtlas mHealthKitAtlas;
	private BitmapTextureAtlas mMultiplierAtlas;
	private BitmapTextureAtlas mTimeTargetAtlas;
	private BitmapTextureAtlas rubyAtlas;
	
	//Weapons
	
	private BitmapTextureAtlas colt45Atlas;
	private BitmapTextureAtlas grenadeAtlas;
	private BitmapTextureAtlas shotgunDropAtlas;
	/**
	 * Appends to the targetAtlasList field without clearing it, so a second call adds the same
	 * atlases again to the same shared list. One call adds 116 entries: 12 characters × 6 = 72,
	 * police 2, five hostage draws × 6 = 30, drops 3, extras 3, weapons and items 6. ArrayList
	 * accepts null, so any atlas not yet assigned goes in as a null entry.
	 */
	public ArrayList<BitmapTextureAtlas> getTargetAtlasList() {
		targetAtlasList.add(caporegimeAtlas);
		targetAtlasList.add(caporegime2Atlas);
		targetAtlasList.add(caporegime3Atlas);
		targetAtlasList.add(caporegime4Atlas);
		targetAtlasList.add(caporegime5Atlas);
		targetAtlasList.add(caporegimeShootAtlas);
		
		
		targetAtlasList.add(gangsterAtlas);
		targetAtlasList.add(gangster2Atlas);
		targetAtlasList.add(gangster3Atlas);
		targetAtlasList.add(gangster4Atlas);
		targetAtlasList.add(gangster5Atlas);
		targetAtlasList.add(gangsterShootAtlas);
		
		targetAtlasList.add(bossAtlas);
		targetAtlasList.add(boss2Atlas);
		targetAtlasList.add(boss3Atlas);
		targetAtlasList.add(boss4Atlas);
		targetAtlasList.add(boss5Atlas);
		targetAtlasList.add(bossShootAtlas);
		
		targetAtlasList.add(femmeAtlas);
		targetAtlasList.add(femme2Atlas);
		targetAtlasList.add(femme3Atlas);
		targetAtlasList.add(femme4Atlas);
		targetAtlasList.add(femme5Atlas);
		targetAtlasList.add(femmeShootAtlas);
		
		targetAtlasList.add(slickAtlas);
		targetAtlasList.add(slick2Atlas);
		targetAtlasList.add(slick3Atlas);
		targetAtlasList.add(slick4Atlas);
		targetAtlasList.add(slick5Atlas);
		targetAtlasList.add(slickShootAtlas);
		
		targetAtlasList.add(underbossAtlas);
		targetAtlasList.add(underboss2Atlas);
		targetAtlasList.add(underboss3Atlas);
		targetAtlasList.add(underboss4Atlas);
		targetAtlasList.add(underboss5Atlas);
		targetAtlasList.add(underbossShootAtlas);
		
		targetAtlasList.add(hookerAtlas);
		targetAtlasList.add(hooker2Atlas);
		targetAtlasList.add(hooker3Atlas);
		targetAtlasList.add(hooker4Atlas);
		targetAtlasList.add(hooker5Atlas);
		targetAtlasList.add(hookerShootAtlas);
		
		targetAtlasList.add(madameAtlas);
		targetAtlasList.add(madame2Atlas);
		targetAtlasList.add(madame3Atlas);
		targetAtlasList.add(madame4Atlas);
		targetAtlasList.add(madame5Atlas);
		targetAtlasList.add(madameShootAtlas);
		
		targetAtlasList.add(bootleggerAtlas);
		targetAtlasList.add(bootlegger2Atlas);
		targetAtlasList.add(bootlegger3Atlas);
		targetAtlasList.add(bootlegger4Atlas);
		targetAtlasList.add(bootlegger5Atlas);
		targetAtlasList.add(bootleggerShootAtlas);
		
		targetAtlasList.add(soldierAtlas);
		targetAtlasList.add(soldier2Atlas);
		targetAtlasList.add(soldier3Atlas);
		targetAtlasList.add(soldier4Atlas);
		targetAtlasList.add(soldier5Atlas);
		targetAtlasList.add(soldierShootAtlas);
		
		targetAtlasList.add(brawlerAtlas);
		targetAtlasList.add(brawler2Atlas);
		targetAtlasList.add(brawler3Atlas);
		targetAtlasList.add(brawler4Atlas);
		targetAtlasList.add(brawler5Atlas);
		targetAtlasList.add(brawlerShootAtlas);
		
		targetAtlasList.add(thugAtlas);
		targetAtlasList.add(thug2Atlas);
		targetAtlasList.add(thug3Atlas);
		targetAtlasList.add(thug4Atlas);
		targetAtlasList.add(thug5Atlas);
		targetAtlasList.add(thugShootAtlas);
		
		// Police have only a base and a shoot atlas, so this group adds 2 entries, not 6.
		targetAtlasList.add(policeAtlas);
		targetAtlasList.add(policeShootAtlas);
		
		// Each hostage draw adds 6 entries in a fixed order: hostage 1, 2, 3, officeGuy, worker,
		// fancyLady. Draws follow in order 1 to 5.
		targetAtlasList.add(hostage1Atlas);
		targetAtlasList.add(hostage2Atlas);
		targetAtlasList.add(hostage3Atlas);
		targetAtlasList.add(officeGuyAtlas);
		targetAtlasList.add(workerAtlas);
		targetAtlasList.add(fancyLadyAtlas);
		
		targetAtlasList.add(hostage12Atlas);
		targetAtlasList.add(hostage22Atlas);
		targetAtlasList.add(hostage32Atlas);
		targetAtlasList.add(officeGuy2Atlas);
		targetAtlasList.add(worker2Atlas);
		targetAtlasList.add(fancyLady2Atlas);
		
		targetAtlasList.add(hostage13Atlas);
		targetAtlasList.add(hostage23Atlas);
		targetAtlasList.add(hostage33Atlas);
		targetAtlasList.add(officeGuy3Atlas);
		targetAtlasList.add(worker3Atlas);
		targetAtlasList.add(fancyLady3Atlas);
		
		targetAtlasList.add(hostage14Atlas);
		targetAtlasList.add(hostage24Atlas);
		targetAtlasList.add(hostage34Atlas);
		targetAtlasList.add(officeGuy4Atlas);
		targetAtlasList.add(worker4Atlas);
		targetAtlasList.add(fancyLady4Atlas);
		
		targetAtlasList.add(hostage15Atlas);
		targetAtlasList.add(hostage25Atlas);
		targetAtlasList.add(hostage35Atlas);
		targetAtlasList.add(officeGuy5Atlas);
		targetAtlasList.add(worker5Atlas);
		targetAtlasList.add(fancyLady5Atlas);
		
		// Drop order here is cash, shield, food, which is not the order the fields are declared
		// in. Anything that reads this list by position sees this order.
		targetAtlasList.add(cashDropAtlas);
		targetAtlasList.add(shieldDropAtlas);
		targetAtlasList.add(foodDropAtlas);
		
		targetAtlasList.add(mHealthKitAtlas);
		targetAtlasList.add(mMultiplierAtlas);
		targetAtlasList.add(mTimeTargetAtlas);
		
		
		// Weapon order here (tommy, shotgun, grenade, colt45) is the reverse of the declared order
		// for the shown fields.
		targetAtlasList.add(tommyDropAtlas);
		targetAtlasList.add(shotgunDropAtlas);
		targetAtlasList.add(grenadeAtlas);
		targetAtlasList.add(colt45Atlas);
		// This is the only entry taken through a getter rather than straight from a field;
		// whatever it returns is added as is.
		targetAtlasList.add(getDocumentsAtlas());
		targetAtlasList.add(rubyAtlas);
		
		return targetAtlasList;
	}

	public ArrayList<BitmapTextureAtlas> getDocksAtlasList() {
		// Appends to the existing docksAtlasList rather than a new one; one call adds 36 entries,
		// and repeated calls keep growing the same list.
		docksAtlasList.add(ropeBox1Atlas);
		docksAtlasList.add(ropeBox2Atlas);
		docksAtlasList.add(ropeBox3Atlas);
		docksAtlasList.add(ropeBox4Atlas);
		
		docksAtlasList.add(box11Atlas);
		docksAtlasList.add(box12Atlas);
		docksAtlasList.add(box13Atlas);
		docksAtlasList.add(box1FxAtlas);
		
		docksAtlasList.add(box21Atlas);
		docksAtlasList.add(box22Atlas);
		docksAtlasList.add(box23Atlas);
		docksAtlasList.add(box2FxAtlas);
		
		docksAtlasList.add(box31Atlas);
		docksAtlasList.add(box3FxAtlas);
		
		docksAtlasList.add(box41Atlas);
		docksAtlasList.add(box42Atlas);
		docksAtlasList.add(box43Atlas);
		docksAtlasList.add(box44Atlas);
		docksAtlasList.add(box4FxAtlas);
		
		docksAtlasList.add(container1Atlas);
		docksAtlasList.add(container1FxAtlas);
		
		docksAtlasList.add(container2Atlas);
		docksAtlasList.add(container2FxAtlas);
		
		docksAtlasList.add(train1Atlas);
		docksAtlasList.add(train2Atlas);
		docksAtlasList.add(trainFxAtlas);
		
		docksAtlasList.add(ship11Atlas);
		docksAtlasList.add(ship12Atlas);
		docksAtlasList.add(ship13Atlas);
		docksAtlasList.add(ship14Atlas);
		docksAtlasList.add(ship1Atlas);
		docksAtlasList.add(ship2Atlas);
		
		docksAtlasList.add(docksSkyAtlas);
		docksAtlasList.add(docksFloorAtlas);
		docksAtlasList.add(dockLightsAtlas);
		
		// gameOverBgAtlas is also added to the distillery and shop lists, so the same atlas object
		// can sit in several scene lists at once.
		docksAtlasList.add(gameOverBgAtlas);
		return docksAtlasList;
}
	public ArrayList<BitmapTextureAtlas> getDistilleryAtlasList() {
		// Unlike the other getters, this builds a fresh list on every call and replaces the field,
		// so each call returns exactly these 29 entries. A list handed out earlier is no longer
		// the one the field holds.
		distilleryAtlasList=new ArrayList<BitmapTextureAtlas>();
		// Added first here, but last in the docks list, so its position differs from list to list.
		distilleryAtlasList.add(gameOverBgAtlas);
		distilleryAtlasList.add(distillBgAtlas);
		distilleryAtlasList.add(barrel11Atlas);
		distilleryAtlasList.add(barrel12Atlas);
		distilleryAtlasList.add(barrel2Atlas);
		distilleryAtlasList.add(cableAtlas);
		distilleryAtlasList.add(cratesAtlas);
		distilleryAtlasList.add(cratesFxAtlas);
		distilleryAtlasList.add(nose1Atlas);
		distilleryAtlasList.add(nose2Atlas);
		distilleryAtlasList.add(nose3Atlas);
		distilleryAtlasList.add(nose4Atlas);
		distilleryAtlasList.add(noseFxAtlas); 
		distilleryAtlasList.add(post1Atlas); 
		distilleryAtlasList.add(post2Atlas); 
		distilleryAtlasList.add(post3Atlas); 
		distilleryAtlasList.add(postFxAtlas);
		distilleryAtlasList.add(rail1Atlas);
		distilleryAtlasList.add(rail2Atlas);
		distilleryAtlasList.add(redTankAtlas); 
		distilleryAtlasList.add(tank1Atlas);
		distilleryAtlasList.add(tank21Atlas);
		distilleryAtlasList.add(tank22Atlas);
		distilleryAtlasList.add(tank23Atlas);
		distilleryAtlasList.add(tank3Atlas);
		distilleryAtlasList.add(tankFxAtlas); 
		distilleryAtlasList.add(tankup11Atlas); 
		distilleryAtlasList.add(tankup12Atlas); 
		distilleryAtlasList.add(tankup13Atlas); 
		
		return distilleryAtlasList;
		
	}
	
	public ArrayList<BitmapTextureAtlas> getCasinoAtlasList() {
		// Appends to the existing casinoAtlasList; one call adds 55 entries. Unlike the docks,
		// distillery and shop lists, it has no gameOverBgAtlas entry.
		casinoAtlasList.add(dustParticlesAtlas);
		casinoAtlasList.add(lights1Atlas);
		casinoAtlasList.add(lights2Atlas);
		casinoAtlasList.add(fglightAtlas);
		casinoAtlasList.add(fgtable1Atlas);
		casinoAtlasList.add(fgtable2Atlas); 
		casinoAtlasList.add(fgtable3Atlas); 
		casinoAtlasList.add(fgtable4Atlas); 
		casinoAtlasList.add(fgtable5Atlas); 
		casinoAtlasList.add(fgtable6Atlas); 
		casinoAtlasList.add(fgtable7Atlas); 
		casinoAtlasList.add(fgtable8Atlas); 
		casinoAtlasList.add(fgtable9Atlas); 
		casinoAtlasList.add(fgtableFxAtlas); 
		casinoAtlasList.add(smokeAtlas); 
		

		casinoAtlasList.add(pillar11Atlas);
		casinoAtlasList.add(pillar12Atlas);
		casinoAtlasList.add(pillar13Atlas);
		casinoAtlasList.add(pillar21Atlas);
		casinoAtlasList.add(pillar22Atlas);
		casinoAtlasList.add(pillar23Atlas);
		casinoAtlasList.add(pillar31Atlas);
		casinoAtlasList.add(pillar32Atlas);
		casinoAtlasList.add(pillarAtlas);
		casinoAtlasList.add(pillarFxAtlas);
		
		casinoAtlasList.add(slot1Atlas);
		casinoAtlasList.add(slot2Atlas);
		casinoAtlasList.add(slot3Atlas);
		casinoAtlasList.add(slot4Atlas);
		casinoAtlasList.add(slotFxAtlas);
		
		casinoAtlasList.add(mgtable1Atlas);
		casinoAtlasList.add(mgtable2Atlas);
		casinoAtlasList.add(mgtable3Atlas);
		casinoAtlasList.add(mgtable4Atlas);
		casinoAtlasList.add(mgtable5Atlas);
		casinoAtlasList.add(mgtableFxAtlas);
		
		casinoAtlasList.add(drape1Atlas);
		casinoAtlasList.add(drape2Atlas);
		casinoAtlasList.add(drape3Atlas);
		casinoAtlasList.add(drapeFxAtlas);
		
		casinoAtlasList.add(extraLightsAtlas);
		casinoAtlasList.add(casinoSmokeAtlas);
		
		casinoAtlasList.add(tablechair1Atlas);
		
		casinoAtlasList.add(tablechair2Atlas);
		casinoAtlasList.add(tablechair3Atlas);
		casinoAtlasList.add(tablechair4Atlas);
		casinoAtlasList.add(tablechair5Atlas);
		casinoAtlasList.add(tablechair6Atlas);
		casinoAtlasList.add(tablechair7Atlas);
		casinoAtlasList.add(tablechair8Atlas);
		casinoAtlasList.add(tablechair9Atlas);
		casinoAtlasList.add(tablechairFxAtlas);
		
		casinoAtlasList.add(casinoWall1Atlas);
		casinoAtlasList.add(casinoWall2Atlas);
		
		casinoAtlasList.add(casinoFloorAtlas);
		
		return casinoAtlasList;
	}
	
	
	
	
	
public ArrayList<BitmapTextureAtlas> getShopAtlasList() {
	// This list is local and never stored, so each caller gets its own 44-entry list and the class
	// keeps no reference to it.
	ArrayList<BitmapTextureAtlas> shopAtlasList=new ArrayList<BitmapTextureAtlas>();
	
	shopAtlasList.add(gameOverBgAtlas);
	shopAtlasList.add(shopBgAtlas);

	shopAtlasList.add(shopCoffeeAtlas);
	shopAtlasList.add(shopCoffeeFxAtlas);
	
	shopAtlasList.add(shopMeat1Atlas);
	shopAtlasList.add(shopMeat2Atlas);
	
	shopAtlasList.add(shopShelf1Atlas);
	shopAtlasList.add(shopShelf2Atlas);
	shopAtlasList.add(shopShelfFxAtlas);
	shopAtlasList.add(shopSign1Atlas);
	shopAtlasList.add(shopSign2Atlas);
	
	shopAtlasList.add(shopStand11Atlas);
	shopAtlasList.add(shopStand12Atlas);
	shopAtlasList.add(shopStand13Atlas);
	shopAtlasList.add(shopStand14Atlas);
	shopAtlasList.add(shopStand15Atlas);
	shopAtlasList.add(shopStand16Atlas);
	shopAtlasList.add(shopStand1FxAtlas);
	
	shopAtlasList.add(shopStand21Atlas);
	shopAtlasList.add(shopStand22Atlas);
	shopAtlasList.add(shopStand23Atlas);
	shopAtlasList.add(shopStand24Atlas);
	shopAtlasList.add(shopStand25Atlas);
	shopAtlasList.add(shopStand26Atlas);
	shopAtlasList.add(shopStand27Atlas);
	shopAtlasList.add(shopStand28Atlas);
	shopAtlasList.add(shopStand29Atlas);
	shopAtlasList.add(shopStand210Atlas);
	shopAtlasList.add(shopStand2FxAtlas);
	
	shopAtlasList.add(shopStand31Atlas);
	shopAtlasList.add(shopStand3FxAtlas);
	
	shopAtlasList.add(shopTable1Atlas);
	shopAtlasList.add(shopTable2Atlas);
	shopAtlasList.add(shopTable3Atlas);
	shopAtlasList.add(shopTable4Atlas);
	shopAtlasList.add(shopTable5Atlas);
	shopAtlasList.add(shopTable6Atlas);
	shopAtlasList.add(shopTable7Atlas);
	shopAtlasList.add(shopTable8Atlas);
	shopAtlasList.add(shopTable9Atlas);
	shopAtlasList.add(shopTable10Atlas);
	shopAtlasList.add(shopTable11Atlas);
	shopAtlasList.add(shopTable12Atlas);
	shopAtlasList.add(shopTableFxAtlas);
	
	
	return shopAtlasList;
}

	
	public ArrayList<BitmapTextureAtlas> getOfficeAtlasList() {
		// Appends to the existing officeAtlasList; one call adds 8 entries and no game-over
		// background.
		officeAtlasList.add(officeBackgroundAtlas);
		officeAtlasList.add(officeDeskAtlas);
		officeAtlasList.add(officeLampAtlas);
		officeAtlasList.add(officeCoffeeTableAtlas);
		officeAtlasList.add(officeLeftChairAtlas);
		officeAtlasList.add(officeRightChairAtlas);
		officeAtlasList.add(officeVaseAtlas);
		officeAtlasList.add(officeDoorAtlas);
		return officeAtlasList;
	}
	
	

}
