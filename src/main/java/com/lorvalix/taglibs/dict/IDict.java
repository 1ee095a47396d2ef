package com.lorvalix.taglibs.dict;

/**
 * A dictionary entry: the name shown for a value. The caller's entries implement it.
 */
public interface IDict {

    String getName();

    String getValue();
}
