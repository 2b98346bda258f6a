/*
 * Wraps a single public string ArrayAdapter field that callers fill and read.
 */
package com.QuabeLio.BunkMasterFree.util;

import android.widget.ArrayAdapter;

public class CAdapter
{
    public ArrayAdapter<String> adapter;
}
