/*
 * Names the four in-app product ids and exposes them as one list.
 */
package com.selrefen.gomoku.billing;

import java.util.Arrays;
import java.util.List;

/**
 * The in-app products the app sells.
 */
public class BillingItems {

    public static final String SKU_ADDS_REMOVE = "adds_remove";
    public static final String SKU_ELEKTRA = "elektra";
    public static final String SKU_MARTINA = "martina";
    public static final String SKU_FULL_APP = "full_app";

    /**
     * Arrays.asList gives a fixed-size list, so callers of getSkuList cannot add or remove ids.
     */
    private static final List<String> SKU_LIST = Arrays.asList(SKU_ADDS_REMOVE, SKU_ELEKTRA, SKU_MARTINA, SKU_FULL_APP);

    public static List<String> getSkuList() {
        return SKU_LIST;
    }
}
