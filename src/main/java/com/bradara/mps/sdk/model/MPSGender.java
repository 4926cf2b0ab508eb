/*
 * Maps gender between an integer code and a set of accepted text spellings, with NONE as the
 * fallback for text that matches nothing.
 */
package com.bradara.mps.sdk.model;

import java.util.Arrays;
import java.util.List;

public enum MPSGender {
    NONE(0, Arrays.asList(new String[]{"0", ""})),
    MALE(1, Arrays.asList(new String[]{"1", "m", "male"})),
    FEMALE(2, Arrays.asList(new String[]{"2", "f", "female"}));
    
    /**
     * The first entry is the canonical text returned by toString, for example "1" for MALE.
     */
    final List<String> textValues;
    private final int value;

    private MPSGender(int value, List<String> textValues) {
        this.value = value;
        this.textValues = textValues;
    }

    public static MPSGender fromInt(int value) {
        for (MPSGender gender : values()) {
            if (gender.value == value) {
                return gender;
            }
        }
        // Unknown codes such as 5 yield null, unlike fromValue, which falls back to NONE.
        return null;
    }

    public static MPSGender fromValue(String text) {
        if (text != null) {
            for (MPSGender gender : values()) {
                // Input is lower-cased before the lookup, so "M" and "Male" both give MALE, and an
                // empty string matches NONE.
                if (gender.textValues.contains(text.toLowerCase())) {
                    return gender;
                }
            }
        }
        return NONE;
    }

    public int toInt() {
        return this.value;
    }

    @Override
    public String toString() {
        return this.textValues.get(0);
    }
}
