/*
 * Serves fixed dictionaries by classCode. A static block fills one shared map with lists of Entry
 * objects, and getDictList looks a code up in that map.
 */
package com.lorvalix.example;

import com.lorvalix.taglibs.dict.IDict;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The caller's dictionary bean: a small in-memory table of dictionaries by classCode.
 */
public class DictService {

    private static final Map<String, List<IDict>> DICTS = new HashMap<String, List<IDict>>();

    static {
        DICTS.put("sex", Arrays.<IDict>asList(new Entry("Male", "1"), new Entry("Female", "2")));
        DICTS.put("color", Arrays.<IDict>asList(new Entry("Red", "R"), new Entry("Green", "G"), new Entry("Blue & Navy", "B")));
    }

    public List<IDict> getDictList(String classCode) {
        // An unknown or null classCode gives an empty, immutable list rather than null, so callers
        // can iterate the result without checking it.
        return DICTS.getOrDefault(classCode, Collections.<IDict>emptyList());
    }

    static class Entry implements IDict {

        private final String name;

        private final String value;

        Entry(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
