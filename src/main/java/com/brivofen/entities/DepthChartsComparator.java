/*
 * Orders DepthCharts by a rank taken from position: GLRB first, then RB, then QB, with all other
 * positions tied last.
 */
package com.brivofen.entities;

import java.util.Comparator;

public class DepthChartsComparator implements Comparator<DepthCharts> {	
	
    @Override 
    public int compare(DepthCharts lhs, DepthCharts rhs) {
        return getRank(lhs) > getRank(rhs) ? -1 : (getRank(lhs) == getRank(rhs)) ? 0 : 1;
    }
	private int getRank(DepthCharts dc){
		// Matching is exact and case-sensitive; a null position throws NullPointerException.
		return dc.position.equals("QB")?1:dc.position.equals("RB")?2:
			   dc.position.equals("GLRB")?3:-1;
	}
}
