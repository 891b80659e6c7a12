/*
 * Declares three no-argument void methods, load, save and saveAsync, for implementers.
 */
package me.dorbera.retutils.storage;

public interface Persistent {

    void load();

    void save();


    void saveAsync();
}
