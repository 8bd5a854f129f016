/*
 * Declares an empty public class with no fields or methods.
 */
package com.os.bltv.controller;

public class BiLigRPCController  {
}
