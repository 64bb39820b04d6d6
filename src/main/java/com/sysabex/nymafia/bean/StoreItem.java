/*
 * Describes one store entry: a name, a description, help text, and a price in one of three in-game
 * currencies or a real-money price string. priceType says which price applies. The constructors
 * fill only the price matching that type and leave the other two at 0.
 */
package com.sysabex.nymafia.bean;

import android.annotation.SuppressLint;

public class StoreItem {
	
	public static final int CASH = 0;
	public static final int RUBY = 1;
	public static final int DIAMOND = 2;
	public static final int REAL_MONEY = 3;
	
	private int cashPrice = 0;
	private int rubyPrice = 0;
	private int diamondPrice = 0;
	
	private String realMoneyPrice;
	
	private int priceType = CASH;
	
	private String name;
	private String description;
	private String helpMessage;
	
	/**
	 * For example, (name, RUBY, 50) sets rubyPrice to 50, and cashPrice and diamondPrice stay 0.
	 * REAL_MONEY or an unknown type sets all three in-game prices to one large value.
	 * realMoneyPrice stays null until setRealMoneyPrice is called.
	 */
	public StoreItem(String name, int purchaseType, int value){
		super();
		this.name =name;
		this.priceType = purchaseType;
		
		switch(priceType){
		case CASH: this.cashPrice = value; break;
		case RUBY: this.rubyPrice = value; break;
		case DIAMOND: this.diamondPrice = value; break;
		default: cashPrice = rubyPrice = diamondPrice = 99999999; break;
		}
	}

	/**
	 * Chains to the three-argument constructor, then stores the help text and an uppercased copy
	 * of description. toUpperCase() uses the default locale, which is what the annotation keeps
	 * lint from flagging. A null description throws NullPointerException here.
	 */
	@SuppressLint("DefaultLocale")
	public StoreItem(String name, String description, int purchaseType, int value, String helpMesage){
		this(name, purchaseType, value);
		this.helpMessage = helpMesage;
		this.description = new String(description).toUpperCase();
	}
	
	public String getName() {
		return name;
	}

	public int getPriceType() {
		return priceType;
	}

	public int getCashPrice() {
		return cashPrice;
	}

	public int getRubyPrice() {
		return rubyPrice;
	}

	public int getDiamondPrice() {
		return diamondPrice;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Stores the text as given, without the uppercasing the constructor applies.
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getDescription() {
		return description;
	}

	public String getHelpMessage() {
		return helpMessage;
	}

	/**
	 * Only changes which price field counts; it does not move a value between cashPrice, rubyPrice
	 * and diamondPrice.
	 */
	public void setPriceType(int priceType) {
		this.priceType = priceType;
	}

	public void setRealMoneyPrice(String realMoneyPrice) {
		this.realMoneyPrice = realMoneyPrice;
	}
	
	public String getRealMoneyPrice() {
		return realMoneyPrice;
	}

	public void setCashPrice(int cashPrice) {
		this.cashPrice = cashPrice;
	}

	public void setRubyPrice(int rubyPrice) {
		this.rubyPrice = rubyPrice;
	}

	public void setDiamondPrice(int diamondPrice) {
		this.diamondPrice = diamondPrice;
	}

	public void setHelpMessage(String helpMessage) {
		this.helpMessage = helpMessage;
	}
	
}
