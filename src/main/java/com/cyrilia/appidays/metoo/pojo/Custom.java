/*
 * A name and value pair with getters and setters; being Serializable lets Prodotto write its list
 * of them into a Parcel with writeList and read it back.
 */
package com.cyrilia.appidays.metoo.pojo;

import java.io.Serializable;

/**
 * Campo personalizzato di un prodotto (nome e valore).
 */
public class Custom implements Serializable
{
	private String parameterName;
	private String parameterValue;

	public String getParameterName() {
		return parameterName;
	}
	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}
	public String getParameterValue() {
		return parameterValue;
	}
	public void setParameterValue(String parameterValue) {
		this.parameterValue = parameterValue;
	}
}
