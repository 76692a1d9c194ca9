/*
 * Groups a team record: three int identifiers, a name, and, for each of nine position prefixes, a
 * pair of strings, one ending in strt and one in flex. It is a plain mutable bean with no Jackson
 * annotations and no logic. A mapper that uses it can only bind properties by the getter and
 * setter names, such as qbstrt from getQbstrt. The nine prefixes match the nine list keys of
 * TeamsProjections, but nothing in this class links the two.
 */
package com.brivofen.entities;

/**
 * Not Serializable, unlike the Jackson-bound entities in this package, so Java object streams
 * reject it.
 */
public class TeamInfo {
    /**
     * The identifiers are primitive ints, so an unset one reads as 0 rather than null.
     */
    int id;
    int tid;
    int sid;
    String name;
    /**
     * Each per-position value is free text that nothing here checks or converts, and an unset one
     * stays null.
     */
    String qbstrt;
    String rbstrt;
    String wrstrt;
    String testrt;
    String kstrt;
    String dstrt;
    String dlstrt;
    String lbstrt;
    String dbstrt;
    /**
     * The flex strings repeat the prefix order of the strt strings above, from qb through db.
     */
    String qbflex;
    String rbflex;
    String wrflex;
    String teflex;
    String kflex;
    String dflex;
    String dlflex;
    String lbflex;
    String dbflex;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQbstrt() {
        return qbstrt;
    }

    public void setQbstrt(String qbstrt) {
        this.qbstrt = qbstrt;
    }

    public String getRbstrt() {
        return rbstrt;
    }

    public void setRbstrt(String rbstrt) {
        this.rbstrt = rbstrt;
    }

    public String getWrstrt() {
        return wrstrt;
    }

    public void setWrstrt(String wrstrt) {
        this.wrstrt = wrstrt;
    }

    public String getTestrt() {
        return testrt;
    }

    public void setTestrt(String testrt) {
        this.testrt = testrt;
    }

    public String getKstrt() {
        return kstrt;
    }

    public void setKstrt(String kstrt) {
        this.kstrt = kstrt;
    }

    public String getDstrt() {
        return dstrt;
    }

    public void setDstrt(String dstrt) {
        this.dstrt = dstrt;
    }

    public String getDlstrt() {
        return dlstrt;
    }

    public void setDlstrt(String dlstrt) {
        this.dlstrt = dlstrt;
    }

    public String getLbstrt() {
        return lbstrt;
    }

    public void setLbstrt(String lbstrt) {
        this.lbstrt = lbstrt;
    }

    public String getDbstrt() {
        return dbstrt;
    }

    public void setDbstrt(String dbstrt) {
        this.dbstrt = dbstrt;
    }

    public String getQbflex() {
        return qbflex;
    }

    public void setQbflex(String qbflex) {
        this.qbflex = qbflex;
    }

    public String getRbflex() {
        return rbflex;
    }

    public void setRbflex(String rbflex) {
        this.rbflex = rbflex;
    }

    public String getWrflex() {
        return wrflex;
    }

    public void setWrflex(String wrflex) {
        this.wrflex = wrflex;
    }

    public String getTeflex() {
        return teflex;
    }

    public void setTeflex(String teflex) {
        this.teflex = teflex;
    }

    public String getKflex() {
        return kflex;
    }

    public void setKflex(String kflex) {
        this.kflex = kflex;
    }

    public String getDflex() {
        return dflex;
    }

    public void setDflex(String dflex) {
        this.dflex = dflex;
    }

    public String getDlflex() {
        return dlflex;
    }

    public void setDlflex(String dlflex) {
        this.dlflex = dlflex;
    }

    public String getLbflex() {
        return lbflex;
    }

    public void setLbflex(String lbflex) {
        this.lbflex = lbflex;
    }

    public String getDbflex() {
        return dbflex;
    }

    public void setDbflex(String dbflex) {
        this.dbflex = dbflex;
    }
}
