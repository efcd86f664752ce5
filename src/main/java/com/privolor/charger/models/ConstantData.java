/*
 * Holds one static int, infocounter, shared across the whole process.
 */
package com.privolor.charger.models;

public class ConstantData {

    public static int infocounter;
}
