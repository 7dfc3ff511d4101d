package com.cyrilia.appidays.metoo.pojo;

/**
 * Configurazione dinamica dell'applicazione, tenuta da Appidays.
 */
public class DynamicConfiguration
{
}
