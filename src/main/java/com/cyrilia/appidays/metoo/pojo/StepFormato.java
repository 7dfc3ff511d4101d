package com.cyrilia.appidays.metoo.pojo;

import java.io.Serializable;

/**
 * Passo di una Prenotazione; viaggia nella lista nodi del suo Parcel.
 */
public class StepFormato implements Serializable
{
}
