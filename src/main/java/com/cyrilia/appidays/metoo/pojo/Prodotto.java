/*
 * Holds a shop product and moves it between screens as a Parcelable. A Parcel carries no field
 * names, so writeToParcel and the Parcel constructor must keep the same order and types of fields.
 * CREATOR is what Android uses to rebuild the object on the other side. productNumber and weight
 * have no setters, so only the Parcel constructor fills them; an object made empty keeps them at
 * 0.
 */
package com.cyrilia.appidays.metoo.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Prodotto del negozio, letto dal web service; viaggia tra le schermate come Parcelable.
 */
public class Prodotto implements Parcelable
{
	private String name;
	private String abstracts;
	private String sku;
	private String urlImage;
	private int availability;
	private String category;
	private int categoryID;
	private String buyUrl;
	/**
	 * Holds Serializable Custom items, so writeList can carry them; a null list goes through the
	 * Parcel as null.
	 */
	private ArrayList<Custom> custom;
	private int productNumber;
	private double weight;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAbstracts() {
		return abstracts;
	}
	public void setAbstracts(String abstracts) {
		this.abstracts = abstracts;
	}
	public String getSku() {
		return sku;
	}
	public void setSku(String sku) {
		this.sku = sku;
	}
	public String getUrlImage() {
		return urlImage;
	}
	public void setUrlImage(String urlImage) {
		this.urlImage = urlImage;
	}
	public int getAvailability() {
		return availability;
	}
	public void setAvailability(int availability) {
		this.availability = availability;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public void setCategoryID(int categoryID) {
		this.categoryID = categoryID;
	}
	public String getBuyUrl() {
		return buyUrl;
	}
	public void setBuyUrl(String buyUrl) {
		this.buyUrl = buyUrl;
	}
	public ArrayList<Custom> getCustom() {
		return custom;
	}
	public void setCustom(ArrayList<Custom> custom) {
		this.custom = custom;
	}
	public int getProductNumber() {
		return productNumber;
	}
	public double getWeight() {
		return weight;
	}

	/**
	 * Empty object, to be filled through the setters.
	 */
	public Prodotto(){
	}

	/*metodi per il parcel*/
	public static final Parcelable.Creator<Prodotto> CREATOR =
	        new Parcelable.Creator<Prodotto>() {
	            public Prodotto createFromParcel(Parcel in) {
	                return new Prodotto(in);
	            }

	            public Prodotto[] newArray(int size) {
	                return new Prodotto[size];
	            }
	        };

	@Override
	public int describeContents() {
		// Returns 0 because no field is a file descriptor.
		return 0;
	}

	/**
	 * The Parcel constructor reads in this same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Adding a field means writing it here and reading it at the same position in the Parcel
		// constructor. For example, swapping availability and category on one side only would make
		// each read hit the wrong kind of value.
		dest.writeString(name);
		dest.writeString(abstracts);
		dest.writeString(sku);
		dest.writeString(urlImage);
		dest.writeInt(availability);
		dest.writeString(category);
		dest.writeInt(categoryID);
		dest.writeString(buyUrl);
		dest.writeList(custom);
		dest.writeInt(productNumber);
		dest.writeDouble(weight);
	}

	public Prodotto(Parcel in) {
		this.name=in.readString();
		this.abstracts=in.readString();
		this.sku=in.readString();
		this.urlImage=in.readString();
		this.availability=in.readInt();
		this.category=in.readString();
		this.categoryID=in.readInt();
		this.buyUrl=in.readString();
		// Custom's class loader lets the Parcel find the item class when it rebuilds the list.
		this.custom=in.readArrayList(Custom.class.getClassLoader());
		this.productNumber=in.readInt();
		this.weight=in.readDouble();
	}
}
