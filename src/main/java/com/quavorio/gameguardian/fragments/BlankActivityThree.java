/*
 * Declares an empty Activity subclass that adds no behaviour of its own.
 */
package com.quavorio.gameguardian.fragments;

import android.app.Activity;

public class BlankActivityThree extends Activity {}
