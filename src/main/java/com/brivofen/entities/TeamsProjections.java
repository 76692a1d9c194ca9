/*
 * Holds a full projections payload split into nine lists, read by Jackson from an object whose
 * keys are "QB", "RB", "WR", "TE", "K", "D", "DL", "LB" and "DB". Each setter stores the list it
 * is given. It then sorts that same list in place, highest projected score first, by parsing each
 * element's getProjections() as a float. Sorting happens only inside the setters, so a list
 * obtained through a getter and changed afterwards is not re-sorted.
 */
package com.brivofen.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Top-level keys other than the nine lists are ignored during reading.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TeamsProjections implements Serializable {
    /**
     * Each list starts empty: when the JSON omits a key, its setter is never called and the getter
     * returns an empty list instead of null.
     */
    ArrayList<QB> qb = new ArrayList<>();
    ArrayList<RB> rb = new ArrayList<RB>();
    ArrayList<WR> wr = new ArrayList<WR>();
    ArrayList<TE> te = new ArrayList<TE>();
    ArrayList<K> k = new ArrayList<>();
    ArrayList<D> d = new ArrayList<>();
    ArrayList<DL> dl = new ArrayList<>();
    ArrayList<LB> lb = new ArrayList<>();
    ArrayList<DB> db = new ArrayList<>();
    @JsonProperty("QB")
    public ArrayList<QB> getQb() {
        return qb;
    }
    /**
     * Float.compare(RHS, LHS) reverses natural order. For projections "12.5" and "20.0",
     * Float.compare(20.0, 12.5) returns 1, so 20.0 ends up first. Collections.sort is stable, so
     * equal scores keep their incoming order.
     */
    @JsonProperty("QB")
    public void setQb(ArrayList<QB> qb) {
        this.qb = qb;
        Collections.sort(this.qb, new Comparator<QB>() {
            @Override
            public int compare(QB lhs, QB rhs) {
                // Both strings are parsed again on every comparison. A null projection throws
                // NullPointerException, and non-numeric text throws NumberFormatException; either
                // one escapes the setter.
                Float LHS = Float.parseFloat(lhs.getProjections());
                Float RHS = Float.parseFloat(rhs.getProjections());
                return Float.compare(RHS,LHS);
            }
        });
    }
    /**
     * The method is named getRB, but the annotation fixes the key as "RB"; all nine keys are
     * uppercase whatever the method casing.
     */
    @JsonProperty("RB")
    public ArrayList<RB> getRB() {
        return rb;
    }
    @JsonProperty("RB")
    public void setRB(ArrayList<RB> rb) {

        // The caller's list is kept by reference and reordered, so the caller also sees the sorted
        // order.
        this.rb = rb;
        Collections.sort(this.rb, new Comparator<RB>() {
            @Override
            public int compare(RB lhs, RB rhs) {
                Float LHS = Float.parseFloat(lhs.getProjections());
                Float RHS = Float.parseFloat(rhs.getProjections());
                return Float.compare(RHS,LHS);
            }
        });
    }
    @JsonProperty("WR")
    public ArrayList<WR> getWR() {
        return wr;
    }
    @JsonProperty("WR")
    public void setWR(ArrayList<WR> wr) {
        this.wr = wr;
        Collections.sort(this.wr, new Comparator<WR>() {
            @Override
            public int compare(WR lhs, WR rhs) {
                Float LHS = Float.parseFloat(lhs.getProjections());
                Float RHS = Float.parseFloat(rhs.getProjections());
                return Float.compare(RHS, LHS);
            }
        });
    }
    @JsonProperty("TE")
    public ArrayList<TE> getTE() {
        return te;
    }
    @JsonProperty("TE")
    public void setTE(ArrayList<TE> te) {
        this.te = te;
        Collections.sort(this.te, new Comparator<TE>() {
            @Override
            public int compare(TE lhs, TE rhs) {
                Float LHS = Float.parseFloat(lhs.getProjections());
                Float RHS = Float.parseFloat(rhs.getProjections());
                return Float.compare(RHS,LHS);
            }
        });
    }

    @JsonProperty("K")
    public ArrayList<K> getK() {
        return k;
    }
    @JsonProperty("K")
    public void setK(ArrayList<K> k) {
        this.k = k;
        Collections.sort(this.k, new Comparator<K>() {
            @Override
            public int compare(K lhs, K rhs) {
                Float LHS = Float.parseFloat(lhs.getProjections());
                Float RHS = Float.parseFloat(rhs.getProjections());
                return Float.compare(RHS,LHS);
            }
        });
    }

    @JsonProperty("D")
    public ArrayList<D> getD() {
        return d;
    }
    @JsonProperty("D")
    public void setD(ArrayList<D> d) {
        this.d = d;
        Collections.sort(this.d, new Comparator<D>() {
            @Override
            public int compare(D lhs, D rhs) {
                Float LHS = Float.parseFloat(lhs.getProjections());
                Float RHS = Float.parseFloat(rhs.getProjections());
                return Float.compare(RHS,LHS);
            }
        });
    }

    @JsonProperty("DL")
    public ArrayList<DL> getDL() {
        return dl;
    }
    @JsonProperty("DL")
    public void setDL(ArrayList<DL> dl) {
        this.dl = dl;
        Collections.sort(this.dl, new Comparator<DL>() {
            @Override
            public int compare(DL lhs, DL rhs) {
                Float LHS = Float.parseFloat(lhs.getProjections());
                Float RHS = Float.parseFloat(rhs.getProjections());
                return Float.compare(RHS,LHS);
            }
        });
    }


    @JsonProperty("LB")
    public ArrayList<LB> getLB() {
        return lb;
    }
    @JsonProperty("LB")
    public void setLB(ArrayList<LB> lb) {

        this.lb = lb;
        Collections.sort(this.lb, new Comparator<LB>() {
            @Override
            public int compare(LB lhs, LB rhs) {
                Float LHS = Float.parseFloat(lhs.getProjections());
                Float RHS = Float.parseFloat(rhs.getProjections());
                return Float.compare(RHS,LHS);
            }
        });
    }

    @JsonProperty("DB")
    public ArrayList<DB> getDB() {
        return db;
    }
    @JsonProperty("DB")
    public void setDB(ArrayList<DB> db) {

        // As in every setter here, an empty list sorts to itself, while a null list makes
        // Collections.sort throw.
        this.db = db;
        Collections.sort(this.db, new Comparator<DB>() {
            @Override
            public int compare(DB lhs, DB rhs) {
                Float LHS = Float.parseFloat(lhs.getProjections());
                Float RHS = Float.parseFloat(rhs.getProjections());
                return Float.compare(RHS,LHS);
            }
        });
    }
}
